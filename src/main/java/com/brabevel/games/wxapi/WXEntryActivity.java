/*
 * Receives WeChat callbacks for the app: onStart hands the launching intent to the WeChat API,
 * which calls back onReq or onResp on this activity. onResp reads the response as a login result,
 * passes its code and state to BrabeVel.thirdPartyLogin and closes the activity. Requests are
 * ignored.
 */
package com.brabevel.games.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabevel.yysdk.BrabeVel;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id comes from the BrabeVel SDK, so that SDK must already be initialised.
        api = WXAPIFactory.createWXAPI(this, BrabeVel.getInstance().getWXId(), false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start of the activity, each time with the intent that launched it.
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        SendAuth.Resp sendResp=(SendAuth.Resp)resp;

        BrabeVel.getInstance().thirdPartyLogin(sendResp.code, sendResp.state);
        finish();
    }
}
