/*
 * Single-method callback that receives an activity result's request code, result code and returned
 * Intent.
 */
package com.brabevel;

import android.content.Intent;

/**
 * onActivityResult 结果回调。
 */
public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
