/*
 * Links ManageSignUpsFragment's annotated fields and its sign-in button to views in the inflated
 * layout, and undoes that in unbind. Clicks on tv_signup_onekey pass through a
 * DebouncingOnClickListener, which drops rapid repeat taps, to the fragment's doClick.
 */
package com.evberio.clm.ui.trainsys.trainmanage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class ManageSignUpsFragment_ViewBinding<T extends ManageSignUpsFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the sign-in button so unbind can detach its click listener.
   */
  private View view2131755657;

  @UiThread
  public ManageSignUpsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or has another view type; the quoted text names the
    // field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.xlv_signup_manage, "field 'listView'", XListView.class);
    target.rlXlistview = Utils.findRequiredViewAsType(source, R.id.rl_xlv_signup, "field 'rlXlistview'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_signup_onekey, "method 'doClick'");
    view2131755657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.listView = null;
    target.rlXlistview = null;
    target.loadingLayout = null;

    // Removing the listener drops the button's link to the fragment through the inner click
    // listener.
    view2131755657.setOnClickListener(null);
    view2131755657 = null;

    this.target = null;
  }
}
