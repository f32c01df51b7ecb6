/*
 * Runs the microphone test, overnight recording, recording picker and sleep recorder against
 * FedMicrophone, which feeds a ±400 square wave at roughly real-time speed. Because the microphone
 * is read on background threads, each test clicks a button and then lets Screens.run pump the main
 * looper for a set time before looking at bars, files, labels or threads. Dialogs are answered
 * through pressDialog, and where a screen leads is read from the intent it started last.
 */
package com.milera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6, 7, 8 and 11: microphone test, overnight recording, choosing recordings, sleep recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

	/**
	 * Returns the colour of one bar in the amplitude strip, assuming each bar's background is a
	 * ColorDrawable.
	 */
	private static int bar(android.app.Activity screen, int index) {
		View bar = ((LinearLayout) screen.findViewById(R.id.amplitude)).getChildAt(index);
		return ((ColorDrawable) bar.getBackground()).getColor();
	}

	/**
	 * Clicks a button of the most recent AlertDialog, then drains the main looper so that the
	 * click's follow-up, such as starting another screen, has happened before asserting.
	 */
	private static void pressDialog(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void microphoneTestLightsTheBarsFromTheSignalAndReleasesItOnLeaving() throws Exception {
		// Created before the screen so the recorder it opens gets this wave and is kept in
		// microphone.recorder.
		FedMicrophone microphone = new FedMicrophone(400);
		ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
		RecordActivity record = controller.get();
		Screens.click(record, R.id.start);
		Screens.run(400);

		// The square wave's energy is all in the last coefficient, which lights one bar; silence
		// would light two.
		assertEquals(Color.BLUE, bar(record, 0));
		assertEquals(Color.WHITE, bar(record, 1));

		Screens.click(record, R.id.next);
		assertEquals(RecordingActivity.class.getName(), Screens.next(record));
		// Pausing and stopping the screen is expected to stop the recorder and release it, which
		// leaves it uninitialized.
		controller.pause().stop();
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, microphone.recorder.getRecordingState());
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.recorder.getState());

		RecordActivity again = Screens.start(RecordActivity.class);
		// Back is expected to start InstructionActivity anew.
		Screens.click(again, R.id.back);
		assertEquals(InstructionActivity.class.getName(), Screens.next(again));
	}

	/** Presses Start twice and counts the threads then reading the microphone that were not before. */
	private static int readersAfterTwoStarts(android.app.Activity screen) throws Exception {
		// Only threads alive now are excluded, so readers left by earlier screens or tests are not
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		for (int i = 0; i < 2; i++) {
			Screens.click(screen, R.id.start);
			Screens.run(200);
		}
		int count = 0;
		// A count of one means the second Start did not leave a second reader running beside the
		// first.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("AudioRecorder Thread") && !before.contains(thread))
				count++;
		return count;
	}

	@Test
	public void aSecondStartLeavesOneThreadReadingTheMicrophone() throws Exception {
		new FedMicrophone(400);
		RecordActivity record = Screens.start(RecordActivity.class);
		assertEquals(1, readersAfterTwoStarts(record));
		Screens.click(record, R.id.next);

		SleepingActivity sleeping = Screens.start(SleepingActivity.class);
		assertEquals(1, readersAfterTwoStarts(sleeping));
		Screens.click(sleeping, R.id.stop);
	}

	@Test
	public void recordingWritesTheLevelRowsAndTheRawSamples() throws Exception {
		new FedMicrophone(400);
		// Merely opening the screen creates milera1.csv in the empty files folder, before Start.
		RecordingActivity recording = Screens.start(RecordingActivity.class);
		File csv = new File(recording.getFilesDir(), "milera1.csv");
		assertTrue(csv.exists());

		Screens.click(recording, R.id.start);
		// About 1.5 seconds of recording, then time for Stop to finish writing.
		Screens.run(1500);
		Screens.click(recording, R.id.stop);
		Screens.run(400);

		List<String[]> rows = new CSVReader(new FileReader(csv)).readAll();
		assertTrue(rows.size() > 10);
		String[] last = rows.get(rows.size() - 1);
		// Each row has four columns; the second is the elapsed time as hh:mm:ss, which after about
		// 1.5 s lies between one and nine seconds.
		assertEquals(4, last.length);
		assertTrue(last[1].matches("00:00:0[1-9]"));
		assertArrayEquals(new String[] { " ", " ", "20" }, new String[] { last[0], last[2], last[3] });
		// The raw samples go to mileRaFile.3gp in the files folder; at least 2048 bytes are
		// expected, starting with +400 and -400 as 16-bit little-endian samples (0x0190 and
		// 0xFE70).
		byte[] samples = Files.readAllBytes(new File(recording.getFilesDir(), "mileRaFile.3gp").toPath());
		assertTrue(samples.length >= 2048);
		assertArrayEquals(new byte[] { (byte) 0x90, 0x01, 0x70, (byte) 0xFE },
				new byte[] { samples[0], samples[1], samples[2], samples[3] });
		// The label shows the same elapsed time as the last row.
		assertEquals("Recording..." + last[1] + "elapsed", ((TextView) recording.findViewById(R.id.textgg)).getText().toString());

		Screens.click(recording, R.id.next);
		// After a recording, the positive button of the dialog that Next opens leads to the
		// recording picker.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SelectRecordingsActivity.class.getName(), Screens.next(recording));
	}

	@Test
	public void eachVisitTakesTheFirstFreeFile() throws Exception {
		RecordingActivity first = Screens.start(RecordingActivity.class);
		// The second visit finds milera1.csv taken and creates milera2.csv, and nothing beyond it.
		Screens.start(RecordingActivity.class);
		assertTrue(new File(first.getFilesDir(), "milera2.csv").exists());
		assertFalse(new File(first.getFilesDir(), "milera3.csv").exists());
	}

	@Test
	public void nextBeforeTheFirstSecondOffersQuit() {
		RecordingActivity recording = Screens.start(RecordingActivity.class);
		Screens.click(recording, R.id.next);
		// Without Start, Next's dialog is answered with the negative button, which quits.
		pressDialog(DialogInterface.BUTTON_NEGATIVE);

		Intent quit = shadowOf(recording).getNextStartedActivity();
		assertEquals(EarBudInstructionActivity.class.getName(), quit.getComponent().getClassName());
		assertTrue(quit.getBooleanExtra("exit", false));
		// Only the clear-top bit is checked, so other flags may be set as well.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, quit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void onlyTheTickedRecordingsAreSent() throws Exception {
		// The first screen only serves to reach the files folder, which is empty; three recordings
		// are then created in it.
		SelectRecordingsActivity empty = Screens.start(SelectRecordingsActivity.class);
		for (int n = 1; n <= 3; n++)
			new File(empty.getFilesDir(), "milera" + n + ".csv").createNewFile();
		SelectRecordingsActivity select = Screens.start(SelectRecordingsActivity.class);
		LinearLayout list = (LinearLayout) select.findViewById(R.id.recordings);
		assertEquals(3, list.getChildCount());

		// The click toggles the box, so only milera2.csv is ticked.
		list.getChildAt(1).performClick();
		assertEquals("milera2.csv", ((CheckBox) list.getChildAt(1)).getText().toString());
		Screens.click(select, R.id.next);

		// App.FilesToSend is rebuilt on each Next and holds the File taken from each ticked box's
		// tag.
		assertEquals(1, App.FilesToSend.size());
		assertEquals(new File(select.getFilesDir(), "milera2.csv"), App.FilesToSend.get(0));
		assertEquals(SendActivity.class.getName(), Screens.next(select));
	}

	@Test
	public void sleepRecorderKeepsWritingTheSamplesAndOffersSendAfter20Seconds() throws Exception {
		FedMicrophone microphone = new FedMicrophone(400);
		// Reflection sets the private static ctr to 20 before the screen is created; the test then
		// expects Next to appear within about 1.3 seconds of recording.
		Field counter = SleepingActivity.class.getDeclaredField("ctr");
		counter.setAccessible(true);
		counter.set(null, 20);
		SleepingActivity sleeping = Screens.start(SleepingActivity.class);
		// Before Start, Next is hidden.
		assertEquals(View.INVISIBLE, sleeping.findViewById(R.id.next).getVisibility());

		Screens.click(sleeping, R.id.start);
		Screens.run(1300);
		assertEquals(View.VISIBLE, sleeping.findViewById(R.id.next).getVisibility());
		assertTrue(((ProgressBar) sleeping.findViewById(R.id.progressBar)).getProgress() > 0);
		Screens.click(sleeping, R.id.stop);
		Screens.run(300);
		// Stop is expected to release the recorder.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.recorder.getState());

		// This screen writes to external storage rather than the files folder, and the file opens
		// with the same first sample byte.
		File dat = new File(Environment.getExternalStorageDirectory(), "mileRaSleepingFile.dat");
		byte[] samples = Files.readAllBytes(dat.toPath());
		assertTrue(samples.length >= 2048);
		assertEquals((byte) 0x90, samples[0]);

		// A second Start goes on after the first recording.
		Screens.click(sleeping, R.id.start);
		Screens.run(400);
		Screens.click(sleeping, R.id.stop);
		Screens.run(300);
		// The file must grow past the first run's length, so the second run adds to it rather than
		// replacing it.
		assertTrue(dat.length() > samples.length);

		Screens.click(sleeping, R.id.next);
		// The positive button of Next's dialog leads to SendActivity.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SendActivity.class.getName(), Screens.next(sleeping));
	}
}
