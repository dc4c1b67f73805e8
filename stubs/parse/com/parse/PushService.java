// Stand-in for the Parse push/analytics SDK, whose hosted service is gone: it sends nothing.
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
	}
}
