/*
 * Stand-in for the licence service's client, which cannot be had here. It keeps the app id and
 * never reports the app as activated, so the activation check always refuses.
 */
package com.biscoot.activation;

import android.content.Context;

public final class ActivationManager {
    private static String appId;

    private ActivationManager() {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static boolean isActivated(Context context) {
        return false;
    }
}
