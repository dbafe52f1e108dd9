/*
 * Router hook that, during statistics initialisation, creates a JRTTSDK object and stores it in
 * the shared map under the key JRTTSDK. The ad and channel hooks add nothing.
 */
package com.brabevel.sdk.routers;

import com.brabevel.other.sdk.JRTTSDK;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.HashMap;

public class BrabeVelStatistics_JRTTSDKRouters implements IRouteLoad {

    @Override
    public void onInitStatistics(HashMap<String, Object> data) {

        JRTTSDK jrttsdk = new JRTTSDK();

        data.put("JRTTSDK", jrttsdk);

    }

    @Override
    public void onInitADs(HashMap<String, Object> data) {


    }

    @Override
    public void onInitChannels(HashMap<String, Object> data) {


    }

}
