package com.google.firebase.database;

/**
 * A small in-process stand-in for Firebase Realtime Database, which is not served here:
 * what a query calls, on the main thread, with the data at its path.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
