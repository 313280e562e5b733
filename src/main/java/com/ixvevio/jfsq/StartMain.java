/*
 * Trampoline activity that starts UserMain with two forwarded string extras and then finishes
 * without showing anything.
 */
package com.ixvevio.jfsq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens UserMain with c_in_type and c_in_value from its own intent ("" when absent).
 */
public class StartMain extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String c_in_type = getIntent().getStringExtra("c_in_type");
        String c_in_value = getIntent().getStringExtra("c_in_value");
        Intent mainIntent = new Intent(this, UserMain.class);
        // A fresh Bundle carries only these two keys; any other extra StartMain was started with
        // is dropped.
        Bundle bundle = new Bundle();
        bundle.putString("c_in_type", c_in_type == null ? "" : c_in_type);
        bundle.putString("c_in_value", c_in_value == null ? "" : c_in_value);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
        // Finishing right after the start keeps StartMain off the back stack, so Back from
        // UserMain does not return here.
        finish();
    }
}
