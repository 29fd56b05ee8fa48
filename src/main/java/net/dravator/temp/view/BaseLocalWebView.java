/*
 * A WebView with JavaScript enabled whose chrome client tells a registered listener, through
 * cancelProgress, when a load reaches 100. Back and forward move only when the history allows it,
 * and refresh reloads the current page.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BaseLocalWebView extends WebView {

	private WebViewLoadProgressListener listener;

	public interface WebViewLoadProgressListener {
		void loadError();

		void cancelProgress();
	}

	public BaseLocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new ProgressChromeClient());
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				// The listener has to be registered before any load completes, because this call
				// is made without a check.
				listener.cancelProgress();
			}
		}
	}

	public void setWebViewLoadProgressListener(WebViewLoadProgressListener listener) {
		this.listener = listener;
	}

	public void beforePage() {
		if (canGoBack()) {
			goBack();
		}
	}

	public void nextPage() {
		if (canGoForward()) {
			goForward();
		}
	}

	public void refresh() {
		reload();
	}
}
