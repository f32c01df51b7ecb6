/*
 * Scores a risk level from answers kept in the "Apnea" preferences, shows it, and moves on to the
 * ear bud instruction screen. onCreate counts how many of eight factors hold, seven stored flags
 * plus a BMI of 35 or more. A count of three or more shows HIGH and anything lower shows LOW.
 */
package com.milera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

public class ResultActivity extends Activity implements OnClickListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.question_results);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		Bundle bundle = getIntent().getExtras();
		// An exit extra set to true finishes the activity, though the rest of onCreate still runs
		// before it closes.
		if (bundle != null && bundle.containsKey("exit")) {
			if (bundle.getBoolean("exit"))
				finish();
		}
		findViewById(R.id.next).setOnClickListener(this);
		int count = 0;
		SharedPreferences setting = getSharedPreferences("Apnea", MODE_PRIVATE);
		if (setting.getBoolean("snoring", false)) {
			count++;
		}
		if (setting.getBoolean("tired", false))
			count++;
		if (setting.getBoolean("breathing", false))
			count++;
		if (setting.getBoolean("pressure", false))
			count++;
		// The BMI is stored as text; the "0" default counts as below 35, and text that is not a
		// number makes parseFloat throw.
		if (Float.parseFloat(setting.getString("bmi_value", "0")) >= 35)
			count++;
		if (setting.getBoolean("age", false))
			count++;
		if (setting.getBoolean("circum", false))
			count++;
		if (setting.getBoolean("gender", false))
			count++;
		TextView tv = findViewById(R.id.tvHighLow);
		String risk = "LOW";
		// For example, snoring, tiredness and a BMI of 36 give a count of 3 and so HIGH, while two
		// factors give LOW.
		if (count >= 3)
			risk = "HIGH";
		tv.setText(risk);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.next:
			startActivity(new Intent(this, EarBudInstructionActivity.class));
			finish();
			break;
		}
	}
	
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);		
	}
	
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, getString(R.string.app_id));
	}

}
