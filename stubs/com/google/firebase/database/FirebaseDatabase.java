package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A small in-process stand-in for Firebase Realtime Database, which is not served here.
 * It holds one tree: writes are stored in it (maps, strings, numbers, booleans, and plain objects
 * through their public getters), children are kept in key order, and value listeners are called on
 * the main thread with the data under their path, once when added and again after each change there.
 */
public class FirebaseDatabase {
    /** Key order: keys that are 32-bit integers first, by value; then the others, as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    // Nodes are never changed once in the tree: a write copies the maps on its path.
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** For tests only: the next getInstance() starts with an empty tree and no listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    synchronized void write(List<String> path, Object value) {
        root = with(root, path, 0, toTree(value));
        notifyListeners();
    }

    synchronized void update(List<String> path, Map<String, Object> children) {
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(split(entry.getKey()));
            root = with(root, childPath, 0, toTree(entry.getValue()));
        }
        notifyListeners();
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration, read(root, path));
    }

    private void notifyListeners() {
        for (Registration registration : registrations) {
            Object data = read(root, registration.path);
            if (!Objects.equals(data, registration.last)) {
                deliver(registration, data);
            }
        }
    }

    private void deliver(Registration registration, Object data) {
        registration.last = data;
        String key = registration.path.isEmpty() ? null : registration.path.get(registration.path.size() - 1);
        DataSnapshot snapshot = new DataSnapshot(key, data);
        mainHandler.post(() -> registration.listener.onDataChange(snapshot));
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return segments;
    }

    static Object read(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The tree {@code node} with {@code value} at {@code path} (null removes it); empty maps go. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = path.get(i);
        putChild(map, key, with(map.get(key), path, i + 1, value));
        return map.isEmpty() ? null : map;
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (ServerValue.TIMESTAMP.equals(value)) return System.currentTimeMillis();
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(map, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else {
            for (Method getter : value.getClass().getMethods()) {
                String property = propertyOf(getter);
                if (property == null) continue;
                try {
                    putChild(map, property, toTree(getter.invoke(value)));
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalArgumentException("Cannot read " + getter.getName() + " of " + value.getClass().getName(), e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** "name" for getName(), "active" for isActive(); null for a method that is no getter. */
    private static String propertyOf(Method method) {
        if (method.getDeclaringClass() == Object.class || method.getParameterCount() != 0
                || Modifier.isStatic(method.getModifiers())) return null;
        String name = method.getName();
        String property;
        if (name.startsWith("get") && name.length() > 3) {
            property = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
            property = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    private static Integer asInt(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
