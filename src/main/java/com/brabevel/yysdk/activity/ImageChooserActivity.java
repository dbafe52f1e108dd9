/*
 * Helper activity that opens the system image picker as soon as it is created. It forwards the
 * picker's result to ImagePicker before closing itself.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brabevel.ImagePicker;

public class ImageChooserActivity extends Activity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own request code 100100 is handled; other results leave the activity
        // open.
        if (requestCode == 100100) {
            ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openImagePicker();
    }


    public final void openImagePicker() {
        Intent imagePickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imagePickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        imagePickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // This code must match the check in onActivityResult, or the result is never forwarded and
        // the activity never finishes.
        startActivityForResult(imagePickerIntent, 100100);
    }

}
