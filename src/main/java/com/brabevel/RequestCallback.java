/*
 * Turns one Retrofit outcome into a call on either the success or the error listener, tagged with
 * the request code it was built with. A body under five characters, a parse or decrypt exception,
 * or a nonzero response code goes to errorListener, with the exceptions of requests 4004 and 5002,
 * which are delivered to successListener. A network failure may instead call
 * successListener.onNoData so the caller can re-send, counted in the shared ApiConfig.retryCount.
 */
package com.brabevel;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.CallbackDataBean;
import com.brabevel.yysdk.bean.UserDataBean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 回调实现，负责 API 响应的统一解析：
 * 1. 读取 response body，为空或过短时按网络错误处理
 * 2. 解析 JSON 并解密 "data" 字段
 * 3. 根据 requestCode 和响应 code 分发到成功或错误回调
 * 4. 请求失败时最多重试 3 次
 */
public class RequestCallback implements Callback<ResponseBody> {

    public final StatusCallback errorListener;
    public int requestCode;
    public final UserDataCallback successListener;

    public RequestCallback(int requestCode, StatusCallback errorListener, UserDataCallback successListener) {
        this.requestCode = requestCode;
        this.errorListener = errorListener;
        this.successListener = successListener;
    }

    /**
     * Returns null when the body is shorter than five characters or could not be read, because a
     * read exception leaves it empty. Either way, a body of "{}" or a missing body is treated as a
     * network error.
     */
    public final String readResponseBody(Response<ResponseBody> res) {
        String body = "";
        try {
            body = res.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null || body.length() < 5) {
            return null;
        } else {
            return body;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // retryCount is a static shared by all requests and is not reset here. Below 3, requests 0
        // and 5004 (and any request when canRetry is false) increment it, refresh the config and
        // call onNoData; every other request reports -1 with the failure message.
        if (ApiConfig.retryCount < 3) {
            if (!ApiConfig.canRetry() || this.requestCode == 0 || this.requestCode == 5004) {
                ApiConfig.retryCount++;
                ApiConfig.refreshConfig();
                this.successListener.onNoData();
            } else {
                this.errorListener.onResult(this.requestCode, -1, t.getMessage() + "\n请确认网络权限是否打开，授权后重新打开应用");
            }
        } else {
            this.errorListener.onResult(this.requestCode, -1, t.getMessage() + "\n请确认网络权限是否打开，授权后重新打开应用");
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // code stays -1 if parsing fails before the response code is read, so the error reports
        // -1; a failure after that point reports the real code.
        int code = -1;
        String responseBody = readResponseBody(response);
        if (responseBody == null) {
            this.errorListener.onResult(this.requestCode, -1, "网络错误，请稍后重试");
            return;
        }
        // Request 4004 gets an empty bean without the body being parsed.
        if (this.requestCode == 4004) {
            this.successListener.onUserData(new UserDataBean());
            return;
        }
        try {
            // The outer JSON carries the payload in its "data" string; RsaUtil.decrypt turns that
            // into JSON holding code and message.
            String data = RsaUtil.decrypt(new JSONObject(responseBody).getString("data"));
            LogUtil.d("data:%s", data);
            JSONObject jsonData = new JSONObject(data);
            code = jsonData.getInt("code");
            // Request 5002, the heartbeat, receives every response code inside the bean, leaving
            // SdkCore.onHeartbeat to decide what to do. Every other request succeeds only on code
            // 0.
            if (this.requestCode == 5002) {
                this.successListener.onUserData(new UserDataBean(code, jsonData.getString("message")));
            } else if (code == 0) {
                this.successListener.onUserData(JsonUtil.fromJson(data, CallbackDataBean.class).getData());
            } else {
                this.errorListener.onResult(this.requestCode, code, jsonData.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.errorListener.onResult(this.requestCode, code, "网络错误，请稍后重试");
        }
    }
}
