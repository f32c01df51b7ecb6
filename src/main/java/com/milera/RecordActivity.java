/*
 * Records microphone audio and drives a ten-bar level meter from it while the screen is shown.
 * onCreate collects the bar views and builds a 1024-point FFT. A Start tap opens an AudioRecord,
 * falling back to findAudioRecord when the fixed 8000 Hz mono 16-bit setup fails, and starts a
 * background thread. That thread reads blocks, transforms them and posts bar colour updates to the
 * UI thread. The isRecording flag is the only signal between the two threads; stopRecording clears
 * it, waits for the thread and releases the recorder, and Next, Back, the back key and onStop all
 * call it.
 */
package com.milera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioSource;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import ca.uol.aig.fftpack.RealDoubleFFT;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

public class RecordActivity extends Activity implements OnClickListener {
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Candidate rates for findAudioRecord, tried in this order from lowest to highest.
	 */
	private static int[] mSampleRates = new int[] { 8000, 11025, 22050, 44100 };
	private RealDoubleFFT transformer;
	/**
	 * One view per meter bar, filled from the first ten children of the amplitude layout; index 0
	 * is the bar lit for the lowest level.
	 */
	private View[] amplitude = new View[10];
	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	/**
	 * Written by the UI thread and read on each pass of the recording thread's loop; volatile so
	 * that the loop sees the change and ends.
	 */
	private volatile boolean isRecording = false;
	/**
	 * Samples per read and also the FFT size; the recorder buffer is this times BytesPerElement,
	 * 1024 × 2 = 2048 bytes.
	 */
	int BufferElements2Rec = 1024;
	int BytesPerElement = 2; // 2 bytes in 16bit format
	String breathNoseFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.record);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.start).setOnClickListener(this);
		getAmplitude();
		// The transform length must equal the read block size, because writeAudioDataToFile passes
		// a 1024-element array to it on every pass.
		transformer = new RealDoubleFFT(BufferElements2Rec);
		breathNoseFile = getFilesDir() + "/mileraTemp.3gp";
	}

	private void getAmplitude() {
		LinearLayout li = findViewById(R.id.amplitude);
		// Requires at least ten children in the layout, one per bar, since getChildAt gives null
		// past the last child.
		for (int i = 0; i < 10; i++) {
			amplitude[i] = li.getChildAt(i);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			startRecording();
			break;
		case R.id.back:
			// Stopping first joins the reader thread and frees the microphone before the previous
			// screen starts.
			stopRecording();
			startActivity(new Intent(this, InstructionActivity.class));
			finish();
			break;
		case R.id.next:
			// Stopping first joins the reader thread and frees the microphone before the next
			// screen starts.
			stopRecording();
			startActivity(new Intent(this, RecordingActivity.class));
			finish();
			break;
		}
	}

	private void startRecording() {
		try {
			// Stops the recording left from an earlier Start tap before opening a new one on the
			// microphone.
			if (recorder != null) {
				stopRecording();
			}

			try {
				Log.d("findAudioRecorda", "Attempting rate " + RECORDER_SAMPLERATE + "Hz, bits: " + RECORDER_CHANNELS + ", channel: " + RECORDER_AUDIO_ENCODING + ", Min BufferSize " + (BufferElements2Rec * BytesPerElement));
				// The requested 2048-byte buffer holds one 1024-sample 16-bit block; an exception
				// from the constructor or from startRecording sends control to the fallback below.
				recorder = new AudioRecord(AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, BufferElements2Rec * BytesPerElement);
				AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
				recorder.startRecording();
			} catch (Exception ex) {
				// fall back to the first configuration the device accepts
				if (recorder != null) {
					recorder.release();
				}
				// On any failure above, the first rate, encoding and channel combination that
				// findAudioRecord accepts is used instead; where none is, nothing is recorded.
				recorder = findAudioRecord();
				if (recorder == null)
					return;
				recorder.startRecording();
			}

			// The flag must be true before the thread starts, or its loop would test false and
			// exit at once.
			isRecording = true;
			recordingThread = new Thread(new Runnable() {
				public void run() {
					writeAudioDataToFile();
				}
			}, "AudioRecorder Thread");
			// The thread reads through the recorder field, so that field must stay set until
			// stopRecording has joined the thread.
			recordingThread.start();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		}

	}

	/**
	 * Tries every pairing of the four rates, 8-bit and 16-bit encodings, and mono and stereo
	 * input, 4 × 2 × 2 = 16 in all, in this nesting order. It returns the first AudioRecord that
	 * reaches STATE_INITIALIZED; for example, if 8000 Hz 8-bit mono fails, 8000 Hz 8-bit stereo is
	 * tried next. Returns null when no combination succeeds.
	 */
	public AudioRecord findAudioRecord() {
		for (int rate : mSampleRates) {
			for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT }) {
				for (short channelConfig : new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO }) {
					try {
						int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);
						Log.d("findAudioRecord", "Attempting rate " + rate + "Hz, bits: " + audioFormat + ", channel: " + channelConfig + ", Min BufferSize " + bufferSize);
						// A combination whose minimum buffer size comes back as ERROR_BAD_VALUE is
						// skipped without building a recorder.
						if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
							AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channelConfig, audioFormat, bufferSize);
							if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
								return recorder;
							// Recorders that did not initialize are released at once, so each
							// attempt frees its native resources.
							recorder.release();
						}
					} catch (Exception e) {
						// An exception from one combination is logged, and the search moves on to
						// the next.
						Log.e("findAudioRecord", rate + "Exception, keep trying.", e);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the recording thread until isRecording is cleared. Each pass reads up to 1024
	 * samples, logs their mean square, runs the FFT and posts one bar update per coefficient.
	 */
	private void writeAudioDataToFile() {
		short sData[] = new short[BufferElements2Rec];
		double[] toTransform = new double[BufferElements2Rec];

		while (isRecording) {
			double sum = 0;
			// Blocks until samples arrive; a negative result is an error code, for which both
			// loops below copy and sum nothing.
			int bufferReadResult = recorder.read(sData, 0, BufferElements2Rec);

			for (int i = 0; i < bufferReadResult; i++) {
				// The product is taken in int; the largest square, 32768 × 32768 = 1073741824,
				// fits within int range.
				sum += sData[i] * sData[i];
			}
			if (bufferReadResult > 0) {
				// This is the mean of the squared samples, not a peak; for example, samples 100
				// and -300 give (10000 + 90000) / 2 = 50000.
				final double amplitude = sum / bufferReadResult;
				System.out.println("Amplitude Max...." + amplitude);
			}

			for (int i = 0; i < BufferElements2Rec; i++) {
				if (i < bufferReadResult) {
					// Scales a signed 16-bit sample into [-1, 1), so -32768 maps to -1.0 and 16384
					// to 0.5. Elements past a short read keep the values left by the previous
					// pass.
					toTransform[i] = sData[i] / 32768.0; // signed 16 bit
				} else
					break;
			}
			// ft overwrites the array with its transform in place, so the loop below reads
			// coefficients rather than samples.
			transformer.ft(toTransform);
			for (int i = 0; i < toTransform.length; i++) {
				// A coefficient of -1.2 gives 100 + 12 = 112; a coefficient of 25 gives -150,
				// which the sign flip below turns into 150.
				int downy = (int) (100 - (toTransform[i] * 10)); // multiply the amplitude to make it visible in graph
				if (downy < 0)
					downy = -downy;
				final int uptoAmplitude = downy;
				// Bar views may only be changed on the UI thread, so each update is posted to it.
				// Updates run in posting order, so after a pass the bars show the level of the
				// last coefficient.
				amplitude[0].post(new Runnable() {

					@Override
					public void run() {
						// Each branch lights bars 0 through n in blue and the rest in white; for
						// example, 112 falls above 110 and below 115 and lights five bars, while
						// 150 lights all ten. Values of 0 or exactly on a range edge, such as 105,
						// match no branch and leave the bars unchanged.
						if (uptoAmplitude > 0 && uptoAmplitude < 99) {
							// adjust first bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.WHITE);
							amplitude[2].setBackgroundColor(Color.WHITE);
							amplitude[3].setBackgroundColor(Color.WHITE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 99 && uptoAmplitude <= 100) {
							// adjust second bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.WHITE);
							amplitude[3].setBackgroundColor(Color.WHITE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 100 && uptoAmplitude < 105) {
							// adjust third bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.WHITE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 105 && uptoAmplitude < 110) {
							// adjust 4th bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 110 && uptoAmplitude < 115) {
							// adjust 5th bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 115 && uptoAmplitude < 120) {
							// adjust 6th bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 120 && uptoAmplitude < 125) {
							// adjust 7th bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 125 && uptoAmplitude < 130) {
							// adjust 8th bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.BLUE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 130 && uptoAmplitude < 135) {
							// adjust 9th bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.BLUE);
							amplitude[8].setBackgroundColor(Color.BLUE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						} else if (uptoAmplitude > 135) {
							// adjust 10th bar
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.BLUE);
							amplitude[8].setBackgroundColor(Color.BLUE);
							amplitude[9].setBackgroundColor(Color.BLUE);
						}

					}
				});
			}
		}
	}

	protected void onStop() {
		super.onStop();
		// Frees the microphone whenever the screen leaves view, so recording does not carry on in
		// the background.
		stopRecording();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void onBackPressed() {
		super.onBackPressed();
		stopRecording();
	}

	/**
	 * Clearing isRecording lets the read loop end after its current pass, which is awaited before
	 * the recorder is released. The null check makes repeat calls do nothing, for example
	 * onBackPressed followed by onStop.
	 */
	private void stopRecording() {
		if (null != recorder) {
			isRecording = false;
			if (recordingThread != null) {
				try {
					recordingThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Stopping only after the join means the recorder is never stopped while the thread is
			// inside read.
			recorder.stop();
			recorder.release();
			recorder = null;
			// Clearing both fields lets a later Start tap open a fresh recorder and thread.
			recordingThread = null;
		}
	}
		
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);	
	}
	
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, getString(R.string.app_id));
	}
}
