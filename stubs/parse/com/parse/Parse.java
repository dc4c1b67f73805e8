// Stand-in for the Parse push/analytics SDK, whose hosted service is gone: it sends nothing.
package com.parse;

import android.content.Context;

public class Parse {

	public static void initialize(Context context, String applicationId, String clientKey) {
	}
}
