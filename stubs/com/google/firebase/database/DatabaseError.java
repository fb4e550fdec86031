package com.google.firebase.database;

/**
 * A small in-process stand-in for Firebase Realtime Database, which is not served here:
 * the type of a cancelled read. The in-process tree never cancels a listener, so none is made.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
