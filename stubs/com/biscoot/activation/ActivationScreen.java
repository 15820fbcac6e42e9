/*
 * Stand-in for the licence service's activation screen, which cannot be had here. It never
 * activates: it finishes at once with RESULT_CANCELED.
 */
package com.biscoot.activation;

import android.app.Activity;
import android.os.Bundle;

public final class ActivationScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
