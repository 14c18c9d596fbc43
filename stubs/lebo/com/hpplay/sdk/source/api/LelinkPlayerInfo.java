// Stand-in for the Lebo cast SDK's LelinkPlayerInfo: what to play (type 1 = video) and its url.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    private int type;
    private String url;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
