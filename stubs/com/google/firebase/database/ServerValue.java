package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * A small in-process stand-in for Firebase Realtime Database, which is not served here:
 * placeholders that a write replaces.
 */
public class ServerValue {
    /** Written as the current time in milliseconds. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
