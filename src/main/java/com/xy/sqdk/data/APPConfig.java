/*
 * Holds the storage paths and game URL shared through static fields; init must run before
 * getAPP_preloadPath, which for a files dir "/data/x/files" returns
 * "/data/x/files/sqdk/preloadPath/".
 */
package com.xy.sqdk.data;

import android.app.Activity;

public class APPConfig {
    public static APPConfig ins = new APPConfig();
    public static final String GAME_ID = "sqdk";
    public static String internalStorage;
    public static String externalStorage;

    public void init(Activity mainActivity) {
        internalStorage = mainActivity.getFilesDir().getAbsolutePath();
        externalStorage = internalStorage+"/external";
    }

    public String getAPP_preloadPath() {
        return internalStorage+"/"+GAME_ID+"/preloadPath/";
    }

    public String getAPP_gameUrl() {
        return "https://cdn.game.example/h5_sqdk/index3.html";
    }
}
