/*
 * A TextView used as an alert: show puts a drawable above the text, sets the string and makes the
 * view visible.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UIAlertView extends TextView {

	public UIAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show(int drawableRes, int stringRes) {
		setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		setText(stringRes);
		setVisibility(VISIBLE);
	}
}
