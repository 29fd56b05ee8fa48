/*
 * Exposes the single application instance through a static field and keeps an in-memory key-value
 * map that components share. It also reports whether an active connected network exists.
 */
package net.dravator.temp.application;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public class UIApplication extends Application {

	public static UIApplication application;

	private HashMap<String, Object> params = new HashMap<>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The field is set here, so it stays null until the application has been created.
		application = this;
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	public void setParam(String key, Object value) {
		params.put(key, value);
	}

	public boolean isHasNetWork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
