/*
 * Fills list rows from WeatherModel items by reflection. Each name in fields is read from
 * itemClass and written into the TextView at the same index of viewIds. The next two ids then
 * receive the weather icon and a divider.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.dravator.sytl.activity.R;
import net.dravator.temp.bean.WeatherModel;

public class WeatherAdapter extends ArrayAdapter<WeatherModel> {

	private int layoutId;

	/**
	 * Holds fields.length + 2 ids: the text views in field order, then the image view, then the
	 * divider.
	 */
	private int[] viewIds;

	private Class<?> itemClass;

	private String[] fields;

	public WeatherAdapter(Context context, int layoutId, int[] viewIds, Class<?> itemClass, String[] fields) {
		super(context, layoutId);
		this.layoutId = layoutId;
		this.viewIds = viewIds;
		this.itemClass = itemClass;
		this.fields = fields;
	}

	public void addAll(ArrayList<WeatherModel> modelList, boolean clear) {
		if (clear) {
			clear();
		}
		addAll(modelList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutId, null);
		}
		WeatherModel model = getItem(position);
		for (int i = 0; i < fields.length; i++) {
			// A missing field, a non-String value or an absent view is skipped silently, and that
			// view keeps its previous text.
			try {
				Field field = itemClass.getDeclaredField(fields[i]);
				field.setAccessible(true);
				((TextView) convertView.findViewById(viewIds[i])).setText((String) field.get(model));
			} catch (Exception e) {
			}
		}
		setWeatherImg((ImageView) convertView.findViewById(viewIds[fields.length]), model.getWeather());
		// Only the last row hides its divider; with 2 items, position 1 hides it.
		convertView.findViewById(viewIds[fields.length + 1])
				.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	public static void setWeatherImg(ImageView imageView, String weather) {
		int resId = R.drawable.weather_default;
		// Keywords are tested in this order and the first match wins, so "小雨" shows rain. Text
		// with no match keeps the default icon.
		if (weather.contains("雨")) {
			resId = R.drawable.weather_rain;
		} else if (weather.contains("雪")) {
			resId = R.drawable.weather_snow;
		} else if (weather.contains("云") || weather.contains("阴")) {
			resId = R.drawable.weather_cloudy;
		} else if (weather.contains("晴")) {
			resId = R.drawable.weather_sunny;
		}
		imageView.setImageResource(resId);
	}
}
