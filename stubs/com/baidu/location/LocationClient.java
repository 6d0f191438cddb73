package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's LocationClient. There is no positioning
 * device or location server here: a started client delivers to its listeners
 * (on the main thread, like the SDK) only the position a test or the start
 * command has set with {@link #setTestLocation(double, double, String)}.
 * With none set it delivers nothing. Setting a position while clients are
 * started delivers it to them, as a fix arriving would.
 */
public final class LocationClient {

	private static BDLocation testLocation;
	private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();
	private static Handler mainHandler;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
	}

	/** Test hook: the position every started client reports from now on (bd09ll as given). */
	public static synchronized void setTestLocation(double latitude, double longitude, String city) {
		BDLocation location = new BDLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setCity(city);
		location.setRadius(10f);
		location.setLocType(BDLocation.TypeGpsLocation);
		testLocation = location;
		for (LocationClient client : new ArrayList<LocationClient>(startedClients)) {
			client.deliverLater();
		}
	}

	/** Test hook: no position any more; started clients go silent. */
	public static synchronized void clearTestLocation() {
		testLocation = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		synchronized (LocationClient.class) {
			if (started) {
				return;
			}
			started = true;
			startedClients.add(this);
		}
		deliverLater();
	}

	public void stop() {
		synchronized (LocationClient.class) {
			started = false;
			startedClients.remove(this);
		}
	}

	/** Asks a started client for a fix; 0 = request accepted, 6 = client not started. */
	public int requestLocation() {
		if (!started) {
			return 6;
		}
		deliverLater();
		return 0;
	}

	/**
	 * Coordinate conversion as the SDK does it; "bd09ll2gcj" (Baidu bd09ll to
	 * gcj02) is the conversion the app uses, others are returned unchanged.
	 */
	public static BDLocation getBDLocationInCoorType(BDLocation source, String coorType) {
		BDLocation result = new BDLocation(source);
		if ("bd09ll2gcj".equals(coorType)) {
			double x = source.getLongitude() - 0.0065;
			double y = source.getLatitude() - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
			result.setLongitude(z * Math.cos(theta));
			result.setLatitude(z * Math.sin(theta));
		}
		return result;
	}

	private void deliverLater() {
		synchronized (LocationClient.class) {
			if (pending || !started || testLocation == null) {
				return;
			}
			pending = true;
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location;
				synchronized (LocationClient.class) {
					pending = false;
					if (!started || testLocation == null) {
						return;
					}
					location = new BDLocation(testLocation);
				}
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : copy) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
