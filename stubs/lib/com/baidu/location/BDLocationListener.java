/* Stand-in for the Baidu location SDK (a device and a server that can't be had here): the members the app calls. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
