/*
 * Adds pull-to-refresh and a tap-to-load-more footer to a ListView. dispatchTouchEvent records
 * where a touch goes down. On release it calls onRefresh if the finger travelled far enough down
 * while the first row was showing. mPullRefreshing then blocks further refreshes until stopRefresh
 * clears it. The footer is a plain TextView whose click calls onLoadMore, and setPullLoadEnable
 * adds or removes it.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top, and offers a "load more" footer while
 * pull-load is enabled.
 */
public class XListView extends ListView {

    /** How far, in dp, a pull from the top has to go to refresh. */
    private static final int PULL_DISTANCE = 80;

    private IXListViewListener mListener;
    private final TextView mFooterView;
    private boolean mPullRefreshing;
    private float mDownY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setText("加载更多");
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, 30, 0, 30);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setPullLoadEnable(boolean enable) {
        if (!enable) {
            removeFooterView(mFooterView);
        } else if (getFooterViewsCount() == 0) {
            addFooterView(mFooterView);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !mPullRefreshing && mListener != null
                && getFirstVisiblePosition() == 0
                && ev.getY() - mDownY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
            // Reached only on a release more than PULL_DISTANCE dp below the down point: at
            // density 2 that is 160 px, so a 200 px pull refreshes and a 150 px one does not.
            mPullRefreshing = true;
            mListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
