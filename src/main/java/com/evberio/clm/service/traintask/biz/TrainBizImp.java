/*
 * Sends the manage screens' training task requests as form posts to serverUrl plus a path, and
 * hands the parsed answers back on the main thread. The four public methods feed two helpers.
 * Paged lists parse into Response<PageResponse<SignerBean>>, and user actions parse into a plain
 * Response. Both go through post, which starts one thread per request and then makes a single
 * main-looper callback. serverUrl is a mutable static read at each request, so it must be set
 * before a request starts.
 */
package com.evberio.clm.service.traintask.biz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.traintask.entity.SignerBean;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/**
 * The training task requests of the manage screens. Each is posted off the main thread and calls
 * back on it.
 */
public class TrainBizImp {

    /** The training server's address. */
    public static String serverUrl = "http://localhost:8080/";

    /**
     * One shared instance; the class holds no per-request state, only the main-thread handler.
     */
    private static final TrainBizImp INSTANCE = new TrainBizImp();

    /**
     * Bound to the main looper, so the callbacks it runs are on the UI thread whichever thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TrainBizImp getInstance() {
        return INSTANCE;
    }

    public void trainManageBaoMingList(long taskId, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback) {
        requestPage("trainManage/baoMingList", taskId, pageNo, pageSize, callback);
    }

    public void trainManageSignUpList(long taskId, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback) {
        requestPage("trainManage/signUpList", taskId, pageNo, pageSize, callback);
    }

    public void trainManageRemindBaoMing(long taskId, List<Long> userIds, ResponseCallback<Response> callback) {
        requestUsers("trainManage/remindBaoMing", taskId, userIds, callback);
    }

    public void trainManageHelpSignUp(long taskId, List<Long> userIds, ResponseCallback<Response> callback) {
        requestUsers("trainManage/helpSignUp", taskId, userIds, callback);
    }

    /**
     * The numbers are appended as they are and need no encoding: taskId 1001, page 2, size 10
     * sends taskId=1001&pageNo=2&pageSize=10.
     */
    private void requestPage(String path, long taskId, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback) {
        post(path, "taskId=" + taskId + "&pageNo=" + pageNo + "&pageSize=" + pageSize, new Converter<Response<PageResponse<SignerBean>>>() {
            @Override
            public Response<PageResponse<SignerBean>> convert(String json) {
                return PageConverter.convert(json, SignerBean.class);
            }
        }, callback);
    }

    private void requestUsers(String path, long taskId, List<Long> userIds, ResponseCallback<Response> callback) {
        // Ids are joined with commas, so [3, 7] sends userIds=3,7, and an empty list sends an
        // empty userIds value.
        post(path, "taskId=" + taskId + "&userIds=" + TextUtils.join(",", userIds), new Converter<Response>() {
            @Override
            public Response convert(String json) {
                return new Gson().fromJson(json, Response.class);
            }
        }, callback);
    }

    private interface Converter<T> {
        T convert(String json);
    }

    /**
     * Posts the form to the server, parses the answer off the main thread and calls back on it. A
     * request that fails, or whose answer can't be parsed, ends in onFailure.
     */
    private <T> void post(final String path, final String form, final Converter<T> converter, final ResponseCallback<T> callback) {
        // Each request gets its own thread, so several can be in flight at once and their answers
        // may come back in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null marks failure: an exception from connecting, writing, reading or converting
                // leaves it null, and so does a converter that returns null.
                T response = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                        // The \A delimiter matches only at the input's start, so next() returns
                        // the whole body as one token; an empty body throws and ends in onFailure.
                        response = converter.convert(in.useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                    // response stays null: the callback gets onFailure below.
                }
                final T answer = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onRequestFinish comes first on both paths. A refusal with executeStatus
                        // 1 still parses and reaches onSuccess; only a failed or unparsable
                        // request reaches onFailure, with code -1.
                        callback.onRequestFinish();
                        if (answer == null) {
                            callback.onFailure(-1, "网络连接失败");
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
