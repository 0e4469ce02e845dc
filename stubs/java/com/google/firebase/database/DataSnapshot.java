// Stand-in for the Firebase Realtime Database SDK: an immutable value read from a location.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value at a child path ("a" or "a/b"); its value is null when the child is missing. */
    public DataSnapshot child(String path) {
        Object v = value;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            if (v instanceof Map) {
                v = ((Map<?, ?>) v).get(name);
            } else if (v instanceof List && name.matches("\\d+") && Integer.parseInt(name) < ((List<?>) v).size()) {
                v = ((List<?>) v).get(Integer.parseInt(name));
            } else {
                v = null;
            }
        }
        return new DataSnapshot(v);
    }

    /** A String, Long, Double, Boolean, Map<String, Object>, List<Object>, or null when there is no data. */
    public Object getValue() {
        return value;
    }

    /** Turns a value parsed by org.json into the Java types getValue() gives. */
    static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Double || json instanceof Float) {
            return ((Number) json).doubleValue();
        }
        if (json instanceof Number) {
            return ((Number) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
