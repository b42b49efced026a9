package com.evberio.clm.service.protocol;

/**
 * Called on the main thread: onRequestFinish first, then onSuccess with the parsed answer, or
 * onFailure when the request itself failed.
 */
public interface ResponseCallback<T> {

    void onRequestFinish();

    void onSuccess(T response);

    void onFailure(int errorCode, String errorMsg);
}
