// Stand-in for the Facebook SDK's app events logger, which is not served here: it reports nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
	}
}
