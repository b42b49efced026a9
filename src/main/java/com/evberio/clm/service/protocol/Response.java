package com.evberio.clm.service.protocol;

/**
 * The server's answer: executeStatus 0 for success, 1 for a refusal with errorMsg.
 */
public class Response<T> {

    private int executeStatus;
    private String errorMsg;
    private T values;

    public int getExecuteStatus() {
        return executeStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getValues() {
        return values;
    }
}
