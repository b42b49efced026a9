/*
 * Walks one LoadingLayout through the loading, no-content, failure and success states. For each
 * state it checks which views show and what the tip text says. It also checks that the tips
 * handler fires only for a tap made while failed.
 */
package com.evberio.clm.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    private final LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication());
    private final TextView text = layout.findViewById(R.id.loading_txt);
    private final View spinner = layout.findViewById(R.id.iv_load);
    private final View image = layout.findViewById(R.id.loading_img);
    private int retries;

    @Test
    public void statesShowTheirViewsAndOnlyAFailureRetries() {
        layout.setOnTipsHandler(() -> retries++);

        layout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertNotNull(spinner.getAnimation());
        assertEquals("正在加载中...", text.getText().toString());
        // A tap while loading must not retry; the counter is checked to be still 0 after the
        // no-content taps as well.
        text.performClick();

        layout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
        assertEquals(View.GONE, spinner.getVisibility());
        assertNull(spinner.getAnimation());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals("暂无相关内容", text.getText().toString());
        image.performClick();
        assertEquals(0, retries);

        // A null message falls back to the layout's default failure text, while a given message
        // replaces it.
        layout.setLoadStatus(LoadingLayout.LOAD_FAIL, null);
        assertEquals("数据加载失败", text.getText().toString());
        layout.setLoadStatus(LoadingLayout.LOAD_FAIL, "培训任务不存在");
        assertEquals("培训任务不存在", text.getText().toString());
        text.performClick();
        assertEquals(1, retries);
        // The handler only counts, so the spinner showing again means the tap itself put the
        // layout back into its loading state.
        assertEquals(View.VISIBLE, spinner.getVisibility());

        layout.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
        assertEquals(View.GONE, layout.getVisibility());
    }
}
