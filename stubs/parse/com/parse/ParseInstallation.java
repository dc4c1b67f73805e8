// Stand-in for the Parse push/analytics SDK, whose hosted service is gone: it sends nothing.
package com.parse;

public class ParseInstallation {

	public static ParseInstallation getCurrentInstallation() {
		// Fresh object each call, unlike Parse's shared installation.
		return new ParseInstallation();
	}

	public void saveInBackground() {
	}
}
