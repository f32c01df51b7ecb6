/*
 * Records microphone audio at 8000 Hz, mono, 16-bit PCM into a file on external storage, while a
 * one-second timer drives a progress bar and an FFT of each read drives a ten-segment level meter.
 * Start creates an AudioRecord, a writer thread and a Timer. The writer thread first copies any
 * earlier recording through a temp file so new samples land after it, then reads 1024 samples at a
 * time, transforms them and writes them until isRecording is cleared. Stop, onPause, the Send
 * dialog and the timer's three-hour limit all end capture through stopRecording, which clears the
 * flag, joins the writer, then stops and releases the recorder. The static tick counter ctr is
 * shared by the timer, the progress bar and the Next button's visibility.
 */
package com.milera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ca.uol.aig.fftpack.RealDoubleFFT;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for Next, Back, Start and Stop itself, telling them apart by view id
 * in onClick.
 */
public class SleepingActivity extends Activity implements View.OnClickListener {


	/**
	 * At 2 bytes per sample, one second of audio adds 16000 bytes to the recording file.
	 */
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private ProgressBar progressBar;
	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	private volatile boolean isRecording = false;
	private Timer timer;
	String recordingFile;
	String recordingFileTemp;
	private Button start;
	private Button stop;
	/**
	 * Filled by getAmplitude in child order; index 0 is the first segment lit and index 9 is lit
	 * only at the top level.
	 */
	private View[] amplitude = new View[10];
	/**
	 * Static, so it outlives this activity instance; nothing shown resets it, so it keeps counting
	 * across Start and Stop cycles.
	 */
	private static int ctr = 0;
	private RealDoubleFFT transformer;
	int BufferElements2Rec = 1024; // want to play 2048 (2K) since 2 bytes we use only 1024
	int BytesPerElement = 2; // 2 bytes in 16bit format
	/**
	 * If getMinBufferSize returns a negative error code, the Math.max in startRecording falls back
	 * to 2048 bytes.
	 */
	int bufferSize = 0;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * timer thread run on the UI thread.
	 */
	private Handler handler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sleeping);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		progressBar = findViewById(R.id.progressBar);
		start = findViewById(R.id.start);
		stop = findViewById(R.id.stop);
		start.setOnClickListener(this);
		stop.setOnClickListener(this);

		// Next stays hidden until the timer has ticked more than 20 times or ctr reaches the limit
		// in stopRecording.
		findViewById(R.id.next).setVisibility(View.INVISIBLE);


		// FFT size must match the per-read sample count, since toTransform has this many elements.
		transformer = new RealDoubleFFT(BufferElements2Rec);

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		// The temp file is used only by the copy at the start of writeAudioDataToFile.
		recordingFile = path+"/mileRaSleepingFile.dat";
		recordingFileTemp = path+"/mileRaSleepingTempFile.dat";	

		bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
				RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

		// Must follow setContentView, since it looks up the amplitude layout's children.
		getAmplitude();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen ends capture, so the writer thread closes the file and the timer is
		// cancelled.
		stopRecording();
	}

	@Override
	protected void onResume() {
		super.onResume();


		// Redraws the bar from ctr, which may have grown while the activity was away.
		updateProgress();

		// Logs an app activation, using the app id string resource.
		AppEventsLogger.activateApp(SleepingActivity.this,
				getString(R.string.app_id));
	}

	/**
	 * Takes the first ten children of the amplitude layout as the meter segments.
	 */
	private void getAmplitude(){
		LinearLayout li = findViewById(R.id.amplitude);
		for(int i=0; i<10; i++){
			amplitude[i] = li.getChildAt(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:

			// Confirms Send: Cancel only closes the dialog, while Send ends recording and leaves
			// this activity for good.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"You will not be able to resume recording after pressing send button.")
					.setTitle("Send Recording");
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					dialog.cancel();
				}
			});
			builder.setPositiveButton("Send",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {

					// Stopping first joins the writer thread, so the file is closed before
					// SendActivity starts.
					stopRecording();							

					Intent i = new Intent(SleepingActivity.this,
							SendActivity.class);
					startActivity(i);
					dialog.cancel();
					finish();

				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();


			break;
		case R.id.start:
			// Hidden on start, but because ctr is not reset, the next timer tick shows it again
			// once ctr is over 20. A Start while recording does nothing.
			if (!isRecording) {
				findViewById(R.id.next).setVisibility(View.INVISIBLE);
				startRecording();
				startTimer();
			}
			break;

		case R.id.stop:
			stopRecording();						
			break;
		case R.id.back:
			// finish leads to onPause, which stops any recording in progress.
			finish();
		}
	}

	/**
	 * The Timer runs on its own thread: the first tick comes after 1 s, then one per second; after
	 * 21 ticks Next is shown, and at 10800 ticks (3 × 3600 s) recording stops.
	 */
	private void startTimer(){
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				ctr = ctr+1;
				updateProgress();
				if(ctr>20){
					// View changes must happen on the UI thread, so they are posted through the
					// handler.
					handler.post( new Runnable() {

						@Override
						public void run() {
							findViewById(R.id.next).setVisibility(View.VISIBLE);
						}
					});					
				}
				if(ctr>=10800){
					// 3 hours
					stopRecording();					
				}
			}
		};
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);

	}

	/**
	 * Maps ctr to progress by ctr × 0.0925 truncated: 100 ticks give 9.25, shown as 9, and the
	 * 10800-tick limit gives about 999.
	 */
	private void updateProgress(){
		Runnable r = new Runnable() {

			@Override
			public void run() {
				float f = (float)(ctr*0.0925);
				progressBar.setProgress((int)f);

			}
		};
		handler.post(r);
	}

	/*
	* Starts recording from the microphone and writes the
	* samples to the recording file on a background thread.
	* */
	private void startRecording() {

		// The internal buffer holds at least one read in writeAudioDataToFile, 1024 samples × 2
		// bytes = 2048 bytes, and no less than the device's minimum found in onCreate.
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				RECORDER_SAMPLERATE, RECORDER_CHANNELS,
				RECORDER_AUDIO_ENCODING, Math.max(bufferSize, BufferElements2Rec * BytesPerElement));
		// The recorder is started, and the flag set, before the thread starts, so the first read
		// and loop check find an active recording.
		recorder.startRecording();
		isRecording = true;
		recordingThread = new Thread(new Runnable() {
			public void run() {
				writeAudioDataToFile();
			}
		}, "AudioRecorder Thread");
		recordingThread.start();
	}

	// Conversion of short to byte (little endian), clearing the source
	private byte[] short2byte(short[] sData) {
		int shortArrsize = sData.length;
		byte[] bytes = new byte[shortArrsize * 2];

		for (int i = 0; i < shortArrsize; i++) {
			bytes[i * 2] = (byte) (sData[i] & 0xff);
			bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
			sData[i] = 0;
		}
		return bytes;

	}

	/**
	 * Runs on the recorder thread from startRecording and returns once isRecording goes false,
	 * closing the output.
	 */
	private void writeAudioDataToFile() {
		short sData[] = new short[BufferElements2Rec];

		FileOutputStream os = null;
		
		/*
		 *  Copies the existing recording to the temp file and back,
		 *  then opens the recording file for writing.
		 */
		try {
			new File(recordingFile);
			try {
				FileInputStream is;
				
				is = new FileInputStream(new File(recordingFile));
				// If the recording file is missing, the line above throws before os is assigned,
				// so os stays null and a new file is created below.
				os = new FileOutputStream(new File(recordingFileTemp));
				
				
				// Copies in 1024-byte chunks until read returns -1 at end of file.
				byte[] buffer = new byte[1024];
				int length;				
				length = is.read(buffer);
				while (length != -1) {
					os.write(buffer, 0, length);
					length = is.read(buffer);
				}
				is.close();
				os.close();
				
				 is = new FileInputStream(new File(recordingFileTemp));
				
				 // This stream is not closed here: it stays as os, and the sample loop below
				 // writes after the copied bytes.
				 os = new FileOutputStream(new File(recordingFile));
								
				buffer = new byte[1024];
				length = is.read(buffer);
				while (length != -1) {
					os.write(buffer, 0, length);
					length = is.read(buffer);
				}
				is.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// If the file did not exist, the copy above throws into the inner catch and this line
			// creates it; otherwise writing goes on after the copied recording.
			if (os == null)
				os = new FileOutputStream(new File(recordingFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		// Without a file to write to, nothing can be recorded.
		if (os == null)
			return;

		// Reused for every read; the FFT overwrites it in place each time.
		final double toTransform[] = new double[BufferElements2Rec];
		while (isRecording) {			
			// reads the samples from the microphone

			int bufferReadResult = recorder.read(sData, 0,
					BufferElements2Rec);

			// Scales each sample to about -1.0..1.0: -32768 gives -1.0 and 32767 gives about
			// 0.99997.
			for(int i=0; i<BufferElements2Rec && i < bufferReadResult; i++){
				// signed 16 bit
				toTransform[i] = sData[i] / 32768.0;	
			}
			// Transforms toTransform in place. Its length must equal the size passed to
			// RealDoubleFFT in onCreate (1024).
			transformer.ft(toTransform);
			// Posts one meter update per coefficient, 1024 per read, and each replaces the whole
			// meter, so the last one posted is what stays shown.
			for (int i = 0; i < toTransform.length; i++) {
				// Example: coefficient -0.8 gives 108, lighting four segments; 0 gives 100, two
				// segments; 25 gives -150, mirrored to 150, all ten; the int cast truncates toward
				// zero.
				final int downy = (int) (100 - (toTransform[i] * 10)); //change the multiplier to effect the height
				int y = downy;
				if (downy < 0) {
					y = -downy;
				}
				final int finalY = y;
				// Posting to a meter view runs the colour changes on the UI thread.
				amplitude[0].post(new Runnable() {
					@Override
					public void run() {
						// Each branch lights segments 0..k blue and the rest white, from one
						// segment for 0 < y < 99 up to ten for y > 135; y exactly 0, 99, 105, 110,
						// 115, 120, 125, 130 or 135 matches no branch and leaves the meter
						// unchanged.
						if(finalY > 0 && finalY < 99){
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
						}else if(finalY > 99 && finalY <= 100){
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
						}else if(finalY > 100 && finalY < 105){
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
						}else if(finalY > 105 && finalY < 110){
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
						}else if(finalY > 110 && finalY < 115){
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
						}else if(finalY > 115 && finalY < 120){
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
						}else if(finalY > 120 && finalY < 125){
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
						}else if(finalY > 125 && finalY < 130){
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
						}else if(finalY > 130 && finalY < 135){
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
						}else if(finalY > 135 ){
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

			try {
				// Also zeroes sData, which is read into again on the next pass.
				byte bData[] = short2byte(sData);
				// Writes only the samples that were read, none for an error code.
				os.write(bData, 0, Math.max(bufferReadResult, 0) * BytesPerElement);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached once stopRecording clears isRecording, so the file is closed before the join in
		// stopRecording returns.
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With recorder already null it skips the teardown, so later calls, such as onPause after
	 * Stop, only cancel the timer again.
	 */
	private void stopRecording() {
		// stops the recording activity
		if (null != recorder) {			
			// Cleared, and the writer loop awaited, before stopping the recorder so the loop never
			// reads a stopped or released one.
			isRecording = false;
			try {
				recordingThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recorder.stop();
			recorder.release();
			recorder = null;
			recordingThread = null;
		}

		if (timer != null) {
			timer.cancel();
		}

		// Prints ctr to standard output.
		System.out.println("ctr =================================" + ctr);
		// At the three-hour limit, shows Next and Start and hides Stop; posted because this can
		// run on the timer thread.
		if (ctr >= 10800) {
			handler.post(new Runnable() {


				@Override
				public void run() {
					findViewById(R.id.next).setVisibility(View.VISIBLE);
					start.setVisibility(View.VISIBLE);
					stop.setVisibility(View.GONE);
				}
			});

		}

	}

	@Override
	public void onStart(){
		super.onStart();
		// Reports the activity's start and stop to EasyTracker analytics, paired with onStop
		// below.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
