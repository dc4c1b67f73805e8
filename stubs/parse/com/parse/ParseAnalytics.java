// Stand-in for the Parse push/analytics SDK, whose hosted service is gone: it sends nothing.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {

	public static void trackAppOpened(Intent intent) {
	}
}
