// Stand-in for AMap search's GeocodeSearch: geocoding and reverse geocoding over the POI data file; results reach the
// listener on the main thread with code 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) { }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) { listener = l; }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final GeocodeResult result = new GeocodeResult(query, PoiStore.search(query.getLocationName(), query.getCity()));
        MAIN.post(() -> { if (listener != null) listener.onGeocodeSearched(result, 1000); });
    }

    /** The POIs within the radius, nearest first (at least the nearest one); the area is the nearest POI's. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        List<PoiItem> sorted = PoiStore.nearest(query.getPoint());
        List<PoiItem> around = new ArrayList<>();
        for (PoiItem p : sorted) {
            if (around.isEmpty() || PoiStore.distance(query.getPoint(), p.getLatLonPoint()) <= query.getRadius()) around.add(p);
        }
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(sorted.get(0), around));
        MAIN.post(() -> { if (listener != null) listener.onRegeocodeSearched(result, 1000); });
    }
}
