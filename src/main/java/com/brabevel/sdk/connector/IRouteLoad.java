/*
 * Three no-op-by-default hooks taking a parameter map for channel, ad or statistics setup.
 */
package com.brabevel.sdk.connector;

import java.util.HashMap;

public interface IRouteLoad {

    default void onInitChannels(HashMap<String, Object> param){}

    default void onInitADs(HashMap<String, Object> param){}

    default void onInitStatistics(HashMap<String, Object> param){}

}
