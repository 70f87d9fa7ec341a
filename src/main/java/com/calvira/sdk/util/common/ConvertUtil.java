/*
 * Wraps one shared Gson instance for conversion between objects and JSON, and Charset lookups for
 * conversion between bytes and strings.
 */
package com.calvira.sdk.util.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与对象、字节与字符串之间的转换
 */
public class ConvertUtil {

    /**
     * Gson instances are thread-safe, so one shared instance serves every caller.
     */
    private static final Gson gson = new Gson();

    /**
     * JSON 转对象
     */
    public static <T> T dataSwitch(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 对象转 JSON
     */
    public static String objToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON 数组转列表
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Converts element by element with clazz because a List<T> type loses T at runtime; throws
        // if the JSON is not an array.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * 字节按指定编码转字符串，null 时返回 null
     */
    public static String toString(byte[] bytes, String charset) {
        if (bytes == null) {
            return null;
        }
        // Charset.forName throws for an unknown charset name.
        return new String(bytes, Charset.forName(charset));
    }

    public static byte[] toBytes(String text, String charset) {
        return text.getBytes(Charset.forName(charset));
    }
}
