package com.google.firebase.database;

import java.util.List;

/**
 * A small in-process stand-in for Firebase Realtime Database, which is not served here:
 * a read of one path of the in-process tree.
 */
public class Query {
    private final FirebaseDatabase database;
    private final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The tree always keeps children in key order, so this query reads them in that order. */
    public Query orderByKey() {
        return this;
    }

    /** Calls the listener on the main thread with the data here now, and again after each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }
}
