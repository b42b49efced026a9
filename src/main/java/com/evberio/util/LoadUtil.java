/*
 * Each method pairs a LoadingLayout state with the content view's visibility. The content is
 * hidden while loading and on failure, and shown on success. A failure's message is passed through
 * to the layout.
 */
package com.evberio.util;

import android.view.View;

import com.evberio.clm.ui.view.LoadingLayout;

/**
 * Switches a list between its LoadingLayout states and its own container.
 */
public class LoadUtil {

    public static void isLoading(LoadingLayout loadingLayout, View content) {
        loadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        content.setVisibility(View.GONE);
    }

    public static void loadFail(LoadingLayout loadingLayout, View content, String message) {
        loadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
        content.setVisibility(View.GONE);
    }

    public static void loadSuccess(LoadingLayout loadingLayout, View content) {
        loadingLayout.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
        content.setVisibility(View.VISIBLE);
    }
}
