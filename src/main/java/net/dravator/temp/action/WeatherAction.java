/*
 * Fetches a forecast in the background from the URL in the weather_url string resource and parses
 * the JSON array into WeatherModel objects. It caches that list in the application's parameter map
 * under "weather" and returns it as the task result.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import net.dravator.sytl.activity.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.WeatherModel;

public class WeatherAction extends BaseAction {

	private Context context;

	public WeatherAction(Context context) {
		this.context = context;
	}

	public void getWeatherinfo() {
		execute();
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			Scanner scanner = new Scanner(new URL(context.getString(R.string.weather_url)).openStream(), "UTF-8");
			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// response body as one token.
			JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
			scanner.close();
			ArrayList<WeatherModel> modelList = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject day = array.getJSONObject(i);
				modelList.add(new WeatherModel(day.getString("week"), day.getString("temp"), day.getString("weather")));
			}
			UIApplication.application.setParam("weather", modelList);
			return modelList;
		} catch (Exception e) {
			// Any network, parse or missing-key failure gives null, and nothing is cached.
			return null;
		}
	}
}
