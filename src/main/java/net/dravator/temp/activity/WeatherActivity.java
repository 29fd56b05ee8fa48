/*
 * Shows a weather forecast: a header with the first entry's condition, icon and temperature, and a
 * grid with every entry in the list. initWidget first reuses a list cached in the application
 * under "weather". Only when that is absent and the network is up does it start a WeatherAction,
 * whose onPostExecute passes the result to setWeather or hides the weather section. With neither a
 * cache nor a network it shows a network error alert.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.sytl.activity.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.WeatherAction;
import net.dravator.temp.adapter.WeatherAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.common.SubStringUtil;
import net.dravator.temp.view.UIAlertView;

public class WeatherActivity extends BaseActivity {

	private UIAlertView alertView;

	private GridView weatherGridView;

	private WeatherAdapter weatherAdapter;

	private TextView tvWeather;

	private TextView tvWeatherNum;

	private ImageView ivWeatherImg;

	private WeatherAction weatherAction;

	private LinearLayout llWeatherLayout;

	private RelativeLayout rlWeatherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_activity);
		showLeftButton("天气", R.xml.back_wihte_click);
		setTitleTextColor(Color.WHITE);
		setTitleBackgroundColor(Color.TRANSPARENT);
		initWidget();
		// Must follow initWidget, which looks up rlWeatherLayout; before that the field is still
		// null.
		initGestureEvent(rlWeatherLayout, this);
	}

	/**
	 * 启动方法
	 * 
	 * @param context
	 */
	public static void weatherLauncher(Context context) {
		Bundle bundle = new Bundle();
		launcher(context, WeatherActivity.class, bundle);
	}

	public void initWidget() {		
		llWeatherLayout = (LinearLayout) findViewById(R.id.llWeatherLayout);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		tvWeather = (TextView) findViewById(R.id.tvWeather);
		tvWeatherNum = (TextView) findViewById(R.id.tvWeatherNum);
		ivWeatherImg = (ImageView) findViewById(R.id.ivWeatherImg);
		rlWeatherLayout = (RelativeLayout) findViewById(R.id.rlWeatherLayout);
		weatherGridView = (GridView) findViewById(R.id.weatherGridView);
		// The field names week, temp and weather are paired with the first view ids; the adapter
		// also receives ids that have no matching field name.
		weatherAdapter = new WeatherAdapter(this, R.layout.weather_item_layout,
				new int[] { R.id.tvWeek, R.id.tvWeatherNum, R.id.tvWeather, R.id.ivWeathreImg, R.id.lineView },
				WeatherModel.class, new String[] { "week", "temp", "weather" });
		weatherGridView.setAdapter(weatherAdapter);
		Object object = UIApplication.application.getParam("weather");
		if (object != null) {
			// The cached value is assumed to be an ArrayList of WeatherModel; any other type makes
			// this cast throw.
			@SuppressWarnings("unchecked")
			ArrayList<WeatherModel> modelList = (ArrayList<WeatherModel>) object;
			setWeather(modelList);
		} else {
			if (UIApplication.application.isHasNetWork()) {
				weatherAction = new WeatherAction(this);
				weatherAction.setTaskListener(new BaseAction.TaskListener() {

					@Override
					public void onPreExecute() {					
					}

					@Override
					public void onPostExecute() {
						Object obj = weatherAction.getData();
						if (obj != null) {
							llWeatherLayout.setVisibility(View.VISIBLE);
							@SuppressWarnings("unchecked")
							ArrayList<WeatherModel> modelList = (ArrayList<WeatherModel>) obj;
							setWeather(modelList);
						} else {
							llWeatherLayout.setVisibility(View.GONE);
						}
					}
				});
				// The result arrives later in onPostExecute; null data hides llWeatherLayout.
				weatherAction.getWeatherinfo();
			} else {
				alertView.show(R.drawable.network_error, R.string.network_error);
			}
		}
	}

	public void setWeather(ArrayList<WeatherModel> modelList) {
		// A null or empty list leaves every view unchanged.
		if (modelList != null && modelList.size() > 0) {
			try {
				WeatherModel weatherItemEntity = modelList.get(0);
				weatherAdapter.addAll(modelList, true);
				tvWeather.setText(weatherItemEntity.getWeather());
				WeatherAdapter.setWeatherImg(ivWeatherImg, weatherItemEntity.getWeather());
				// Takes the part of temp before the "~" separator, such as the first value of a
				// range like 18~25, for the header.
				int indexOf = SubStringUtil.indexOf(weatherItemEntity.getTemp(), "~");
				tvWeatherNum.setText(SubStringUtil.subString(weatherItemEntity.getTemp(), 0, indexOf));
				// Reached only when every step above succeeds; any exception skips it and is
				// ignored.
				llWeatherLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {			
			}
		}
	}

	public BitmapDrawable loadBitmapImage(int bitmapId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapId, options);
		return new BitmapDrawable(bitmap);
	}
}
