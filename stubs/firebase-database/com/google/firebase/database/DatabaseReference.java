// Stand-in for the Firebase realtime database's reference to a node, by path, in FirebaseDatabase's tree.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /** The last part of the path, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The node at pathString ("a/b/c") below this one. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    /** A new child with a unique key that sorts after the keys pushed before it; nothing is written. */
    public DatabaseReference push() {
        return new DatabaseReference(database, FirebaseDatabase.join(path, database.nextPushKey()));
    }

    /** Writes every given child (key may be a path, null removes) as one write. */
    public void updateChildren(Map<String, Object> update) {
        database.update(path, update);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(listener);
    }
}
