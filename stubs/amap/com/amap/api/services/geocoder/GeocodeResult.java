// Stand-in for AMap search's GeocodeResult: the places that match the queried name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<PoiItem> pois;

    public GeocodeResult(GeocodeQuery query, List<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public GeocodeQuery getGeocodeQuery() { return query; }

    public List<PoiItem> getPois() { return pois; }
}
