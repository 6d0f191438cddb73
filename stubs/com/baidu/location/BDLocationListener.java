package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's BDLocationListener: the callback a
 * {@link LocationClient} delivers a position to.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
