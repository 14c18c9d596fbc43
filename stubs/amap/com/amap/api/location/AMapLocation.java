// Stand-in for AMap location's AMapLocation: a fix plus the area of the nearest POI of the search stand-in's data file.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String province = "", city = "", district = "", address = "";

    public AMapLocation(String provider) { super(provider); }

    public int getErrorCode() { return errorCode; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getAddress() { return address; }
}
