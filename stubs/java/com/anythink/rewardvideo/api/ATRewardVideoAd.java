// Stand-in for the AnyThink (TopOn) ad SDK's ATRewardVideoAd (not the SDK): a load succeeds when
// ATSDK.init had an app id and the placement id is set; a show of a ready ad "plays" it at once:
// start, end, reward and close. Every callback is posted on the main looper, like the SDK does.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private final Context context;
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private boolean ready = false;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * 激励发放信息（user_id、user_custom_data 等）
     */
    public void setLocalExtra(Map<String, Object> map) {
        localExtra = map == null ? new HashMap<String, Object>() : new HashMap<>(map);
    }

    /**
     * Decides from ATSDK.appId and the placement id alone, unlike the SDK, which fetches an ad
     * over the network.
     */
    public void load() {
        final String reason;
        if (ATSDK.appId == null || ATSDK.appId.isEmpty()) {
            reason = "ATSDK未初始化（app id为空）";
        } else if (placementId == null || placementId.isEmpty()) {
            reason = "广告位ID为空";
        } else {
            reason = null;
        }
        ready = reason == null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (reason == null) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(new AdError("load failed: " + reason));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Plays a ready ad; an ad that is not ready is not shown.
     */
    public void show(Activity activity) {
        // All four callbacks are posted at once in this fixed order, unlike the SDK, which fires
        // them as a full-screen video plays.
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onReward(info);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
