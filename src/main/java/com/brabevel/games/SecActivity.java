/*
 * Main Cocos2d-x activity of the game, which wires in the BrabeVel SDK. onCreate first publishes
 * itself as Global.App for the static helpers, then creates and initializes the SDK with the game
 * id, app key and version from Config. Every later lifecycle, result, permission, state and
 * configuration event is passed on to the same SDK singleton.
 */
package com.brabevel.games;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.brabevel.yysdk.BrabeVel;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 项目主要Activity
 */

public class SecActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any Global helper runs, since they all read App.
        Global.App = SecActivity.this;
        BrabeVel.getInstance().onCreate(this, savedInstanceState);
        // The SDK receives onCreate before init, and init takes its id, key and version from
        // Config.
        BrabeVel.getInstance().init(this,Config.Brabevel_gameId, Config.Brabevel_appKey, Config.Brabevel_gameVersion);
    }

    /**
     * Each lifecycle callback below runs the framework step, then forwards the same event to the
     * BrabeVel SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        BrabeVel.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BrabeVel.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BrabeVel.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrabeVel.getInstance().onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BrabeVel.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BrabeVel.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BrabeVel.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BrabeVel.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BrabeVel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Here only the SDK receives the bundle.
        BrabeVel.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        BrabeVel.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike the callbacks above, this one notifies the SDK before the superclass handles the
        // change.
        BrabeVel.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
}
