/*
 * Stand-in for the static entry points of the fastjson library. Text is parsed and written by
 * org.json; objects become JSONObject, arrays JSONArray. Beans are filled through their setters.
 * Null values of objects are left out when writing, as the library does by default.
 */
package com.alibaba.fastjson;

import org.json.JSONException;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    public static JSONObject parseObject(String text) {
        return (JSONObject) parse(text);
    }

    public static JSONArray parseArray(String text) {
        return (JSONArray) parse(text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (Object item : array) {
            list.add((T) toJava(item, clazz));
        }
        return list;
    }

    /**
     * A value that is not a map, collection or string is returned unchanged, so a bean at the top
     * level is written through its toString. Fastjson instead writes the bean's getter properties.
     */
    public static String toJSONString(Object object) {
        Object json = toOrgJson(object);
        return json == null ? "null" : (json instanceof String ? org.json.JSONObject.quote((String) json) : json.toString());
    }

    private static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return fromOrgJson(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            // Malformed text raises IllegalArgumentException in this stub, unlike fastjson, which
            // throws its own com.alibaba.fastjson.JSONException.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private static Object fromOrgJson(Object value) throws JSONException {
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject source = (org.json.JSONObject) value;
            JSONObject object = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                object.put(key, fromOrgJson(source.get(key)));
            }
            return object;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray source = (org.json.JSONArray) value;
            JSONArray array = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                array.add(fromOrgJson(source.get(i)));
            }
            return array;
        }
        return value == org.json.JSONObject.NULL ? null : value;
    }

    private static Object toOrgJson(Object value) {
        try {
            if (value == null) {
                return null;
            }
            if (value instanceof Map) {
                org.json.JSONObject object = new org.json.JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Object item = toOrgJson(entry.getValue());
                    if (item != null) {
                        object.put(String.valueOf(entry.getKey()), item);
                    }
                }
                return object;
            }
            if (value instanceof Collection) {
                org.json.JSONArray array = new org.json.JSONArray();
                for (Object item : (Collection<?>) value) {
                    Object json = toOrgJson(item);
                    array.put(json == null ? org.json.JSONObject.NULL : json);
                }
                return array;
            }
            return value;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    private static Object toJava(Object value, Type type) {
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (value == null) {
            return null;
        }
        // A value is kept only if it is already of the target class, and numbers are never
        // converted. A setter for int makes bean filling throw, since int.class matches no boxed
        // value and null cannot be passed. A Long setter given an Integer receives null. Fastjson
        // converts both.
        if (raw.isInstance(value) && !(value instanceof Collection)) {
            return value;
        }
        if (raw == String.class) {
            return value.toString();
        }
        if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
            Type element = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = raw == JSONArray.class ? new JSONArray() : new ArrayList<Object>();
            for (Object item : (Collection<?>) value) {
                list.add(toJava(item, element));
            }
            return list;
        }
        if (!(value instanceof JSONObject)) {
            return null;
        }
        try {
            Object bean = raw.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                setProperty(bean, entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    private static void setProperty(Object bean, String key, Object value) throws Exception {
        if (key.isEmpty()) {
            return;
        }
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(bean, toJava(value, method.getGenericParameterTypes()[0]));
                return;
            }
        }
    }

    static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(value.toString().trim());
    }
}
