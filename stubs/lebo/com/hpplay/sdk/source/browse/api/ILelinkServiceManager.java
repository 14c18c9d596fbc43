// Stand-in for the Lebo cast SDK's ILelinkServiceManager.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    void setLelinkSetting(LelinkSetting setting);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();
}
