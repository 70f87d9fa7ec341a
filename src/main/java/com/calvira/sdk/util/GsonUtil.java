/*
 * Serializes a collection to a JSON array with a new Gson per call, and returns an empty string
 * rather than "[]" when the collection is empty.
 */
package com.calvira.sdk.util;

import com.google.gson.Gson;

import java.util.Collection;

/**
 * Json相关操作工具类
 */
public class GsonUtil {
    public static <T> String toJson(Collection<T> collection){
        if (collection.isEmpty()){
            return "";
        }
        return new Gson().toJson(collection);
    }
}
