// Part of the AMap search stand-in (no counterpart in the real SDK): the POI data file /com/amap/api/services/pois.json
// and the searches over it (keyword + city match, nearest by distance).
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiStore {
    private static List<PoiItem> pois;

    public static synchronized List<PoiItem> all() {
        if (pois == null) {
            List<PoiItem> list = new ArrayList<>();
            try (InputStream in = PoiStore.class.getResourceAsStream("/com/amap/api/services/pois.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new PoiItem(o.getString("name"), o.getString("address"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")),
                            o.getString("province"), o.getString("city"), o.getString("citycode"), o.getString("district"), o.optString("township", "")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read pois.json", e);
            }
            pois = Collections.unmodifiableList(list);
        }
        return pois;
    }

    /** POIs whose name, address or district contains keyword (all for an empty one), in city (name, or code; all for an empty one). */
    public static List<PoiItem> search(String keyword, String city) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : all()) {
            boolean inCity = city == null || city.isEmpty() || city.equals(p.getCityCode()) || p.getCityName().contains(city) || city.contains(p.getCityName());
            boolean hit = keyword == null || keyword.isEmpty() || p.getTitle().contains(keyword) || p.getSnippet().contains(keyword) || p.getAdName().contains(keyword);
            if (inCity && hit) found.add(p);
        }
        return found;
    }

    /** All POIs, nearest first. */
    public static List<PoiItem> nearest(final LatLonPoint point) {
        List<PoiItem> sorted = new ArrayList<>(all());
        Collections.sort(sorted, (a, b) -> Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint())));
        return sorted;
    }

    /** Metres between two points (haversine). */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude()), dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
