/*
 * Stand-in for Firebase's FirebaseApp (the SDK is not served here). initializeApp only keeps the
 * application context, from which FirebaseInstanceId makes and stores this device's token.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    /** The default app; throws like Firebase when initializeApp has not been called. */
    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
