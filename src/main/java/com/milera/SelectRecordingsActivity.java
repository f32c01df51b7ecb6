package com.milera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the milera<N>.csv recordings that RecordingActivity leaves in the files folder, each with
 * a tick box. Next hands the ticked ones to SendActivity through App.FilesToSend.
 */
public class SelectRecordingsActivity extends Activity implements View.OnClickListener {

	private LinearLayout recordings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.select_recordings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		findViewById(R.id.next).setOnClickListener(this);

		recordings = findViewById(R.id.recordings);
		// RecordingActivity numbers its files from 1 without gaps.
		File csv;
		for (int count = 1; (csv = new File(getFilesDir(), "milera" + count + ".csv")).exists(); count++) {
			CheckBox box = new CheckBox(this);
			box.setText(csv.getName());
			box.setTag(csv);
			recordings.addView(box);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			App.FilesToSend = new ArrayList<File>();
			for (int i = 0; i < recordings.getChildCount(); i++) {
				CheckBox box = (CheckBox) recordings.getChildAt(i);
				if (box.isChecked())
					App.FilesToSend.add((File) box.getTag());
			}
			startActivity(new Intent(this, SendActivity.class));
			break;
		}
	}
}
