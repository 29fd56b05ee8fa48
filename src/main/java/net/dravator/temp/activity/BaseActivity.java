/*
 * Shared screen helpers that rely on a title bar with the ids tvTitle, btnBack and rlTitleLayout.
 * They set title text and colours, wire the back button, start another activity with extras, and
 * finish an activity on a rightward swipe.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.dravator.sytl.activity.R;

public class BaseActivity extends Activity {

	public static void launcher(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(new Intent(context, cls).putExtras(bundle));
	}

	public void showLeftButton(String title, int backgroundRes) {
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		findViewById(R.id.btnBack).setBackgroundResource(backgroundRes);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This closes this activity, not the one passed to initGestureEvent.
				finishactivity(BaseActivity.this);
			}
		});
	}

	public void setTitleTextColor(int color) {
		((TextView) findViewById(R.id.tvTitle)).setTextColor(color);
	}

	public void setTitleBackgroundColor(int color) {
		findViewById(R.id.rlTitleLayout).setBackgroundColor(color);
	}

	public void initGestureEvent(View view, final Activity activity) {
		view.setOnTouchListener(new View.OnTouchListener() {

			private float downX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The x position where the touch starts is recorded. On release, a move of more
				// than 100 pixels to the right finishes the activity: down at 50 and up at 200
				// qualifies. Returning true consumes every event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX > 100) {
					finishactivity(activity);
				}
				return true;
			}
		});
	}

	public void finishactivity(Activity activity) {
		activity.finish();
	}
}
