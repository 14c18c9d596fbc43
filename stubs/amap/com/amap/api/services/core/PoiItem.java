// Stand-in for AMap search's PoiItem: one place of the POI data file.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, provinceName, cityName, cityCode, adName, township;
    private final LatLonPoint point;

    public PoiItem(String title, String snippet, LatLonPoint point, String provinceName, String cityName, String cityCode, String adName, String township) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.township = township;
    }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }

    public LatLonPoint getLatLonPoint() { return point; }

    public String getProvinceName() { return provinceName; }

    public String getCityName() { return cityName; }

    public String getCityCode() { return cityCode; }

    public String getAdName() { return adName; }

    public String getTownship() { return township; }
}
