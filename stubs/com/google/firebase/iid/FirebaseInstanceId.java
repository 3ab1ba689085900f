/*
 * Stand-in for Firebase's FirebaseInstanceId. getInstanceId() completes with a token made once on
 * this device (a random id kept in the app's preferences), or fails when FirebaseApp.initializeApp
 * was not called; the listeners run on the main thread.
 */
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
                    .getSharedPreferences("firebase_instance_id", 0);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
            return Task.forResult(new InstanceIdResult(token));
        } catch (IllegalStateException e) {
            return Task.forException(e);
        }
    }
}
