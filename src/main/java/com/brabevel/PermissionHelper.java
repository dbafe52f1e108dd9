/*
 * Handles runtime permission requests in two styles. The plain form hands the request straight to
 * the system. The callback forms answer at once when the permission is already granted; otherwise
 * they park the request in static fields and open PermissionsActivity. That activity reports back
 * through notifyResult, which takes the parked callbacks, clears the fields and sends the grant or
 * the denial. Only one request can wait at a time: a new callback request overwrites an unanswered
 * one, and the overwritten callbacks are then never called.
 */
package com.brabevel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.brabevel.yysdk.activity.PermissionsActivity;

/**
 * 运行时权限申请。带回调的申请在未授权时打开 PermissionsActivity，结果由 notifyResult 交回。
 */
public class PermissionHelper {

    /** 权限结果回调 */
    public interface PermissionCallback {

        void onPermissionsGranted(String... permissions);

        void onPermissionsDenied(String... permissions);

        /** 电话状态权限已授予 */
        void onPhoneStatePermission();
    }

    /** 等待结果的申请（同一时间只保留一个） */
    private static String pendingPermission;
    /**
     * Set only by the PermissionCallback form; it is null while a ConfirmCallback request is
     * waiting.
     */
    private static PermissionCallback pendingPermissionCallback;
    /**
     * Set only by the ConfirmCallback form, so a single request never fills both callback fields.
     */
    private static ConfirmCallback pendingConfirmCallback;

    /**
     * 未授权时直接向系统申请，结果回到 activity 的 onRequestPermissionsResult。
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // When the permission is already granted, nothing is requested and the activity's result
        // handler is not invoked.
        if (!DeviceInfo.hasPermission(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * 已授权时立即回调，否则打开 PermissionsActivity 申请。
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        if (DeviceInfo.hasPermission(activity, permission)) {
            onGranted(permission, callback, null);
            return;
        }
        pendingPermission = permission;
        pendingPermissionCallback = callback;
        // Clearing the other callback field stops a leftover ConfirmCallback from an earlier
        // request from firing for this one.
        pendingConfirmCallback = null;
        startPermissionsActivity(activity, permission, null);
    }

    /**
     * 已授权时立即 onConfirm，否则带说明文字打开 PermissionsActivity 申请；拒绝时 onCancel。
     */
    public static void requestPermission(Activity activity, String permission, String message, ConfirmCallback callback) {
        if (DeviceInfo.hasPermission(activity, permission)) {
            onGranted(permission, null, callback);
            return;
        }
        pendingPermission = permission;
        pendingPermissionCallback = null;
        pendingConfirmCallback = callback;
        startPermissionsActivity(activity, permission, message);
    }

    /**
     * PermissionsActivity 的结果：1 为授予，其它为拒绝。等待中的申请在回调前清除。
     */
    public static void notifyResult(int result) {
        // All three fields are read and then cleared before any callback runs. A callback that
        // starts a new request therefore stores it in fresh fields that this call will not wipe.
        String permission = pendingPermission;
        PermissionCallback permissionCallback = pendingPermissionCallback;
        ConfirmCallback confirmCallback = pendingConfirmCallback;
        pendingPermission = null;
        pendingPermissionCallback = null;
        pendingConfirmCallback = null;
        // Any result other than 1 counts as a denial. With nothing pending, both callbacks are
        // null and nothing happens.
        if (result == 1) {
            onGranted(permission, permissionCallback, confirmCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsDenied(permission);
            }
            if (confirmCallback != null) {
                confirmCallback.onCancel();
            }
        }
    }

    private static void onGranted(String permission, PermissionCallback permissionCallback, ConfirmCallback confirmCallback) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionsGranted(permission);
            // The phone-state hook fires in addition to onPermissionsGranted, and only for
            // READ_PHONE_STATE in the PermissionCallback form.
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                permissionCallback.onPhoneStatePermission();
            }
        }
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    private static void startPermissionsActivity(Activity activity, String permission, String message) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("permission", permission);
        // message is null when the request came from the PermissionCallback form.
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }
}
