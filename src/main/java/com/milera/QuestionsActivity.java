/*
 * Runs an eight-step yes/no questionnaire in which only one step layout is shown at a time, and
 * keeps every answer in the private SharedPreferences file "Apnea" so it survives restarts.
 * onCreate binds the views and calls setSavedState, which restores the stored answers and jumps to
 * the last answered step. Answer clicks paint the chosen button and persist it through
 * setPreferences, while Back and Next move currentViewId one step and repaint through setValues.
 * handleBottomButton shows Next only once the current step has a stored answer, and Next on the
 * last step opens ResultActivity. The BMI step computes its value from pounds, feet and inches
 * rather than a yes/no answer.
 */
package com.milera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.DecimalFormat;

/**
 * Listens for clicks from every answer button and from the Back, Next and BMI calculate buttons,
 * then routes each one by view id in onClick.
 */
public class QuestionsActivity extends Activity implements View.OnClickListener {

	/**
	 * Each question has a yes/no pair. The selected button gets the R.color.orchid background and
	 * the other gets R.color.orchid_lite, and this pattern repeats in setSavedState, setValues and
	 * onClick.
	 */
	private Button snoringYes, snoringNo, tiredYes, tiredNo, breathingYes,
			breathingNo, pressureYes, pressureNo, ageYes, ageNo, circumYes,
			circumNo, genderYes, genderNo, backButton, nextButton,
			bmiCalculate;
	/**
	 * These are the containers for the eight steps, in this order: snoring, tired, breathing,
	 * pressure, bmi, age, circum, gender. handleBack and handleNext swap the visibility of two
	 * neighbours at a time.
	 */
	private View snoringLayout, tiredLayout, breathingLayout, pressureLayout,
			bmiLayout, genderLayout, ageLayout, circumLayout;
	private TextView bmiResult;
	private EditText bmiWeight, bmiHeight, bmiInch;
	/**
	 * Holds the layout id of the visible step. Every switch in setValues, handleBottomButton,
	 * handleBack and handleNext keys on it, so it must be updated before any of those run.
	 */
	private int currentViewId = R.id.snoring_layout;
	/**
	 * Stores answers under the keys snoring, tired, breathing, pressure, age, circum and gender as
	 * booleans. The BMI step stores bmi_value, bmi_weight, bmi_height and bmi_inch as strings.
	 */
	private SharedPreferences preferences;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, and the title layout can
		// only be set after it, so these three calls cannot be reordered.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.questions);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.pre_assessment_title);

		snoringLayout = findViewById(R.id.snoring_layout);
		snoringYes = findViewById(R.id.snoring_yes);
		snoringNo = findViewById(R.id.snoring_no);

		tiredLayout = findViewById(R.id.tired_layout);
		tiredYes = findViewById(R.id.tired_yes);
		tiredNo = findViewById(R.id.tired_no);

		breathingLayout = findViewById(R.id.breathing_layout);
		breathingYes = findViewById(R.id.breathing_yes);
		breathingNo = findViewById(R.id.breathing_no);

		pressureLayout = findViewById(R.id.pressure_layout);
		pressureYes = findViewById(R.id.pressure_yes);
		pressureNo = findViewById(R.id.pressure_no);

		bmiLayout = findViewById(R.id.bmi_layout);
		bmiWeight = findViewById(R.id.bmi_weight);
		bmiHeight = findViewById(R.id.bmi_height);
		bmiInch = findViewById(R.id.bmi_inches);
		bmiCalculate = findViewById(R.id.bmi_calculate);
		bmiResult = findViewById(R.id.bmi_value);

		ageLayout = findViewById(R.id.age_layout);
		ageYes = findViewById(R.id.age_yes);
		ageNo = findViewById(R.id.age_no);

		circumLayout = findViewById(R.id.circum_layout);
		circumYes = findViewById(R.id.circum_yes);
		circumNo = findViewById(R.id.circum_no);

		genderLayout = findViewById(R.id.gender_layout);
		genderYes = findViewById(R.id.gender_yes);
		genderNo = findViewById(R.id.gender_no);

		backButton = findViewById(R.id.back);
		nextButton = findViewById(R.id.next);

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// preferences must be assigned before setSavedState and handleBottomButton run below,
		// because both read it.
		preferences = getSharedPreferences("Apnea", Context.MODE_PRIVATE);

		snoringYes.setOnClickListener(this);
		snoringNo.setOnClickListener(this);

		tiredYes.setOnClickListener(this);
		tiredNo.setOnClickListener(this);

		breathingYes.setOnClickListener(this);
		breathingNo.setOnClickListener(this);

		pressureYes.setOnClickListener(this);
		pressureNo.setOnClickListener(this);

		bmiCalculate.setOnClickListener(this);

		ageYes.setOnClickListener(this);
		ageNo.setOnClickListener(this);

		circumYes.setOnClickListener(this);
		circumNo.setOnClickListener(this);

		genderYes.setOnClickListener(this);
		genderNo.setOnClickListener(this);

		// Restoring comes first because it may move currentViewId to a later step, and the bottom
		// buttons are then sized to that step.
		setSavedState();

		handleBottomButton();
	}

	/**
	 * Checks the keys in questionnaire order. Each key that is present overwrites currentViewId,
	 * shows its own layout and hides the layout of the step just before it, so the last answered
	 * step wins. For example, with snoring, tired and breathing stored, the screen ends on
	 * breathing_layout, and snoring and tired are hidden by the first two blocks.
	 */
	private void setSavedState() {

		if (preferences.contains("snoring")) {
			boolean result = preferences.getBoolean("snoring", false);
			snoringNo.setBackgroundResource(result ? R.color.orchid_lite
					: R.color.orchid);
			snoringYes.setBackgroundResource(result ? R.color.orchid
					: R.color.orchid_lite);

			currentViewId = R.id.snoring_layout;
			snoringLayout.setVisibility(View.VISIBLE);
			tiredLayout.setVisibility(View.GONE);

		}

		if (preferences.contains("tired")) {
			boolean result = preferences.getBoolean("tired", false);
			tiredNo.setBackgroundResource(result ? R.color.orchid_lite
					: R.color.orchid);
			tiredYes.setBackgroundResource(result ? R.color.orchid
					: R.color.orchid_lite);

			currentViewId = R.id.tired_layout;
			snoringLayout.setVisibility(View.GONE);
			tiredLayout.setVisibility(View.VISIBLE);
		}

		if (preferences.contains("breathing")) {
			boolean result = preferences.getBoolean("breathing", false);
			breathingNo.setBackgroundResource(result ? R.color.orchid_lite
					: R.color.orchid);
			breathingYes.setBackgroundResource(result ? R.color.orchid
					: R.color.orchid_lite);

			currentViewId = R.id.breathing_layout;
			tiredLayout.setVisibility(View.GONE);
			breathingLayout.setVisibility(View.VISIBLE);
		}

		if (preferences.contains("pressure")) {
			boolean result = preferences.getBoolean("pressure", false);
			pressureNo.setBackgroundResource(result ? R.color.orchid_lite
					: R.color.orchid);
			pressureYes.setBackgroundResource(result ? R.color.orchid
					: R.color.orchid_lite);

			currentViewId = R.id.pressure_layout;
			breathingLayout.setVisibility(View.GONE);
			pressureLayout.setVisibility(View.VISIBLE);
		}

		// The BMI step counts as answered only when bmi_value exists. The three input strings fall
		// back to "" if missing, and bmi_value holds the unrounded float text written by
		// chkBMIValues, not the one-decimal text shown right after calculating.
		if (preferences.contains("bmi_value")) {
			bmiResult.setText(preferences.getString("bmi_value", ""));
			bmiWeight.setText(preferences.getString("bmi_weight", ""));
			bmiHeight.setText(preferences.getString("bmi_height", ""));
			bmiInch.setText(preferences.getString("bmi_inch", ""));

			currentViewId = R.id.bmi_layout;
			pressureLayout.setVisibility(View.GONE);
			bmiLayout.setVisibility(View.VISIBLE);
		}

		if (preferences.contains("age")) {
			boolean result = preferences.getBoolean("age", false);
			ageNo.setBackgroundResource(result ? R.color.orchid_lite
					: R.color.orchid);
			ageYes.setBackgroundResource(result ? R.color.orchid
					: R.color.orchid_lite);

			currentViewId = R.id.age_layout;
			bmiLayout.setVisibility(View.GONE);
			ageLayout.setVisibility(View.VISIBLE);
		}

		if (preferences.contains("circum")) {
			boolean result = preferences.getBoolean("circum", false);
			circumNo.setBackgroundResource(result ? R.color.orchid_lite
					: R.color.orchid);
			circumYes.setBackgroundResource(result ? R.color.orchid
					: R.color.orchid_lite);

			currentViewId = R.id.circum_layout;
			ageLayout.setVisibility(View.GONE);
			circumLayout.setVisibility(View.VISIBLE);
		}

		if (preferences.contains("gender")) {
			boolean result = preferences.getBoolean("gender", false);
			genderNo.setBackgroundResource(result ? R.color.orchid_lite
					: R.color.orchid);
			// The condition is written inverted here, but it gives the same colours as the other
			// pairs: true marks Yes and false marks No.
			genderYes.setBackgroundResource(!result ? R.color.orchid_lite
					: R.color.orchid);

			currentViewId = R.id.gender_layout;
			circumLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Repaints only the step that currentViewId points to, using its stored answer. An unanswered
	 * step shows both buttons in the lite colour. The BMI case has no else branch, so its fields
	 * keep their current text when nothing is stored. Callers set currentViewId first, and the
	 * method ends by refreshing the bottom buttons.
	 */
	private void setValues() {
		boolean result = false;
		switch (currentViewId) {

		case R.id.snoring_layout: {
			if (preferences.contains("snoring")) {
				result = preferences.getBoolean("snoring", false);
				snoringNo.setBackgroundResource(result ? R.color.orchid_lite
						: R.color.orchid);
				snoringYes.setBackgroundResource(result ? R.color.orchid
						: R.color.orchid_lite);
			} else {
				snoringNo.setBackgroundResource(R.color.orchid_lite);
				snoringYes.setBackgroundResource(R.color.orchid_lite);
			}
		}
			break;

		case R.id.tired_layout: {
			if (preferences.contains("tired")) {
				result = preferences.getBoolean("tired", false);
				tiredNo.setBackgroundResource(result ? R.color.orchid_lite
						: R.color.orchid);
				tiredYes.setBackgroundResource(result ? R.color.orchid
						: R.color.orchid_lite);
			} else {
				tiredNo.setBackgroundResource(R.color.orchid_lite);
				tiredYes.setBackgroundResource(R.color.orchid_lite);
			}
		}
			break;

		case R.id.breathing_layout: {
			if (preferences.contains("breathing")) {
				result = preferences.getBoolean("breathing", false);
				breathingNo.setBackgroundResource(result ? R.color.orchid_lite
						: R.color.orchid);
				breathingYes.setBackgroundResource(result ? R.color.orchid
						: R.color.orchid_lite);
			} else {
				breathingNo.setBackgroundResource(R.color.orchid_lite);
				breathingYes.setBackgroundResource(R.color.orchid_lite);
			}
		}
			break;

		case R.id.pressure_layout: {
			if (preferences.contains("pressure")) {
				result = preferences.getBoolean("pressure", false);
				pressureNo.setBackgroundResource(result ? R.color.orchid_lite
						: R.color.orchid);
				pressureYes.setBackgroundResource(result ? R.color.orchid
						: R.color.orchid_lite);
			} else {
				pressureNo.setBackgroundResource(R.color.orchid_lite);
				pressureYes.setBackgroundResource(R.color.orchid_lite);
			}
		}
			break;

		case R.id.bmi_layout: {
			if (preferences.contains("bmi_value")) {
				bmiResult.setText(preferences.getString("bmi_value", ""));
				bmiWeight.setText(preferences.getString("bmi_weight", ""));
				bmiHeight.setText(preferences.getString("bmi_height", ""));
				bmiInch.setText(preferences.getString("bmi_inch", ""));
			}
		}
			break;

		case R.id.age_layout: {
			if (preferences.contains("age")) {
				result = preferences.getBoolean("age", false);
				ageNo.setBackgroundResource(result ? R.color.orchid_lite
						: R.color.orchid);
				ageYes.setBackgroundResource(result ? R.color.orchid
						: R.color.orchid_lite);
			} else {
				ageNo.setBackgroundResource(R.color.orchid_lite);
				ageYes.setBackgroundResource(R.color.orchid_lite);
			}
		}
			break;

		case R.id.circum_layout: {
			if (preferences.contains("circum")) {
				result = preferences.getBoolean("circum", false);
				circumNo.setBackgroundResource(result ? R.color.orchid_lite
						: R.color.orchid);
				circumYes.setBackgroundResource(result ? R.color.orchid
						: R.color.orchid_lite);
			} else {
				circumNo.setBackgroundResource(R.color.orchid_lite);
				circumYes.setBackgroundResource(R.color.orchid_lite);
			}
		}
			break;

		case R.id.gender_layout: {
			if (preferences.contains("gender")) {
				result = preferences.getBoolean("gender", false);
				genderNo.setBackgroundResource(result ? R.color.orchid_lite
						: R.color.orchid);
				genderYes.setBackgroundResource(result ? R.color.orchid
						: R.color.orchid_lite);
			} else {
				genderNo.setBackgroundResource(R.color.orchid_lite);
				genderYes.setBackgroundResource(R.color.orchid_lite);
			}
		}
			break;

		default:
			break;
		}

		handleBottomButton();
	}

	/**
	 * Back is hidden only on the first step. Next is visible only when the current step's key
	 * exists, which is the only gate stopping handleNext from skipping an unanswered step. On the
	 * BMI step this means Next appears only after a successful calculation.
	 */
	private void handleBottomButton() {
		switch (currentViewId) {

		case R.id.snoring_layout: {
			backButton.setVisibility(View.INVISIBLE);
			if (preferences.contains("snoring")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
			break;

		case R.id.tired_layout: {
			backButton.setVisibility(View.VISIBLE);
			if (preferences.contains("tired")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
			break;

		case R.id.breathing_layout: {
			backButton.setVisibility(View.VISIBLE);
			if (preferences.contains("breathing")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
			break;

		case R.id.pressure_layout: {
			backButton.setVisibility(View.VISIBLE);
			if (preferences.contains("pressure")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
			break;

		case R.id.bmi_layout: {
			backButton.setVisibility(View.VISIBLE);
			if (preferences.contains("bmi_value")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
			break;

		case R.id.age_layout: {
			backButton.setVisibility(View.VISIBLE);
			if (preferences.contains("age")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
			break;

		case R.id.circum_layout: {
			backButton.setVisibility(View.VISIBLE);
			if (preferences.contains("circum")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
			break;

		case R.id.gender_layout: {
			if (preferences.contains("gender")) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
			backButton.setVisibility(View.VISIBLE);
		}
			break;

		default:
			break;
		}
	}

	private void setPreferences(String key, boolean result) {

		// commit updates the in-memory preferences before it returns. That makes contains() in
		// handleBottomButton see the new key and reveal Next right away. The returned success flag
		// is ignored.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, result);
		editor.commit();
		
		// Refreshes the buttons for currentViewId rather than for the key just written. This works
		// because answer buttons are clicked on the step that is currently visible.
		handleBottomButton();
	}

	/**
	 * Checks weight, height and inch in that order; the first empty field gets a toast and focus.
	 * Only whitespace-trimmed length is checked. Each value is parsed as a float, which ignores
	 * surrounding spaces and takes a decimal point.
	 */
	private void chkBMIValues() {

		if (bmiWeight.getText().toString().trim().length() > 0) {
			if (bmiHeight.getText().toString().trim().length() > 0) {
				if (bmiInch.getText().toString().trim().length() > 0) {
					// Converts the height to total inches as feet × 12 + inches. Text that
					// parseFloat cannot read throws NumberFormatException, which propagates out of
					// onClick. Because this is float division, a total of zero inches gives
					// Infinity, or NaN when the weight is also zero, instead of throwing.
					float in = (Float.parseFloat(bmiHeight.getText().toString()) * 12)
							+ Float.parseFloat(bmiInch.getText().toString());
					// weight in pounds, height in inches
					float bmiVal = Float.parseFloat(bmiWeight.getText()
							.toString())
							/ (in * in) * 703.0F;
					// Shows at most one decimal and drops a trailing zero. For example, 150 lb at
					// 5 ft 10 in is 70 in, and 150 / 4900 × 703 ≈ 21.52, which displays as "21.5".
					DecimalFormat df = new DecimalFormat("#.#");
					bmiResult.setText(df.format(bmiVal));

					SharedPreferences.Editor editor = preferences.edit();
					// Saves the raw float text alongside the three typed strings, so that
					// setSavedState and setValues can refill the fields exactly as typed.
					editor.putString("bmi_value", "" + bmiVal);
					editor.putString("bmi_weight", bmiWeight.getText()
							.toString());
					editor.putString("bmi_height", bmiHeight.getText()
							.toString());
					editor.putString("bmi_inch", bmiInch.getText().toString());
					editor.commit();

					// bmi_value now exists, so this call makes Next visible on the BMI step.
					handleBottomButton();
				} else {
					Toast.makeText(QuestionsActivity.this, "Enter inch",
							Toast.LENGTH_SHORT).show();
					bmiInch.requestFocus();
				}
			} else {
				Toast.makeText(QuestionsActivity.this, "Enter height",
						Toast.LENGTH_SHORT).show();
				bmiHeight.requestFocus();
			}
		} else {
			Toast.makeText(QuestionsActivity.this, "Enter weight",
					Toast.LENGTH_SHORT).show();
			bmiWeight.requestFocus();
		}
	}

	/**
	 * Moves one step backward. The first step has no case, so Back does nothing there, and it is
	 * also kept invisible there. Each case sets currentViewId before setValues, because setValues
	 * and the button refresh switch on it.
	 */
	private void handleBack() {
		switch (currentViewId) {
		case R.id.tired_layout: {
			snoringLayout.setVisibility(View.VISIBLE);
			tiredLayout.setVisibility(View.GONE);

			currentViewId = R.id.snoring_layout;
			setValues();
		}
			break;

		case R.id.breathing_layout: {
			tiredLayout.setVisibility(View.VISIBLE);
			breathingLayout.setVisibility(View.GONE);

			currentViewId = R.id.tired_layout;

			setValues();
		}
			break;

		case R.id.pressure_layout: {
			breathingLayout.setVisibility(View.VISIBLE);
			pressureLayout.setVisibility(View.GONE);

			currentViewId = R.id.breathing_layout;
			setValues();

		}
			break;

		case R.id.bmi_layout: {
			pressureLayout.setVisibility(View.VISIBLE);
			bmiLayout.setVisibility(View.GONE);

			currentViewId = R.id.pressure_layout;
			setValues();

		}
			break;

		case R.id.age_layout: {
			bmiLayout.setVisibility(View.VISIBLE);
			ageLayout.setVisibility(View.GONE);

			currentViewId = R.id.bmi_layout;
			setValues();
		}
			break;

		case R.id.circum_layout: {
			ageLayout.setVisibility(View.VISIBLE);
			circumLayout.setVisibility(View.GONE);

			currentViewId = R.id.age_layout;
			setValues();
		}
			break;

		case R.id.gender_layout: {
			circumLayout.setVisibility(View.VISIBLE);
			genderLayout.setVisibility(View.GONE);

			currentViewId = R.id.circum_layout;
			setValues();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Moves one step forward without checking for an answer, relying on handleBottomButton having
	 * hidden Next until one exists. Each case swaps the two layouts, updates currentViewId and
	 * then repaints.
	 */
	public void handleNext() {
		switch (currentViewId) {
		case R.id.snoring_layout: {
			snoringLayout.setVisibility(View.GONE);
			tiredLayout.setVisibility(View.VISIBLE);

			currentViewId = R.id.tired_layout;
			setValues();
		}
			break;

		case R.id.tired_layout: {
			tiredLayout.setVisibility(View.GONE);
			breathingLayout.setVisibility(View.VISIBLE);

			currentViewId = R.id.breathing_layout;

			setValues();
		}
			break;

		case R.id.breathing_layout: {
			breathingLayout.setVisibility(View.GONE);
			pressureLayout.setVisibility(View.VISIBLE);

			currentViewId = R.id.pressure_layout;
			setValues();
		}
			break;

		case R.id.pressure_layout: {
			pressureLayout.setVisibility(View.GONE);
			bmiLayout.setVisibility(View.VISIBLE);

			currentViewId = R.id.bmi_layout;
			setValues();
		}
			break;

		case R.id.bmi_layout: {
			bmiLayout.setVisibility(View.GONE);
			ageLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.age_layout;
			setValues();
		}
			break;

		case R.id.age_layout: {
			ageLayout.setVisibility(View.GONE);
			circumLayout.setVisibility(View.VISIBLE);

			currentViewId = R.id.circum_layout;
			setValues();
		}
			break;

		case R.id.circum_layout: {
			circumLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);

			currentViewId = R.id.gender_layout;
			setValues();
		}
			break;

		case R.id.gender_layout: {
			// The final step hands off to the results screen. finish() takes this activity off the
			// back stack, so returning from results does not reopen the questionnaire.
			startActivity(new Intent(this, ResultActivity.class));
			finish();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Dispatches by view id. Answer buttons repaint the pair immediately and then persist the
	 * choice, and setPreferences refreshes the bottom buttons. Back, Next and calculate delegate
	 * to their own helpers, and unknown ids fall through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.age_yes: {
			ageNo.setBackgroundResource(R.color.orchid_lite);
			ageYes.setBackgroundResource(R.color.orchid);

			setPreferences("age", true);
		}
			break;

		case R.id.age_no: {
			ageNo.setBackgroundResource(R.color.orchid);
			ageYes.setBackgroundResource(R.color.orchid_lite);

			setPreferences("age", false);
		}
			break;

		case R.id.bmi_calculate: {
			chkBMIValues();
		}
			break;
		case R.id.breathing_yes: {
			breathingNo.setBackgroundResource(R.color.orchid_lite);
			breathingYes.setBackgroundResource(R.color.orchid);

			setPreferences("breathing", true);
		}
			break;

		case R.id.breathing_no: {
			breathingNo.setBackgroundResource(R.color.orchid);
			breathingYes.setBackgroundResource(R.color.orchid_lite);

			setPreferences("breathing", false);
		}
			break;

		case R.id.circum_yes: {
			circumNo.setBackgroundResource(R.color.orchid_lite);
			circumYes.setBackgroundResource(R.color.orchid);

			setPreferences("circum", true);
		}
			break;

		case R.id.circum_no: {
			circumNo.setBackgroundResource(R.color.orchid);
			circumYes.setBackgroundResource(R.color.orchid_lite);

			setPreferences("circum", false);
		}
			break;
		case R.id.back: {
			handleBack();
		}
			break;
		case R.id.next: {
			handleNext();
		}
			break;
		case R.id.gender_yes: {
			genderNo.setBackgroundResource(R.color.orchid_lite);
			genderYes.setBackgroundResource(R.color.orchid);

			setPreferences("gender", true);
			// On the last step Next is shown directly after saving, on top of the refresh that
			// setPreferences already performed.
			nextButton.setVisibility(View.VISIBLE);
		}
			break;

		case R.id.gender_no: {
			genderNo.setBackgroundResource(R.color.orchid);
			genderYes.setBackgroundResource(R.color.orchid_lite);

			setPreferences("gender", false);
			nextButton.setVisibility(View.VISIBLE);
		}
			break;

		case R.id.pressure_yes: {
			pressureNo.setBackgroundResource(R.color.orchid_lite);
			pressureYes.setBackgroundResource(R.color.orchid);

			setPreferences("pressure", true);
		}
			break;

		case R.id.pressure_no: {
			pressureNo.setBackgroundResource(R.color.orchid);
			pressureYes.setBackgroundResource(R.color.orchid_lite);

			setPreferences("pressure", false);
		}
			break;

		case R.id.snoring_yes: {
			snoringNo.setBackgroundResource(R.color.orchid_lite);
			snoringYes.setBackgroundResource(R.color.orchid);

			setPreferences("snoring", true);
		}
			break;

		case R.id.snoring_no: {
			snoringYes.setBackgroundResource(R.color.orchid_lite);
			snoringNo.setBackgroundResource(R.color.orchid);

			setPreferences("snoring", false);
		}
			break;

		case R.id.tired_yes: {
			tiredNo.setBackgroundResource(R.color.orchid_lite);
			tiredYes.setBackgroundResource(R.color.orchid);

			setPreferences("tired", true);
		}
			break;

		case R.id.tired_no: {
			tiredYes.setBackgroundResource(R.color.orchid_lite);
			tiredNo.setBackgroundResource(R.color.orchid);

			setPreferences("tired", false);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Only forwards to the superclass. Android calls this only for changes the manifest declares
	 * the activity handles itself. Other changes recreate the activity, and onCreate then restores
	 * the step from preferences.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the analytics tracking for this screen. It is paired with activityStop in onStop,
		// so the two calls must stay in matching lifecycle methods.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	  public void onResume() {
	      super.onResume();
	      // Reports an app activation to the Facebook events logger on every resume, using the
	      // application id from the string resource app_id.
	      AppEventsLogger.activateApp(this, getString(R.string.app_id));
	  }

}
