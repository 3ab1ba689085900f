/*
 * Stand-in for Firebase's InstanceIdResult: the token FirebaseInstanceId made on this device.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
