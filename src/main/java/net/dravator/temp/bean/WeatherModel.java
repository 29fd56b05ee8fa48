/*
 * Immutable holder for one day's forecast: a day label, a temperature text and a weather
 * description.
 */
package net.dravator.temp.bean;

public class WeatherModel {

	private String week;

	private String temp;

	private String weather;

	public WeatherModel(String week, String temp, String weather) {
		this.week = week;
		this.temp = temp;
		this.weather = weather;
	}

	public String getTemp() {
		return temp;
	}

	public String getWeather() {
		return weather;
	}
}
