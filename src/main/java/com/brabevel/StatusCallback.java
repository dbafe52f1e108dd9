/*
 * Callback that receives an operation's outcome as a status, a code and a message.
 */
package com.brabevel;

public interface StatusCallback {
    void onResult(int status, int code, String msg);
}
