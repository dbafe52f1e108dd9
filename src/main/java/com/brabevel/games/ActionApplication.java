/*
 * Application class that adds nothing; onCreate only runs BrabeVelApplication's startup.
 */
package com.brabevel.games;

import com.brabevel.yysdk.BrabeVelApplication;

public class ActionApplication extends BrabeVelApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
