package com.brabevel.yysdk.callback;

/**
 * 区服可进入回调。
 */
public interface ServerCanEnterCallBack {

    /** 玩家可以进入该区服 */
    void canEnter();
}
