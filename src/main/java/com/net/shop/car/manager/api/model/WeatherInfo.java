/*
 * Collects a city's weather: name, date and pm25 strings, the current day as a WeekWeather, and
 * two keyed maps, one of WeekWeather days and one of Title indexes.
 */
package com.net.shop.car.manager.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 天气信息（当天天气、一周天气、各项指数）
 */
public class WeatherInfo {
	private String cityName;
	private String date;
	private String pm25;
	private WeekWeather currentWeather;// 当天天气
	/**
	 * Both maps are created with the object, so putWeek and putTitle work at once; putting an
	 * existing key replaces its value, and getWeek or getTitle return null for a key never put.
	 */
	private Map<String, WeekWeather> weeks = new HashMap<String, WeekWeather>();// 一周天气
	private Map<String, Title> titles = new HashMap<String, Title>();// 指数

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public WeekWeather getCurrentWeather() {
		return currentWeather;
	}

	public void setCurrentWeather(WeekWeather currentWeather) {
		this.currentWeather = currentWeather;
	}

	public void putWeek(String week, WeekWeather weather) {
		weeks.put(week, weather);
	}

	public WeekWeather getWeek(String week) {
		return weeks.get(week);
	}

	public void putTitle(String key, Title title) {
		titles.put(key, title);
	}

	public Title getTitle(String key) {
		return titles.get(key);
	}
}
