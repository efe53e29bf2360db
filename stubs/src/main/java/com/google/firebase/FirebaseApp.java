// Stand-in for Firebase (com.google.firebase:firebase-common): FirebaseApp.
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app. It only keeps the application context, where FirebaseInstanceId
 * stores this installation's token.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Returns the default app, made on the first call. A new one is made only when the
     * application context is another (a new process or a new test's application).
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new FirebaseApp(applicationContext);
        }
        return instance;
    }

    /**
     * The default app, or null before initializeApp.
     */
    public static synchronized FirebaseApp getInstance() {
        // Null before initializeApp here; Firebase's getInstance throws IllegalStateException.
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
