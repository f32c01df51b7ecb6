package com.milera;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shown once SendActivity has uploaded the recordings; its layout shows R.string.sleep_result.
 */
public class SleepResult extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sleep_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
	}
}
