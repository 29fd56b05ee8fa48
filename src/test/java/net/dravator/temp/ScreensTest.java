/*
 * Runs screen tests against a local HTTP server on port 8765 that returns answer for every path.
 * Each test opens a screen through Launch.start and checks the text dump from Launch.screen.
 * Together they cover the weather forecast, its caching, bad answers and offline mode, plus web
 * page loading, errors and reload.
 */
package net.dravator.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.dravator.sytl.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * A two-day forecast as JSON with single-quoted keys, which org.json accepts. The first day's
	 * weather selects the rain icon.
	 */
	private String answer = "[{'week':'周一','temp':'12~5℃','weather':'小雨'},{'week':'周二','temp':'9℃','weather':'晴'}]";

	private HttpServer server;

	private Activity activity;

	private WebView webView;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String open(String url) throws Exception {
		activity = Launch.start(url, "新闻");
		webView = (WebView) activity.findViewById(R.id.localWebView);
		return screen();
	}

	private String screen() {
		return Launch.screen(activity.getWindow().getDecorView());
	}

	/**
	 * Removes the active network so that later screens see no connection. Returns the alert line
	 * expected in their dump.
	 */
	private String offline() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return "alertView: " + activity.getString(R.string.network_error);
	}

	@Test
	public void weatherShowsForecastAndKeepsIt() throws Exception {
		// The test expects the first day's "12~5℃" to appear as 12, while the second day's 9℃
		// keeps its unit.
		assertTrue(open(null).contains("tvWeatherNum: 12\ntvWeather: 小雨\n"));
		assertTrue(screen().endsWith("小雨\nlineView: \ntvWeek: 周二\nivWeathreImg: \ntvWeatherNum: 9℃\ntvWeather: 晴\n"));
		assertEquals(R.drawable.weather_rain,
				shadowOf(((ImageView) activity.findViewById(R.id.ivWeatherImg)).getDrawable()).getCreatedFromResId());
		// With the server stopped, a new launch still shows the forecast, which the list cached
		// under "weather" can supply.
		server.stop(0);
		assertTrue(open(null).contains("tvWeather: 小雨"));
	}

	@Test
	public void weatherHidesOnBadAnswerOrOffline() throws Exception {
		answer = "busy";
		// A body that is not JSON makes WeatherAction return null, and the forecast layout is
		// expected to be absent.
		assertFalse(open(null).contains("llWeatherLayout"));
		String alert = offline();
		assertTrue(open(null).contains(alert));
	}

	@Test
	public void wapLoadsAndShowsPage() throws Exception {
		assertTrue(open("http://localhost/news").contains("tvTitle: 新闻\nlocalWebView: http://localhost/news\nframeLoadLayout: \nllLoadingLayout"));
		webView.getWebChromeClient().onProgressChanged(webView, 100);
		// Progress 100 is expected to hide the loading layout, so the page is followed directly by
		// the bottom bar.
		assertTrue(screen().contains("news\nrlBottomLayout"));
		long[] quota = {0};
		// The test requests an estimated 5 with a quota of 0 and expects the updater to receive
		// 10.
		webView.getWebChromeClient().onExceededDatabaseQuota("", "", 0, 5, 0, q -> quota[0] = q);
		assertEquals(10, quota[0]);
		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wapOffersReloadWhenPageFailsOrOffline() throws Exception {
		open("http://localhost/news");
		// Simulates a load error; the screen should then show the click-to-load prompt.
		webView.getWebViewClient().onReceivedError(webView, -2, "", "");
		assertTrue(screen().contains("新闻\nframeLoadLayout: \ntvClickLoad: 加载失败"));
		activity.findViewById(R.id.frameLoadLayout).performClick();
		assertTrue(screen().contains("llLoadingLayout"));
		String alert = offline();
		// Opening a page while offline still shows the reload prompt, together with the network
		// alert.
		assertTrue(open("http://localhost/news").contains("tvClickLoad"));
		assertTrue(screen().contains(alert));
	}
}
