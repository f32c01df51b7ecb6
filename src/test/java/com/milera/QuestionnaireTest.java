/*
 * Drives the agreement, questionnaire, result and instruction screens through Screens, checking
 * what each one stores in the Apnea preferences and which screen it starts next. Answers are
 * either clicked through QuestionsActivity or written straight into the preferences before a
 * screen is created, so each test can begin at a chosen step. The helpers read back a view's
 * background colour and visibility, which is how the screens mark a chosen answer and which
 * buttons they offer.
 */
package com.milera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 5: agreement, questionnaire, risk result and the instructions. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Assumes the view's background is a plain ColorDrawable; any other drawable makes the cast
	 * throw.
	 */
	private static int colour(Activity screen, int id) {
		return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
	}

	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void agreeStoresAgreedAndOpensTheQuestionnaire() {
		AgreementActivity agreement = Screens.start(AgreementActivity.class);
		Screens.click(agreement, R.id.agreement_agree);
		// Agreement is kept as a true Agreed flag in the Apnea preferences; the default of false
		// makes the assertion fail if nothing was written.
		assertTrue(Screens.apnea().getBoolean("Agreed", false));
		assertEquals(QuestionsActivity.class.getName(), Screens.next(agreement));
	}

	@Test
	public void answeringEveryStepOpensTheResult() {
		QuestionsActivity questions = Screens.start(QuestionsActivity.class);
		// Each answer is followed by Next, since the following step only shows after moving on;
		// these four yes/no steps come before the BMI step.
		int[] answers = { R.id.snoring_yes, R.id.tired_no, R.id.breathing_yes, R.id.pressure_no };
		for (int answer : answers) {
			Screens.click(questions, answer);
			Screens.click(questions, R.id.next);
		}
		// 5 ft 6 in is 66 inches, so this BMI is 200 / 66² × 703 = 140600 / 4356, about 32.28.
		type(questions, R.id.bmi_weight, "200");
		type(questions, R.id.bmi_height, "5");
		type(questions, R.id.bmi_inches, "6");
		Screens.click(questions, R.id.bmi_calculate);
		Screens.click(questions, R.id.next);
		// The three steps after the BMI finish the questionnaire, and the last Next starts the
		// result screen.
		for (int answer : new int[] { R.id.age_yes, R.id.circum_no, R.id.gender_yes }) {
			Screens.click(questions, answer);
			Screens.click(questions, R.id.next);
		}

		assertEquals(ResultActivity.class.getName(), Screens.next(questions));
		assertTrue(Screens.apnea().getBoolean("snoring", false));
		// circum is read with a default of true, so this only passes if a false answer was
		// actually stored.
		assertFalse(Screens.apnea().getBoolean("circum", true));
		assertTrue(Screens.apnea().getBoolean("gender", false));
	}

	@Test
	public void nextShowsOnlyOnceAStepIsAnsweredAndBackNotOnTheFirst() {
		QuestionsActivity questions = Screens.start(QuestionsActivity.class);
		// On the first step Back has nowhere to go and Next waits for an answer; INVISIBLE still
		// keeps each button's space in the layout.
		assertEquals(View.INVISIBLE, visibility(questions, R.id.back));
		assertEquals(View.INVISIBLE, visibility(questions, R.id.next));

		Screens.click(questions, R.id.snoring_no);
		assertEquals(View.VISIBLE, visibility(questions, R.id.next));

		// Moving on shows Back and hides Next again until the new step is answered.
		Screens.click(questions, R.id.next);
		assertEquals(View.VISIBLE, visibility(questions, R.id.tired_layout));
		assertEquals(View.VISIBLE, visibility(questions, R.id.back));
		assertEquals(View.INVISIBLE, visibility(questions, R.id.next));
	}

	@Test
	public void reopeningResumesAtTheLastAnsweredStep() {
		// With two answers stored, the screen opens on the tired step with its earlier no marked:
		// orchid for the chosen button, orchid_lite for the other.
		Screens.apnea().edit().putBoolean("snoring", true).putBoolean("tired", false).commit();
		QuestionsActivity questions = Screens.start(QuestionsActivity.class);

		assertEquals(View.GONE, visibility(questions, R.id.snoring_layout));
		assertEquals(View.VISIBLE, visibility(questions, R.id.tired_layout));
		assertEquals(questions.getColor(R.color.orchid), colour(questions, R.id.tired_no));
		assertEquals(questions.getColor(R.color.orchid_lite), colour(questions, R.id.tired_yes));
		assertEquals(View.VISIBLE, visibility(questions, R.id.next));
	}

	@Test
	public void bmiRefusesEachEmptyFieldThenShowsOneDecimalAndStoresItUnrounded() {
		// All four yes/no answers are stored, so one Next from the resumed step lands on the BMI
		// step.
		Screens.apnea().edit().putBoolean("snoring", true).putBoolean("tired", true)
				.putBoolean("breathing", true).putBoolean("pressure", true).commit();
		QuestionsActivity questions = Screens.start(QuestionsActivity.class);
		Screens.click(questions, R.id.next);
		assertEquals(View.VISIBLE, visibility(questions, R.id.bmi_layout));

		int[] fields = { R.id.bmi_weight, R.id.bmi_height, R.id.bmi_inches };
		String[] toasts = { "Enter weight", "Enter height", "Enter inch" };
		String[] values = { "200", "5", "6" };
		// Each round presses Calculate while the current field is still empty, expects that
		// field's toast and focus, checks nothing was stored, and only then fills the field;
		// fields are checked in weight, height, inches order.
		for (int i = 0; i < fields.length; i++) {
			Screens.click(questions, R.id.bmi_calculate);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(questions.findViewById(fields[i]).isFocused());
			assertFalse(Screens.apnea().contains("bmi_value"));
			type(questions, fields[i], values[i]);
		}
		Screens.click(questions, R.id.bmi_calculate);

		assertEquals("32.3", ((TextView) questions.findViewById(R.id.bmi_value)).getText().toString());
		// The stored value is compared with zero tolerance against the unrounded float, while the
		// screen shows it to one decimal.
		assertEquals(200f / (66 * 66) * 703f, Float.parseFloat(Screens.apnea().getString("bmi_value", "")), 0f);
		assertEquals(View.VISIBLE, visibility(questions, R.id.next));

		// A decimal point and surrounding spaces are read as the number.
		type(questions, R.id.bmi_height, " 5 ");
		// 66.5 inches gives 200 / 66.5² × 703 = 140600 / 4422.25, about 31.79, shown as 31.8.
		type(questions, R.id.bmi_inches, "6.5");
		Screens.click(questions, R.id.bmi_calculate);
		assertEquals("31.8", ((TextView) questions.findViewById(R.id.bmi_value)).getText().toString());
	}

	private static String risk() {
		// A fresh result screen rereads whatever the preferences hold at that moment.
		ResultActivity result = Screens.start(ResultActivity.class);
		return ((TextView) result.findViewById(R.id.tvHighLow)).getText().toString();
	}

	@Test
	public void resultShowsTheRiskAndNextOpensTheEarbudInstructions() {
		// Two yes answers are not enough for HIGH.
		Screens.apnea().edit().putBoolean("snoring", true).putBoolean("age", true).commit();
		ResultActivity result = Screens.start(ResultActivity.class);
		assertEquals("LOW", ((TextView) result.findViewById(R.id.tvHighLow)).getText().toString());
		Screens.click(result, R.id.next);
		assertEquals(EarBudInstructionActivity.class.getName(), Screens.next(result));
	}

	@Test
	public void threeRiskAnswersMakeItHighAndABmiOf35Counts() {
		// snoring and gender make two answers; the test expects a BMI of 34.9 not to count,
		// exactly 35 to count as the third, and circum to do the same once the BMI is removed.
		Screens.apnea().edit().putBoolean("snoring", true).putBoolean("gender", true)
				.putString("bmi_value", "34.9").commit();
		assertEquals("LOW", risk());
		Screens.apnea().edit().putString("bmi_value", "35").commit();
		assertEquals("HIGH", risk());
		Screens.apnea().edit().remove("bmi_value").putBoolean("circum", true).commit();
		assertEquals("HIGH", risk());
	}

	@Test
	public void instructionsLeadOnToTheMicrophoneTest() {
		EarBudInstructionActivity earbud = Screens.start(EarBudInstructionActivity.class);
		Screens.click(earbud, R.id.next);
		assertEquals(InstructionActivity.class.getName(), Screens.next(earbud));
		// Next must leave the earbud screen open in the back stack; the instruction screen is then
		// started on its own below.
		assertFalse(earbud.isFinishing());

		InstructionActivity instruction = Screens.start(InstructionActivity.class);
		Screens.click(instruction, R.id.next);
		assertEquals(RecordActivity.class.getName(), Screens.next(instruction));
	}

	@Test
	public void anExitExtraClosesTheEarbudInstructions() {
		Intent quit = new Intent().putExtra("exit", true);
		// With exit set, onCreate finishes before wiring Next; without the extra the screen stays
		// open.
		assertTrue(Screens.start(EarBudInstructionActivity.class, quit).isFinishing());
		assertFalse(Screens.start(EarBudInstructionActivity.class).isFinishing());
	}
}
