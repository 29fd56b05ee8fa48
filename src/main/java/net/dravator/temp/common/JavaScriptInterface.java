/*
 * Holds no state; the constructor takes a context and ignores it.
 */
package net.dravator.temp.common;

import android.content.Context;

public class JavaScriptInterface {

	public JavaScriptInterface(Context context) {
	}
}
