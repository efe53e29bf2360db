// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): FirebaseInstanceId.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * This installation's registration token. There is no push server: the token is a random UUID
 * made once and kept in the SharedPreferences "com.google.firebase.iid" (key "token") of the
 * context given to FirebaseApp.initializeApp, or in memory while no app is initialized.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String TOKEN = "token";

    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Gives a token at once; Firebase's getToken can return null while one is being fetched.
     */
    public synchronized String getToken() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            return token;
        }
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(TOKEN)) {
            // A token made before initializeApp is the one kept.
            prefs.edit().putString(TOKEN, token != null ? token : UUID.randomUUID().toString()).apply();
        }
        token = prefs.getString(TOKEN, null);
        return token;
    }
}
