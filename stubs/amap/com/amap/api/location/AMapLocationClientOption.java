// Stand-in for AMap location's AMapLocationClientOption: the options the app sets (kept; only once-location changes behaviour).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private boolean onceLocation, mockEnable, gpsFirst;
    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    /**
     * There is no setter for this, unlike the real option's setInterval, so repeated fixes always
     * come every 2000 ms.
     */
    private long interval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }

    public AMapLocationClientOption setMockEnable(boolean mock) { mockEnable = mock; return this; }

    public AMapLocationClientOption setGpsFirst(boolean gps) { gpsFirst = gps; return this; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode m) { mode = m; return this; }

    public boolean isOnceLocation() { return onceLocation; }

    public long getInterval() { return interval; }
}
