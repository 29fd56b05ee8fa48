/*
 * Shows one web page, given by title and URL, in a BaseLocalWebView, with a loading or retry
 * overlay and back, forward and refresh buttons. onCreate reads the extras that wapLauncher
 * writes, then initWidget looks up the views, sets up storage and geolocation, installs the
 * progress and navigation callbacks and calls loadUrl last. loadUrl and in-page link clicks
 * disable the header buttons. The progress listener's cancelProgress, or webViewLoadError, turns
 * them back on and switches frameLoadLayout between a spinner and a tap-to-retry prompt. When
 * isHide is true the bottom navigation bar is hidden.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.sytl.activity.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.JavaScriptInterface;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

public class WapDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private UIAlertView alertView;

	private BaseLocalWebView localWebView;

	private FrameLayout frameLoadLayout;

	private RelativeLayout rlBottomLayout;

	private LinearLayout llLoadingLayout;

	private TextView tvClickLoad;

	/**
	 * Replaced by the "title" extra when the intent carries a Bundle; it stays empty otherwise.
	 */
	private String title = "";

	private String link = "";

	private Button btnRight;

	private ImageButton btnBack;
	
	private ImageButton ibtnBack;

	private ImageButton ibtnRefresh;
	
	private ImageButton ibtnGo;

	/**
	 * When true, initWidget hides rlBottomLayout, so the back, forward and refresh controls are
	 * not shown.
	 */
	private boolean isHide;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wap_detail_activity);
		
		// The keys must match those that wapLauncher writes: "title", "url" and "isHide".
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			title = bundle.getString("title");
			link = bundle.getString("url");
			isHide = bundle.getBoolean("isHide");
		}
		initWidget();
	}
	
	/**
	 * 启动方法
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @param isHide
	 */
	public static void wapLauncher(Context context, String title, String url, boolean isHide) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putBoolean("isHide", isHide);		
		launcher(context, WapDetailActivity.class, bundle);
	}

	public void initWidget() {
		alertView = (UIAlertView) findViewById(R.id.alertView);
		localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
		// The page stays hidden until loadingWeb or cancelProgress makes it visible.
		localWebView.setVisibility(View.GONE);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setBackgroundResource(R.xml.back_gray_click);
		btnBack.setOnClickListener(this);

		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);
		btnRight.setVisibility(View.GONE);
		ibtnBack = (ImageButton) findViewById(R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);
		
		ibtnGo = (ImageButton) findViewById(R.id.ibtnGo);
		ibtnGo.setOnClickListener(this);
		
		ibtnRefresh = (ImageButton) findViewById(R.id.ibtnRefresh);
		ibtnRefresh.setOnClickListener(this);

		frameLoadLayout = (FrameLayout) findViewById(R.id.frameLoadLayout);
		rlBottomLayout = (RelativeLayout) findViewById(R.id.rlBottomLayout);
		tvClickLoad = (TextView) findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) findViewById(R.id.llLoadingLayout);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		// Storage settings and the chrome client are set here, before loadUrl at the end of this
		// method starts the first load.
		initHtml5LocalCache();
		localWebView.setWebViewLoadProgressListener(new BaseLocalWebView.WebViewLoadProgressListener() {

			@Override
			public void loadError() {
				webViewLoadError();
			}

			@Override
			public void cancelProgress() {
				// Removes the overlay, shows the page and re-enables the header buttons that
				// loadUrl or a link click disabled.
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
				enableView();
			}
		});

		// Page scripts can reach a JavaScriptInterface bound to this activity under the name
		// "jsInterface".
		localWebView.addJavascriptInterface(
				new JavaScriptInterface(WapDetailActivity.this),
				"jsInterface");
		
		localWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL means the WebView never navigates on its own. URLs
				// ending in "apk" go to DownLoadApk, "tel:" URLs are dropped, and any other URL is
				// loaded here after the header buttons are disabled. An empty URL does nothing.
				if (!TextUtils.isEmpty(url)) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, WapDetailActivity.this);
					} else if (url.startsWith("tel:")) {
						// tel: links are swallowed
					} else {
						disableView();
						view.loadUrl(url);
					}
				}
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// On any SSL error the request is cancelled, and the error is only logged under
				// tag "DEG".
				handler.cancel();
				Log.v("DEG", error.toString());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error reported here switches the screen to the tap-to-retry overlay.
				webViewLoadError();
			}
		});

		if(isHide){
			rlBottomLayout.setVisibility(View.GONE);
		}
		loadUrl();
	}

	private void initHtml5LocalCache() {
		WebSettings ws = localWebView.getSettings();
		ws.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		ws.setDatabasePath(dir);
		ws.setDomStorageEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath(dir);
		localWebView.setWebChromeClient(localWebView.new ProgressChromeClient() {

			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Each quota request is granted twice the estimated size. For example, an estimate
				// of 5 MB yields a 10 MB quota.
				quotaUpdater.updateQuota(estimatedSize * 2);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants location to any requesting origin without remembering the choice (retain
				// false), then also runs the ProgressChromeClient handler.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

		});
	}

	public void loadUrl() {
		// The header buttons stay unclickable until cancelProgress or webViewLoadError enables
		// them again.
		disableView();
		if (UIApplication.application.isHasNetWork()) {
			loadingWeb();
			
			// Posting defers the load to the web view's message queue, so it runs after loadingWeb
			// has shown the spinner.
			localWebView.post(new Runnable() {
				@Override
				public void run() {
					localWebView.loadUrl(link);
				}
			});
		} else {
			// With no network no load is tried: the alert is shown and the retry overlay appears
			// at once.
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		}
	}

	public void webViewLoadError() {
		enableView();
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		// Tapping the overlay retries through loadUrl. Each error replaces this listener with an
		// equivalent one.
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUrl();
			}
		});
	}

	public void loadingWeb() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		// The page and the spinner are both shown while loading, and the retry text is hidden.
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			// btnBack closes the screen, while ibtnBack only steps back in the page history.
			finishactivity(this);
			break;
		case R.id.ibtnBack:			
			localWebView.beforePage();
			break;
		case R.id.ibtnGo:			
			localWebView.nextPage();
			break;
		case R.id.ibtnRefresh:			
			localWebView.refresh();
			break;			
		default:
			break;
		}
	}

	/**
	 * Only the two header buttons are toggled; the bottom navigation buttons stay clickable during
	 * a load.
	 */
	public void disableView() {
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}

	public void enableView() {
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}
}
