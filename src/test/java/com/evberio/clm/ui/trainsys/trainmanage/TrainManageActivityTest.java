/*
 * Drives TrainManageActivity end to end under Robolectric, against a TrainServerStub HTTP server
 * started for each test from stubs/trainees.csv. Each test launches the activity for a task id,
 * then polls with waitUntil. waitUntil idles the main looper so that callbacks posted by
 * TrainBizImp's threads get to run. The helpers read rows through the adapter, take the load-more
 * footer as the adapter's last view, fake a pull with touch events, and read a list container's
 * tip text.
 */
package com.evberio.clm.ui.trainsys.trainmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.stubs.TrainServerStub;
import com.evberio.clm.ui.view.XListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Enrolment, remind, sign-in and help sign-in from the app's start, against the training server's stub on the CSV's data. */
@RunWith(RobolectricTestRunner.class)
public class TrainManageActivityTest {

    private static final long TEACHER = 900;

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real port then goes into the static
        // serverUrl, which every request reads.
        server = TrainServerStub.start(0, Paths.get("stubs/trainees.csv"));
        TrainBizImp.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // ButterKnife enables clicks again by a posted runnable, which must run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void enrolmentListPagesRefreshesAndLeavesOutTheTeacher() {
        Activity activity = start(1001);
        XListView list = activity.findViewById(R.id.xlv_baoming_manage);
        // The row helper skips the footer, so 9 counts trainees only, and the teacher must not be
        // among them.
        waitUntil(() -> rows(list).size() == 9);
        assertFalse(rows(list).toString().contains("王老师"));
        assertTrue(rows(list).contains("王芳    未报名"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_xlv_baoming).getVisibility());

        // After the next page loads to 15 rows, the footer is expected to be gone.
        footer(list).performClick();
        waitUntil(() -> rows(list).size() == 15);
        assertEquals(0, list.getFooterViewsCount());

        // A pull brings back the first page of 9 rows together with the footer.
        pullDown(list);
        waitUntil(() -> rows(list).size() == 9);
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void remindMarksTheUnenrolledRowsReminded() {
        Activity activity = start(1001);
        XListView list = activity.findViewById(R.id.xlv_baoming_manage);
        waitUntil(() -> rows(list).size() == 9);
        // Once the success toast shows, every row that read 未报名 must read 已提醒, while enrolled rows
        // keep 已报名.
        activity.findViewById(R.id.tv_remind_onekey).performClick();
        waitUntil(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(list).contains("王芳    已提醒"));
        assertTrue(rows(list).contains("张伟    已报名"));
        assertFalse(rows(list).toString().contains("未报名"));
    }

    @Test
    public void remindAnsweredAfterTheScreenIsLeftIsDropped() throws InterruptedException {
        ActivityController<TrainManageActivity> left = launch(1001);
        XListView list = left.get().findViewById(R.id.xlv_baoming_manage);
        waitUntil(() -> rows(list).size() == 9);
        // Threads alive before the click, so the request's new thread can be picked out
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        left.get().findViewById(R.id.tv_remind_onekey).performClick();
        // The screen is torn down before the remind's answer has been handled on the main looper.
        left.pause().stop().destroy();
        // The answer is queued once the request's own thread has ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // New threads with the default Thread- name are taken to be the request threads; each
            // is joined for up to 10 s.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10_000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No toast at all: the late answer must not reach the torn-down screen.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void signInListPagesWithoutTheTeacher() {
        Activity activity = start(1001);
        XListView list = activity.findViewById(R.id.xlv_signup_manage);
        waitUntil(() -> rows(list).size() == 9);
        // Signed rows show their signbefortime and unsigned ones 未签到, as SignupManageAdapter draws
        // them.
        assertTrue(rows(list).contains("张伟    2026-12-01 08:50"));
        assertTrue(rows(list).contains("李娜    未签到"));
        assertFalse(rows(list).toString().contains("王老师"));
        footer(list).performClick();
        waitUntil(() -> rows(list).size() == 11);
    }

    @Test
    public void helpSignInSignsThePendingRows() {
        Activity activity = start(1001);
        XListView list = activity.findViewById(R.id.xlv_signup_manage);
        waitUntil(() -> rows(list).size() == 9);
        activity.findViewById(R.id.tv_signup_onekey).performClick();
        // Waits until the pending row reads 已签到; after that, no row may still read 未签到.
        waitUntil(() -> rows(list).contains("李娜    已签到"));
        assertFalse(rows(list).toString().contains("未签到"));
    }

    @Test
    public void refusalAndEmptyPageShowTheirMessageAndNobodyPendingSendsNothing() {
        // The stub refuses a task with no rows, so both tips must show its errorMsg, and a remind
        // click must toast the same message.
        Activity refused = start(42);
        waitUntil(() -> "培训任务不存在".equals(tips(refused, R.id.fl_baomings)));
        waitUntil(() -> "培训任务不存在".equals(tips(refused, R.id.fl_signups)));
        refused.findViewById(R.id.tv_remind_onekey).performClick();
        waitUntil(() -> "培训任务不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Task 1002 exists but has no enrolled trainees, so its sign-in page comes back empty and
        // shows the no-content tip.
        Activity empty = start(1002);
        waitUntil(() -> "暂无相关内容".equals(tips(empty, R.id.fl_signups)));
        empty.findViewById(R.id.tv_signup_onekey).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前学员都已签到,下拉查看更多学员状态", shadowOf(alert).getMessage().toString());
        // The alert being the latest dialog shows that no request dialog followed it.
        assertEquals(alert, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedRequestShowsItsMessageAndATapRetries() throws IOException {
        // With the server stopped the connection fails, so the enrolment tip shows the onFailure
        // message and the list stays hidden.
        server.stop(0);
        Activity activity = start(1001);
        waitUntil(() -> "网络连接失败".equals(tips(activity, R.id.fl_baomings)));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_xlv_baoming).getVisibility());

        // A new server on a new free port, with serverUrl updated before the retry tap.
        startServer();
        activity.findViewById(R.id.fl_baomings).findViewById(R.id.loading_txt).performClick();
        XListView list = activity.findViewById(R.id.xlv_baoming_manage);
        waitUntil(() -> rows(list).size() == 9);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_baomings).findViewById(R.id.loading_layout).getVisibility());
    }

    private static Activity start(long taskId) {
        return launch(taskId).get();
    }

    private static ActivityController<TrainManageActivity> launch(long taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainManageActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.bunle), new TrainBean(taskId, TEACHER));
        // setup runs create, start, postCreate, resume and visible, so onPostCreate has already
        // sent the detail-finished notice that starts loading.
        return Robolectric.buildActivity(TrainManageActivity.class, intent).setup();
    }

    /** Lets the main looper run the callbacks of the requests under way until done holds. */
    private static void waitUntil(BooleanSupplier done) {
        // Polls every 10 ms and fails with "timed out" after 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> rows(XListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static View footer(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // Adding a footer wraps the list's adapter, so the footer is the wrapper's last position.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    private static void pullDown(XListView list) {
        // Down at y 10 and up at y 400 is a 390 px pull, past 80 dp at any density up to 4.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    private static String tips(Activity activity, int container) {
        return ((TextView) activity.findViewById(container).findViewById(R.id.loading_txt)).getText().toString();
    }
}
