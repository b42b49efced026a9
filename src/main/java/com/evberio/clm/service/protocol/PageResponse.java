package com.evberio.clm.service.protocol;

import java.util.List;

/**
 * One page of a list, and whether more rows follow it.
 */
public class PageResponse<T> {

    private boolean hasNext;
    private List<T> result;

    public boolean hasNext() {
        return hasNext;
    }

    public List<T> getResult() {
        return result;
    }
}
