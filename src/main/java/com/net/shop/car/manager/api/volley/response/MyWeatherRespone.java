/*
 * Parses a weather JSON document into a WeatherInfo; unlike the other classes here, it does not
 * extend the Response base. It reads the top-level date and then only the first element of
 * "results". From that element it takes the city, the PM2.5 reading, the indexes keyed by title
 * and the per-day forecasts keyed by their date text. The first forecast also becomes the current
 * weather.
 */
package com.net.shop.car.manager.api.volley.response;

import android.text.TextUtils;

import com.net.shop.car.manager.api.model.Title;
import com.net.shop.car.manager.api.model.WeatherInfo;
import com.net.shop.car.manager.api.model.WeekWeather;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWeatherRespone {
	private WeatherInfo weatherInfo;

	public void parseContent(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Created after the JSON parses but before "results" is read. An empty results array
			// or a missing key therefore leaves a WeatherInfo with only the fields set so far.
			weatherInfo = new WeatherInfo();
			weatherInfo.setDate(StringUtils.filterNull(jsonObject.getString("date")));
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			JSONObject result = jsonArray.getJSONObject(0);
			weatherInfo.setCityName(StringUtils.filterNull(result.getString("currentCity")));
			weatherInfo.setPm25(StringUtils.filterNull(result.getString("pm25")));
			JSONArray indexArray = result.getJSONArray("index");
			JSONObject indexObject;
			Title titleObj;
			String title;
			for (int i = 0; i < indexArray.length(); i++) {
				indexObject = indexArray.getJSONObject(i);
				titleObj = new Title();
				title = StringUtils.filterNull(indexObject.getString("title"));
				titleObj.setTitle(title);
				titleObj.setZs(StringUtils.filterNull(indexObject.getString("zs")));
				titleObj.setTipt(StringUtils.filterNull(indexObject.getString("tipt")));
				titleObj.setDes(StringUtils.filterNull(indexObject.getString("des")));
				weatherInfo.putTitle(title, titleObj);
			}

			JSONArray weekArray = result.getJSONArray("weather_data");
			JSONObject weekObject;
			WeekWeather weather;
			String weekStr;
			for (int i = 0; i < weekArray.length(); i++) {
				weekObject = weekArray.getJSONObject(i);
				weather = new WeekWeather();
				weather.setDayPictureUrl(StringUtils.filterNull(weekObject.getString("dayPictureUrl")));
				weather.setNightPictureUrl(StringUtils.filterNull(weekObject.getString("nightPictureUrl")));
				weather.setWind(StringUtils.filterNull(weekObject.getString("wind")));
				weather.setTemperature(StringUtils.filterNull(weekObject.getString("temperature")));
				weather.setWeather(StringUtils.filterNull(weekObject.getString("weather")));
				weekStr = StringUtils.filterNull(weekObject.getString("date"));
				// The first forecast's label is shortened by splitting its date text on spaces.
				// With exactly three parts, the first and third are joined, so "a b c" becomes
				// "ac". With any other count only the first part is kept, and empty text leaves
				// the week unset. Later days use their date text unchanged.
				if (i == 0) {
				    if (!TextUtils.isEmpty(weekStr)) {
                        String[] strings = weekStr.split(" ");
                        String week = strings[0];
                        if (strings.length == 3) {
                            week = strings[0] + strings[2];
                        }
                        weather.setWeek(week);
                    }
					weatherInfo.setCurrentWeather(weather);
				} else {
					weather.setWeek(weekStr);
				}
				// The map key is always the raw date text, not the shortened label.
				weatherInfo.putWeek(weekStr, weather);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}
}
