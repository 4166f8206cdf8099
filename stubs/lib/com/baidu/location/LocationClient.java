/* Stand-in for the Baidu location SDK (a device and a server that can't be had here): hands Android's last known
 * location, as a BDLocation, to the registered listeners on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 6;
		}
		final BDLocation fix = lastKnown();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}

	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null) {
					return new BDLocation(l.getLatitude(), l.getLongitude());
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: try the next one
			}
		}
		return new BDLocation();
	}
}
