// Stand-in for the Firebase realtime database server: one in-memory tree for the running app.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The tree is made of TreeMaps (inner nodes) and leaf values. A write never changes a map in the
 * tree but builds new maps along its path, so a snapshot can keep a node as it was.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Object root;
    private long lastPushKey;
    private final List<List<String>> listenedPaths = new ArrayList<List<String>>();
    private final List<ChildEventListener> listeners = new ArrayList<ChildEventListener>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized String nextPushKey() {
        // Microseconds since the epoch, at least one more than the last key, in fixed-width hex.
        lastPushKey = Math.max(System.currentTimeMillis() * 1000, lastPushKey + 1);
        return String.format(Locale.US, "-%016x", lastPushKey);
    }

    synchronized void update(List<String> at, Map<String, Object> update) {
        List<Object> before = new ArrayList<Object>();
        for (List<String> path : listenedPaths) {
            before.add(node(path));
        }
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            root = put(root, join(at, entry.getKey()), 0, entry.getValue());
        }
        for (int i = 0; i < listenedPaths.size(); i++) {
            tellChanges(listeners.get(i), children(before.get(i)), children(node(listenedPaths.get(i))));
        }
    }

    synchronized void addListener(List<String> path, ChildEventListener listener) {
        listenedPaths.add(path);
        listeners.add(listener);
        tellChanges(listener, new TreeMap<String, Object>(), children(node(path)));
    }

    synchronized void removeListener(ChildEventListener listener) {
        int i = listeners.indexOf(listener);
        if (i >= 0) {
            listenedPaths.remove(i);
            listeners.remove(i);
        }
    }

    /** Tells the listener of each child added, changed or removed between the two versions of its node. */
    private static void tellChanges(ChildEventListener listener, TreeMap<String, Object> before,
                                    TreeMap<String, Object> after) {
        TreeSet<String> keys = new TreeSet<String>(before.keySet());
        keys.addAll(after.keySet());
        for (String key : keys) {
            Object old = before.get(key);
            Object now = after.get(key);
            if (now == null) {
                post(listener, 'r', new DataSnapshot(key, old), null);
            } else if (old == null) {
                post(listener, 'a', new DataSnapshot(key, now), after.lowerKey(key));
            } else if (!now.equals(old)) {
                post(listener, 'c', new DataSnapshot(key, now), after.lowerKey(key));
            }
        }
    }

    private static void post(final ChildEventListener listener, final char kind, final DataSnapshot snapshot,
                             final String previousChildName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (kind == 'a') {
                    listener.onChildAdded(snapshot, previousChildName);
                } else if (kind == 'c') {
                    listener.onChildChanged(snapshot, previousChildName);
                } else {
                    listener.onChildRemoved(snapshot);
                }
            }
        });
    }

    private Object node(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> children(Object node) {
        return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
    }

    /** Returns a new node with value written at path (from index i); null stands for no node. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return copy(value);
        }
        TreeMap<String, Object> map = new TreeMap<String, Object>(children(node));
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A map becomes a new sorted map of copies (empty ones and nulls dropped); a leaf is kept. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    static List<String> join(List<String> base, String pathString) {
        List<String> path = new ArrayList<String>(base);
        for (String part : pathString.split("/")) {
            if (part.length() > 0) {
                path.add(part);
            }
        }
        return path;
    }
}
