/*
 * Shows an agreement screen with a custom title bar; tapping the agree button stores consent in
 * private preferences, opens the questions screen and closes this one.
 */
package com.milera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class AgreementActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.agreement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		
		findViewById(R.id.agreement_agree).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences preferences = getSharedPreferences("Apnea",
				Context.MODE_PRIVATE);

		Editor editor = preferences.edit();
		editor.putBoolean("Agreed", true);
		// commit writes synchronously, so the flag is saved before the next screen starts.
		editor.commit();

		Intent intent = new Intent(this, QuestionsActivity.class);
		startActivity(intent);

		// Removes this screen from the back stack, so Back from the questions screen does not
		// return here.
		finish();
	}
}
