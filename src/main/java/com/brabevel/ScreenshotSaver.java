/*
 * Draws an account and password onto an inflated layout, turns it into a bitmap and saves it as a
 * JPEG in the external Pictures folder, then reports a result message through the callback.
 * Without the storage write permission it asks through PermissionHelper. Confirming calls the
 * method again from the top, and cancelling reports failure.
 */
package com.brabevel;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.utils.MappingDerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 账号密码截图保存用到的类
 */
// 导出图片并保存
public class ScreenshotSaver {
    public static void saveAccountScreenshot(Activity activity, String account, String password, StringCallback callback) {
        if (DeviceInfo.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // 首先加载布局文件
        View layoutView = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "screenshot_layout"), null);

        // 查找布局中的TextView，并设置账号和密码
        TextView tvAccount = layoutView.findViewById(MappingDerUtil.getResource(activity, "id", "tv_screenshot_account"));
        TextView tvPassword = layoutView.findViewById(MappingDerUtil.getResource(activity, "id", "tv_screenshot_password"));
        tvAccount.setText(String.format("账号:%s", account));
        tvPassword.setText(String.format("密码:%s", password));

        // 将布局视图转换为Bitmap
        Bitmap bitmap = BitmapUtil.viewToBitmap(activity, layoutView, 415, 332);

        // 保存Bitmap到图片文件
        File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures", account + "账号密码.jpg");
        // If the folder still can't be created, opening the stream below throws and the failure
        // message is reported.
        if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures").exists()) {
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures").mkdirs();
        }
        try {
            // The name is the account plus a fixed suffix, so saving the same account again
            // replaces the earlier image.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            // JPEG quality 50 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("未能截图账号密码");
            // Returning here keeps the success message from also being sent, so each attempt
            // reports once.
            return;
        }
        callback.onResult("账号密码已截图");
        } else {
            // 请求权限
            PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要存储权限以将您的账号以图片形式存储在您的设备中，若无此权限，您将无账户密码的备份", new AbstractProvider() {
                @Override
                public void onConfirm() {
                    // Re-runs the whole method, including the permission check.
                    saveAccountScreenshot(activity, account, password, callback);
                }

                @Override
                public void onCancel() {
                    callback.onResult("无权限，未能截图账号密码");
                    Toast.makeText(activity, "无权限，未能截图账号密码", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
