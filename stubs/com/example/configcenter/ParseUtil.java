// Stand-in for the config centre's value reader (com.example.configcenter.ParseUtil): a config
// property holds JSON text; a value is the property's field of that name, or the property itself
// when the field is empty. A missing or malformed value gives null.
package com.example.configcenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class ParseUtil {
    private ParseUtil() {
    }

    private static Object value(Map<String, ?> map, String property, String field) {
        if (map == null) {
            return null;
        }
        Object raw = map.get(property);
        if (raw == null) {
            return null;
        }
        if (field == null || field.isEmpty()) {
            return raw;
        }
        try {
            JSONObject json = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw.toString());
            return json.has(field) && !json.isNull(field) ? json.get(field) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String parseString(Map<String, ?> map, String property, String field) {
        Object value = value(map, property, field);
        return value == null ? null : value.toString();
    }

    public static Integer parseInteger(Map<String, ?> map, String property, String field) {
        Object value = value(map, property, field);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? null : Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long parseLong(Map<String, ?> map, String property, String field) {
        Object value = value(map, property, field);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? null : Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Float parseFloat(Map<String, ?> map, String property, String field) {
        Object value = value(map, property, field);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value == null ? null : Float.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** true, "true" and non-zero numbers are true. */
    public static Boolean parseBoolean(Map<String, ?> map, String property, String field) {
        Object value = value(map, property, field);
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return Boolean.valueOf(text);
        }
        Integer number = parseInteger(map, property, field);
        return number == null ? null : number != 0;
    }
}
