/*
 * Router hook that, during ad initialisation, creates a TopOnSDK object and stores it in the
 * shared map under the key TopOnSDK. The statistics and channel hooks leave the map untouched.
 */
package com.brabevel.sdk.routers;

import com.brabevel.other.sdk.TopOnSDK;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.HashMap;

public class BrabeVelAD_TopOnSDKRouters implements IRouteLoad {


    @Override
    public void onInitStatistics(HashMap<String, Object> data) {


    }

    @Override
    public void onInitADs(HashMap<String, Object> data) {

        TopOnSDK topOnSDK=new TopOnSDK();
        // An entry already stored under this key is replaced.
        data.put("TopOnSDK",topOnSDK);
    }
    @Override
    public void onInitChannels(HashMap<String, Object> data) {


    }

}
