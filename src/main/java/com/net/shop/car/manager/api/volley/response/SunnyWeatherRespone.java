/*
 * Subclass of MyWeatherRespone that adds no members, so it behaves exactly like it.
 */
package com.net.shop.car.manager.api.volley.response;

public class SunnyWeatherRespone extends MyWeatherRespone {
}
