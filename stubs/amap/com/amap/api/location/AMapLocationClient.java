// Stand-in for AMap location's AMapLocationClient: the device position comes from the settings amap.lat / amap.lng
// (default central Changsha); fixes reach the listener on the main thread, once or every interval until stopped.
// An unreadable setting gives a fix with error code 4.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

public class AMapLocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) started = false;
            else MAIN.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(locate());
        }
    };

    /**
     * The context is ignored here; the real client uses it to reach the device's location
     * services, while this one takes its position from system properties in locate.
     */
    public AMapLocationClient(Context context) { }

    public void setLocationListener(AMapLocationListener l) { listener = l; }

    public void setLocationOption(AMapLocationClientOption o) { option = o; }

    public void startLocation() {
        if (started) return;
        started = true;
        MAIN.post(tick);
    }

    public void stopLocation() {
        started = false;
        MAIN.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation locate() {
        AMapLocation loc = new AMapLocation("amap");
        try {
            loc.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "28.1963")));
            loc.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "112.9768")));
        } catch (NumberFormatException e) {
            loc.errorCode = 4;
            return loc;
        }
        PoiItem near = PoiStore.nearest(new LatLonPoint(loc.getLatitude(), loc.getLongitude())).get(0);
        loc.province = near.getProvinceName();
        loc.city = near.getCityName();
        loc.district = near.getAdName();
        loc.address = near.getProvinceName() + near.getCityName() + near.getAdName() + near.getSnippet() + "靠近" + near.getTitle();
        return loc;
    }
}
