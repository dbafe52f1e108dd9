// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge (not the engine): there is no
// script engine here, so the script is printed; it is what the game's script would receive.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * 把要执行的脚本打印出来（游戏脚本会收到的内容）
     */
    public static void evalString(String script) {
        System.out.println("[js] " + script);
    }
}
