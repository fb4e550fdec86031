package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A small in-process stand-in for Firebase Realtime Database, which is not served here:
 * the data at one path of the in-process tree when a listener was called.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.split(path);
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, FirebaseDatabase.read(value, segments));
    }

    /** The stored value (String, Long, Double, Boolean, or a Map of children), or null if none. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
