/*
 * Exposes a custom permission name as a reusable string constant.
 */
package com.net.shop.car.manager;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.net.shop.car.manager.permission.JPUSH_MESSAGE";
	}
}
