/*
 * Mutable holder for a position's coordinates, address, snippet, city and region names. Display
 * fields default to "无" and region fields to empty strings, so any field a producer leaves unset
 * keeps that default. street starts null.
 */
package com.qj.wangeqiu.common.location;

public class PositionEntity {

	public PositionEntity() {
		super();
	}

	/**
	 * 纬度
	 */
	public double latitue = 0;

	/**
	 * 经度
	 */
	public double longitude = 0;

	/**
	 * 位置信息
	 */
	public String address = "无";

	/**
	 * 位置信息
	 */
	public String snip = "无";

	/**
	 * 城市信息
	 */
	public String city = "无";

	public String headAdd = "无";

	public String street;

	public String district = "";

	public String province = "";
	public String districtCode = "";
    public String cityCode = "";

	/**
	 * Used for POI hits; fields not passed here keep their defaults.
	 */
	public PositionEntity(double latitue, double longitude, String address, String city,String snip) {
		super();
		this.latitue = latitue;
		this.longitude = longitude;
		this.address = address;
		this.city = city;
		this.snip = snip;
	}

}
