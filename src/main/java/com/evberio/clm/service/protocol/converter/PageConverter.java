/*
 * Builds the nested generic type Response<PageResponse<itemClass>> at run time, so that Gson fills
 * each page row as an itemClass object. It also names the callback type that a paged request
 * answers into.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Parses a response that holds one page of itemClass rows.
 */
public class PageConverter {

    public static <T> Response<PageResponse<T>> convert(String json, Class<T> itemClass) {
        // With only the raw class, Gson would parse each row as a map; assembling the
        // parameterized type here makes it build the item class instead.
        Type page = TypeToken.getParameterized(PageResponse.class, itemClass).getType();
        return new Gson().fromJson(json, TypeToken.getParameterized(Response.class, page).getType());
    }

    public interface PageResponseCallback<T> extends ResponseCallback<Response<PageResponse<T>>> {
    }
}
