/* Stand-in for the Baidu location SDK (a device and a server that can't be had here): the members the app calls. */
package com.baidu.location;

/** A fix; no fix leaves latitude and longitude at Double.MIN_VALUE, as the SDK does. No address lookup. */
public class BDLocation {

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;

	public BDLocation() {
	}

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}
}
