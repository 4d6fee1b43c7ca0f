// Stand-in for the host's JSON helper (com.yy.mobile.util.json.JsonParser): parses and writes
// JSON with Gson. A null, empty or malformed input gives null (an empty list or map for the
// list and map forms) rather than an exception.
package com.yy.mobile.util.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonParser {
    private static final String TAG = "JsonParser";
    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static String beanToJson(Object value) {
        return toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "fromJson " + type + " failed: " + e);
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "fromJson " + type + " failed: " + e);
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseJsonObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** The items of a JSON array read as the type; empty when it does not read. */
    public static <T> List<T> parseList(com.google.gson.JsonArray json, Class<T> type) {
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            Log.w(TAG, "parseList " + type + " failed: " + e);
            return new ArrayList<>();
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        return parseList(json, type);
    }

    public static <T> List<T> parseJsonList(String json, Class<T> type) {
        return parseList(json, type);
    }

    public static <K, V> Map<K, V> fromJsonMap(String json, Class<K> keyType, Class<V> valueType) {
        Map<K, V> map = fromJson(json, TypeToken.getParameterized(Map.class, keyType, valueType).getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    public static <K, V> Map<K, V> fromJsonToMap(String json, Class<K> keyType, Class<V> valueType) {
        return fromJsonMap(json, keyType, valueType);
    }

    public static <K, V> Map<K, V> parseJsonMap(String json, Class<K> keyType, Class<V> valueType) {
        return fromJsonMap(json, keyType, valueType);
    }
}
