// Stand-in for the Lebo cast SDK's LelinkServiceManager: browsing finds the TVs named by the setting lebo.devices
// (comma-separated, default "客厅电视,卧室电视") and reports them (code 1) on the main thread unless stopped first.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static LelinkServiceManager instance;
    private LelinkSetting setting;
    private IBrowseListener listener;
    private int browseRound;

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) instance = new LelinkServiceManager();
        return instance;
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) { this.setting = setting; }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) { this.listener = listener; }

    @Override
    public void browse(int type) {
        final int round = ++browseRound;
        final List<LelinkServiceInfo> found = new ArrayList<>();
        for (String name : System.getProperty("lebo.devices", "客厅电视,卧室电视").split(",")) {
            if (!name.trim().isEmpty()) found.add(new LelinkServiceInfo(name.trim()));
        }
        MAIN.post(() -> {
            if (round == browseRound && listener != null) listener.onBrowse(setting == null ? -1 : 1, found);
        });
    }

    @Override
    public void stopBrowse() { browseRound++; }
}
