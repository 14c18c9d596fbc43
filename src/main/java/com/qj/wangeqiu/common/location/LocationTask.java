/*
 * Gets the device position from the AMap location client and reports one successful fix as a
 * PositionEntity. getInstance builds a new instance on each call and stores it in the static
 * field. Its constructor starts locating at once, after which the SDK calls onLocationChanged. The
 * class also serves as a map LocationSource: activate keeps the map's listener and builds a client
 * only when none exists, and deactivate stops and destroys the client. The first fix with error
 * code 0 goes to the map listener, then to the OnLocationGetListener, and then the client is torn
 * down, so the listener must be set before that fix arrives. After teardown, start builds a fresh
 * client through init.
 */
package com.qj.wangeqiu.common.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;

public class LocationTask implements LocationSource,
        AMapLocationListener {

    private OnLocationChangedListener onMyLocationChangeListner;
    private Context mContext;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Passed to setOnceLocation on each client this class builds.
     */
    boolean isOnelocation = false;
    private OnLocationGetListener mOnLocationGetListener;

    /**
     * Holds the instance from the latest getInstance call; destroy and deactivate reset it to
     * null.
     */
    public volatile static LocationTask locationtask=null;
    /**
     * Turns false on the first null or failed fix; that branch does nothing else.
     */
    private boolean flag = true;

    private LocationTask(Context context, boolean isOnelocation) {
        this.mContext = context;
        this.isOnelocation = isOnelocation;
        init();
    }

    /**
     * There is no reuse: each call constructs a new instance, and its constructor already starts
     * locating.
     */
    public static LocationTask getInstance(Context context, boolean isOnelocation){
        locationtask=new LocationTask(context, isOnelocation);
        return locationtask;
    }

    public void setOnLocationGetListener(OnLocationGetListener locationGetListener){
        this.mOnLocationGetListener = locationGetListener;
    }

    private void init() {
        mlocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(isOnelocation);
        mlocationClient.setLocationListener(this);
        // Mock positions are off for this client, while the client built in activate allows them
        // and prefers GPS.
        mLocationOption.setMockEnable(false);//是否允许模拟位置
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        // Locating starts during construction, so no start call is needed after getInstance.
        mlocationClient.startLocation();
    }

    public void start(){
        // A null client means deactivate has run, so a new one is built and started; otherwise the
        // existing client is restarted.
        if (mlocationClient==null){
            init();
        }else {
            mlocationClient.startLocation();
        }
    }


    /**
     * Unlike deactivate, this destroys the client but leaves the field pointing at it.
     */
    public void destroy(){
        if (mlocationClient!=null){
            locationtask=null;
            mlocationClient.onDestroy();

        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onMyLocationChangeListner) {
        this.onMyLocationChangeListner = onMyLocationChangeListner;
        // The constructor already built a client, so normally only the map listener is stored
        // here.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(isOnelocation);
            mlocationClient.setLocationListener(this);
            mLocationOption.setMockEnable(true);//是否允许模拟位置
            mLocationOption.setGpsFirst(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        onMyLocationChangeListner = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        locationtask = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a usable fix; anything else, or null, reaches neither listener.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            if (onMyLocationChangeListner != null) {
                onMyLocationChangeListner.onLocationChanged(aMapLocation);
            }

            PositionEntity position = new PositionEntity();

            position.latitue = aMapLocation.getLatitude();//获取纬度

            position.province = aMapLocation.getProvince();// 省信息
            //获取经度
            position.longitude = aMapLocation.getLongitude();
            position.city = aMapLocation.getCity();
            position.district = aMapLocation.getDistrict();
            // A blank address keeps the entity's default "无".
            if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                position.address = aMapLocation.getAddress();
            }
            // Requires setOnLocationGetListener to have been called before the first good fix.
            mOnLocationGetListener.onLocationGet(position);
            mlocationClient.stopLocation();
            // deactivate destroys the client and nulls it, so one success ends locating for this
            // instance until start rebuilds the client.
            deactivate();
        } else {
            if (flag){

                flag = false;
            }

        }
    }
}
