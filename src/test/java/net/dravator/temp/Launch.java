/*
 * Opens an app screen under Robolectric and turns its visible views into text. start fires a
 * launch or web-detail intent, builds the activity it names, and waits for queued AsyncTasks.
 * screen walks the view tree.
 */
package net.dravator.temp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dravator.temp.activity.WapDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The url and title come from system properties; when url is absent, the launcher activity
		// opens.
		System.out.print(screen(start(System.getProperty("url"), System.getProperty("title")).getWindow().getDecorView()));
	}

	public static Activity start(String url, String title) throws Exception {
		Activity context = Robolectric.setupActivity(Activity.class);
		if (url == null) {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		} else {
			WapDetailActivity.wapLauncher(context, title, url, false);
		}
		// The stub activity only records the intent. The target is built from that intent, so its
		// real class and extras are used.
		Intent intent = shadowOf(context).getNextStartedActivity();
		Activity activity = (Activity) Robolectric.buildActivity(
				(Class) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		CountDownLatch latch = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this countdown runs only after
		// earlier tasks finish. Idling the looper then delivers their onPostExecute.
		AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
		latch.await();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static String screen(View view) {
		String text = "";
		if (view.isShown() && view.getId() != View.NO_ID) {
			// Each shown view with an id gives one line, "entryName: value". The value is a
			// TextView's text, a WebView's URL or empty, and children follow depth-first.
			text = view.getResources().getResourceEntryName(view.getId()) + ": " + (view instanceof TextView
					? ((TextView) view).getText() : view instanceof WebView ? ((WebView) view).getUrl() : "") + "\n";
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += screen(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}
}
