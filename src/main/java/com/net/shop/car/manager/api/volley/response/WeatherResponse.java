/*
 * Builds a WeatherInfo from the "weather" tag of the "imiweather" reply. Only the first entry of
 * the results array is read: its city and pm25, each index entry keyed by its title, and each
 * weather_data day keyed by its raw date string. The first day also becomes the current weather,
 * with a shortened week label.
 */
package com.net.shop.car.manager.api.volley.response;

import android.text.TextUtils;

import com.net.shop.car.manager.api.model.Title;
import com.net.shop.car.manager.api.model.WeatherInfo;
import com.net.shop.car.manager.api.model.WeekWeather;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherResponse extends Response {

	private WeatherInfo weatherInfo;

	public WeatherResponse() {
		super("imiweather");
	}

	@Override
	public String getContentTag() {
		return "weather";
	}

	@Override
	public void parseContent(String content) {
		try {
			JSONObject j = new JSONObject(content);
			weatherInfo = new WeatherInfo();
			weatherInfo.setDate(StringUtils.filterNull(j.getString("date")));
			JSONArray array = j.getJSONArray("results");
			// If results is empty this throws JSONException. weatherInfo then holds only the date,
			// and the error is printed rather than rethrown.
			JSONObject current = array.getJSONObject(0);

			weatherInfo.setCityName(StringUtils.filterNull(current
					.getString("currentCity")));
			weatherInfo.setPm25(StringUtils.filterNull(current.getString("pm25")));
			array = current.getJSONArray("index");
			for (int i = 0; i < array.length(); i++) {
				j = array.getJSONObject(i);
				Title t = new Title();
				String title = StringUtils.filterNull(j.getString("title"));
				t.setTitle(title);
				t.setZs(StringUtils.filterNull(j.getString("zs")));
				t.setTipt(StringUtils.filterNull(j.getString("tipt")));
				t.setDes(StringUtils.filterNull(j.getString("des")));
				weatherInfo.putTitle(title, t);
			}
			array = current.getJSONArray("weather_data");
			for (int i = 0; i < array.length(); i++) {
				j = array.getJSONObject(i);
				WeekWeather w = new WeekWeather();
				w.setDayPictureUrl(StringUtils.filterNull(j
						.getString("dayPictureUrl")));
				w.setNightPictureUrl(StringUtils.filterNull(j
						.getString("nightPictureUrl")));
				w.setWind(StringUtils.filterNull(j.getString("wind")));
				w.setTemperature(StringUtils.filterNull(j
						.getString("temperature")));
				w.setWeather(StringUtils.filterNull(j.getString("weather")));
				String week = StringUtils.filterNull(j.getString("date"));
				// Day 0 keeps the first space-separated token, plus the third when there are
				// exactly three. For example "Mon 12 (3C)" becomes "Mon(3C)", while "Mon 12"
				// becomes "Mon". An empty date leaves the week unset.
				if (i == 0) {
					if (!TextUtils.isEmpty(week)) {
						String[] strings = week.split(" ");
						String result = strings[0];
						if (strings.length == 3) {
							result += strings[2];
						}
						w.setWeek(result);
					}
					weatherInfo.setCurrentWeather(w);
				} else {
					w.setWeek(week);
				}
				// The key is the unshortened date, not the label set above.
				weatherInfo.putWeek(week, w);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}

}
