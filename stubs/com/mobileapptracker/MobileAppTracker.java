// Stand-in for the MobileAppTracker attribution SDK, which is not served here: it keeps one
// tracker instance and reports nothing.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {

	private static MobileAppTracker instance;

	public static void init(Context context, String advertiserId, String conversionKey) {
		instance = new MobileAppTracker();
	}

	public static MobileAppTracker getInstance() {
		return instance;
	}

	public void setReferralSources(Activity activity) {
	}

	public void setExistingUser(boolean existingUser) {
	}

	public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
	}

	public void measureSession() {
	}
}
