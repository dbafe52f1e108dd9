/*
 * Asks the server which IP address it sees for this client and hands the answer to a callback as a
 * ConfigModel. The request goes through SdkCore's Retrofit client with an empty field map. The
 * response's "data" string is decrypted with RsaUtil and parsed as JSON, and the nested data.ip is
 * read from it. A decrypt or parse error, or a network failure, still calls the callback, with a
 * model whose fields keep their empty defaults.
 */
package com.brabevel;

import android.app.Activity;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 向服务端询问它看到的地址（sdk/ip）
 */
public class ConfigApi {

    public final ConfigCallback callback;

    public ConfigApi(ConfigCallback callback) {
        this.callback = callback;
    }

    public interface ConfigCallback {
        void onConfigLoaded(ConfigModel configModel);
    }

    /** 失败时也回调，ip 为空 */
    public void request(Activity activity) {
        SdkCore core = SdkCore.getInstance();
        core.apiClient.api.post("sdk/ip", core.buildBody(new HashMap<String, Object>())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ConfigModel model = new ConfigModel();
                try {
                    // Expects outer JSON whose "data" is encrypted text that decrypts to JSON with
                    // a "data" object holding "ip". A null body throws here and ends in the catch
                    // block.
                    String data = RsaUtil.decrypt(new JSONObject(response.body().string()).getString("data"));
                    // optString gives "" when the "ip" key is missing.
                    model.ipAddress = new JSONObject(data).getJSONObject("data").optString("ip");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the callback runs whether parsing succeeded or
                // not.
                callback.onConfigLoaded(model);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onConfigLoaded(new ConfigModel());
            }
        });
    }
}
