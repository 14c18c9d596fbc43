// Stand-in for AMap search's RegeocodeAddress: the area of the POI nearest to the point, and the POIs around it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final PoiItem nearest;
    private final List<PoiItem> pois;

    public RegeocodeAddress(PoiItem nearest, List<PoiItem> pois) {
        this.nearest = nearest;
        this.pois = pois;
    }

    public String getProvince() { return nearest.getProvinceName(); }

    public String getCity() { return nearest.getCityName(); }

    public String getCityCode() { return nearest.getCityCode(); }

    public String getDistrict() { return nearest.getAdName(); }

    public String getTownship() { return nearest.getTownship(); }

    public List<PoiItem> getPois() { return pois; }
}
