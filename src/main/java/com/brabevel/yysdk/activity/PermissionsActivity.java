/*
 * Asks the system for the single permission named in the permission extra and reports the answer
 * to PermissionHelper, 1 for granted or 0 otherwise. It then finishes. The requested flag keeps
 * the system prompt from being raised more than once, including after the activity is recreated.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.brabevel.PermissionHelper;

public class PermissionsActivity extends Activity {

    public Activity activity;

    public String permission;

    public boolean requested;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity=this;
        Intent intent = getIntent();
        permission = intent.getStringExtra("permission");
        // A recreated activity still gets the answer to the request its first instance made.
        requested = savedInstanceState != null;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The request runs in onStart once; becoming visible again does not repeat it.
        if (!requested) {
            requested = true;
            // Request code 100101 is what onRequestPermissionsResult checks; only the first
            // permission's result is read.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 100101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==100101){
            // An empty grantResults, as when the request is interrupted, counts as denied and
            // reports 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.notifyResult(1);
            } else {
                PermissionHelper.notifyResult(0);
            }
            // The activity finishes only for its own request code; any other result leaves it
            // open.
            activity.finish();
        }

    }

}
