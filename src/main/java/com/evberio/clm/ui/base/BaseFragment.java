package com.evberio.clm.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's base fragment: subclasses build their view in onLoadView.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onLoadView(inflater, container, savedInstanceState);
    }

    public abstract View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * True once the fragment has left its activity, so that a late callback must not touch its views.
     */
    public boolean isFragmentDestroy(Fragment fragment) {
        return fragment.getActivity() == null || fragment.isDetached();
    }
}
