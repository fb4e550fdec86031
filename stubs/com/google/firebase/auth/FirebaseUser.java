package com.google.firebase.auth;

/**
 * A plain stand-in for Firebase Authentication's user, which is not served here: the one local
 * user, with a fixed id.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
