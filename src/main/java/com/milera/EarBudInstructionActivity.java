package com.milera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Tells the user to plug in the earbuds. It stays in the back stack, so RecordingActivity's Quit
 * can return to it with FLAG_ACTIVITY_CLEAR_TOP and an "exit" extra of true, which closes it.
 */
public class EarBudInstructionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.earbud);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		if (getIntent().getBooleanExtra("exit", false)) {
			finish();
			return;
		}
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			startActivity(new Intent(this, InstructionActivity.class));
			break;
		}
	}
}
