/*
 * Carries an event code fixed at construction plus an optional, mutable payload object.
 */
package com.net.shop.car.manager.event;

public class Event {
	public final int eventCode;
	public Object obj;
	
	public Event(int eventCode) {
		this.eventCode = eventCode;
	}
}
