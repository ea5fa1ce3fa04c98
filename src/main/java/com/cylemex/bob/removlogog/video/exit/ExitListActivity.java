/*
 * Shows a modal yes/no dialog as soon as it is created and has no layout of its own. Either answer
 * finishes this activity, and only No starts MainActivity first.
 */
package com.cylemex.bob.removlogog.video.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cylemex.bob.removlogog.video.MainActivity;

/**
 * Opened by MainActivity.onBackPressed once home has finished: Yes ends the app, No brings home
 * back.
 */
public class ExitListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) stops back and outside taps from dismissing the dialog, so the
        // activity ends only through one of the two buttons.
        new AlertDialog.Builder(this).setMessage("Do you want to exit?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ExitListActivity.this, MainActivity.class));
                        finish();
                    }
                }).show();
    }
}
