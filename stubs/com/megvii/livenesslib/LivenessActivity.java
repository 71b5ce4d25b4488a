package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Megvii (Face++) liveness check screen (LivenessActivity), which needs the camera and the
 * vendor's native models. It finishes at once with RESULT_CANCELED, as if the user backed out;
 * tests deliver a real result to the caller themselves.
 */
public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
