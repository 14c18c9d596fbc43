/*
 * Wraps an AMap GeocodeSearch to turn coordinates into an address asynchronously. getAddress
 * queues a reverse-geocode query with a radius of 50, and the SDK answers through
 * onRegeocodeSearched on this object, which the constructor registered as the search listener. On
 * result code 1000, the callback writes the district and a township into the entity held by
 * UserManager. When no township is given, it uses a POI whose name ends in 镇. It then builds a
 * PositionEntity from the same result and hands it to the listener given to
 * setOnLocationGetListener. getLatlon sends forward-geocode queries, but their callback ignores
 * the result.
 */
package com.qj.wangeqiu.common.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.qj.wangeqiu.main.UserManager;

import java.util.List;

public class GeoCodeHelper implements GeocodeSearch.OnGeocodeSearchListener{
    /**
     * Radius passed to every reverse-geocode query that getAddress builds.
     */
    private static final float SEARCH_RADIUS = 50;
    private GeocodeSearch geocoderSearch;
    private OnLocationGetListener mOnLocationGetListener;

    public GeoCodeHelper(Context context) {
        geocoderSearch = new GeocodeSearch(context);
        // Results only come back through the registered listener, so this registration is what
        // lets onRegeocodeSearched run at all.
        init();
    }

    private void init() {
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 地址=>坐标
     */
    public void getLatlon(String name, String city) {
        GeocodeQuery query = new GeocodeQuery(name, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * 坐标=>地址
     */
    public void getAddress(double latitude,double longitude) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // GeocodeSearch.AMAP marks the point as AMap coordinates; the answer arrives later in
        // onRegeocodeSearched, not as a return value.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, SEARCH_RADIUS, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Forward-geocode results are discarded here, so getLatlon produces nothing a caller can
     * observe through this class.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regecodeResult, int resultCode) {
        // Any other result code leaves both the shared entity and the listener untouched.
        if (resultCode == 1000) {
            if (regecodeResult != null) {
                // This write happens even with no listener set, so other readers of the
                // UserManager entity see the district regardless.
                UserManager.INSTANCE.getMEntity().district = regecodeResult.getRegeocodeAddress().getDistrict();

                String township = regecodeResult.getRegeocodeAddress().getTownship();
                // 没有乡镇信息时，取第一个以“镇”结尾的POI名称
                if (TextUtils.isEmpty(township)){
                    // POIs are scanned in list order and the first match wins, e.g. empty township
                    // with titles "A村", "B镇", "C镇" gives street "B镇". With no match the empty
                    // township is stored as is.
                    for (PoiItem poi : regecodeResult.getRegeocodeAddress().getPois()) {
                        if (poi.getTitle().endsWith("镇")){
                            township = poi.getTitle();
                            break;
                        }
                    }
                }
                UserManager.INSTANCE.getMEntity().street = township;
            }
            // The address uses the raw township, not the POI fallback above. For example, township
            // "X" plus first POI title "Y" gives "XY". This path and snip both read the first POI;
            // with none, the address is the township alone and snip is empty.
            if (regecodeResult!=null&&regecodeResult.getRegeocodeAddress()!=null && mOnLocationGetListener!=null){
                List<PoiItem> pois = regecodeResult.getRegeocodeAddress().getPois();
                String address = regecodeResult.getRegeocodeAddress().getTownship()
                        +(pois.isEmpty() ? "" : pois.get(0).getTitle());

                String city = regecodeResult.getRegeocodeAddress().getCity();
                String citycode =  regecodeResult.getRegeocodeAddress().getCityCode();
                // Snippet comes from the same first POI whose title ends the address.
                String snip = pois.isEmpty() ? "" : pois.get(0).getSnippet();
                String district = regecodeResult.getRegeocodeAddress().getDistrict();
                PositionEntity position = new PositionEntity();
                position.address = address;
                position.city = city;
                position.snip = snip;
                // Coordinates come from the query point, not from any POI, so they echo what
                // getAddress was given.
                position.longitude = regecodeResult.getRegeocodeQuery().getPoint().getLongitude();
                position.latitue = regecodeResult.getRegeocodeQuery().getPoint().getLatitude();
                position.snip = snip;
                position.district = district;
                position.cityCode = citycode;
                mOnLocationGetListener.onRegecodeGet(position);
            }


        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and with none set no
     * PositionEntity is built.
     */
    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        this.mOnLocationGetListener = onLocationGetListener;
    }
}
