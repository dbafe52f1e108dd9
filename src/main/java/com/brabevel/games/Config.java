/*
 * Package-private static settings; CocosFun reads Brabevel_gameId and passes it to script after a
 * successful login.
 */
package com.brabevel.games;

/**
 * 游戏配置
 *
 */
public class Config {

    static String Brabevel_appKey = "YOUR_BRABEVEL_APP_KEY";
    static String Brabevel_gameId = "YOUR_BRABEVEL_GAME_ID";
    static String Brabevel_gameVersion = "1.0.0";
    static boolean IS_LOG = false; // 日志开关
}
