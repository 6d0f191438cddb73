/*
 * Holds one day's weather as six strings: the week label, weather text, wind, temperature and the
 * picture URLs for day and night. WeatherInfo uses one instance as the current day and keeps
 * others in its week map.
 */
package com.net.shop.car.manager.api.model;

/**
 * 一天的天气
 */
public class WeekWeather {
	private String week;
	private String weather;
	private String wind;
	private String temperature;
	/**
	 * Nothing here checks either URL; both are null until set.
	 */
	private String dayPictureUrl;
	private String nightPictureUrl;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public void setDayPictureUrl(String dayPictureUrl) {
		this.dayPictureUrl = dayPictureUrl;
	}

	public String getNightPictureUrl() {
		return nightPictureUrl;
	}

	public void setNightPictureUrl(String nightPictureUrl) {
		this.nightPictureUrl = nightPictureUrl;
	}

}
