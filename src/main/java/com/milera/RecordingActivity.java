/*
 * Captures microphone audio to a raw PCM file while showing a ten-bar level meter, a progress bar
 * and an elapsed-time label, and appends a timestamped level row to a numbered CSV file every 50
 * ms. onCreate picks a fresh CSV name, wires the buttons and opens a CSVWriter. The start button
 * launches a background capture thread plus two timers, and stopRecording tears all three down.
 * Threads share state through fields: the capture thread sets level, the CSV timer reads it, and
 * ctr, advanced once a second by the first timer, drives both the progress bar and the time
 * strings. Work on the UI from background threads goes through handler or View posts.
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
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import ca.uol.aig.fftpack.RealDoubleFFT;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class RecordingActivity extends Activity implements View.OnClickListener {
    /**
     * Capture format for the first attempt in startRecording; findAudioRecord tries other
     * combinations when this one cannot start.
     */
    private static final int RECORDER_SAMPLERATE = 8000;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private ProgressBar progressBar;
    private Button start,stop;
    private AudioRecord recorder = null;
    private Thread recordingThread = null;
    /**
     * Read by the capture thread's loop and cleared by stopRecording on the main thread, so it is
     * volatile to make the change visible across threads.
     */
    private volatile boolean isRecording = false;
    /**
     * Sample rates findAudioRecord walks through in this order, stopping at the first that yields
     * an initialized recorder.
     */
    private static int[] mSampleRates = {8000, 11025, 22050, 44100};
    String recordingFile;
    /**
     * The ten meter bars, filled from the amplitude layout by getAmplitude and recoloured by
     * showAmplitude.
     */
    private View[] amplitude = new View[10];
    /**
     * Samples per read and also the FFT length, so each read block fills one transform input
     * exactly.
     */
    int BufferElements2Rec = 1024;
    int BytesPerElement = 2; // 2 bytes in 16bit format
    /**
     * Created as the activity is constructed on the main thread, so runnables posted to it run
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Largest absolute sample in the most recent read block; reset to 0 before each block.
     */
    public int peak;
    public int avg;
    public int samp;
    public int buflen;
    public int i;
    int bufferSize = 0;
    private Timer timer;
    private Timer csvTimer;
    /**
     * Session number N in milera<N>.csv, fixed in onCreate and used by every later reference to
     * the CSV.
     */
    int count;
    private CSVReader csvReader;

    int csvSave;
    TextView elapsedText;
    String elapsed;
    CSVWriter writer ;
    /**
     * Whole seconds of recording, incremented by the one-second timer; 0 means no tick has
     * happened yet.
     */
    private int ctr = 0;
    /**
     * Latest loudness figure from the capture thread, written into each CSV row.
     */
    int level = 0;
    /**
     * Chooses the CSV file before anything else so that DeleteFile and the writer both use the
     * final count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        boolean tryFile = true;
        // With milera1.csv and milera2.csv present, the loop below bumps count twice and creates
        // milera3.csv.
        count = 1;
        // find the first unused mileraN.csv file name and create it
        while (tryFile)
        {
            // Numbering starts at 1; the first mileraN.csv that does not exist yet becomes this
            // session's file.
            File csvFile = new File(getFilesDir(),"milera"+Integer.toString(count)+".csv");
            try {
                if (csvFile.exists())
                {count = count + 1;
                    new File(getFilesDir(),"milera"+Integer.toString(i)+".csv");
                }
                else
                {
                    // Creating the file inside the loop means a later session will skip this
                    // number.
                    csvFile.createNewFile();
                    tryFile= false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // A custom title feature must be requested before setContentView, and the title layout set
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.sleeping);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        elapsedText = findViewById(R.id.textgg);
        start = findViewById(R.id.start);
        stop = findViewById(R.id.stop);
        start.setOnClickListener(this);
        stop.setOnClickListener(this);
        // Sized to BufferElements2Rec so transformer.ft can work on the 1024-value block in place.
        transformer = new RealDoubleFFT(BufferElements2Rec);

        recordingFile = getFilesDir()+"/mileRaFile.3gp";

        // Minimum buffer size for the 8000 Hz mono 16-bit configuration, as reported by the
        // platform.
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);



        getAmplitude();
        // Runs after count is known, so the external copies removed match this session's number.
        DeleteFile();
        try {
            // Append mode on a file that was just created empty; startCsvTimer later closes and
            // reopens this writer.
            writer = new CSVWriter(new FileWriter((getFilesDir()+"/milera"+Integer.toString(count)+".csv"),true), ',');

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the first ten children of the amplitude layout in order, so that layout needs at least
     * ten children.
     */
    private void getAmplitude() {
        LinearLayout li = findViewById(R.id.amplitude);
        for(int i = 0; i < 10; i++) {
            amplitude[i] = li.getChildAt(i);
        }
    }
    /**
     * Removes milera.zip and the CSV with this session's number from external storage, not from
     * the app's files directory.
     */
    private void DeleteFile()
    {
        String zipFile = Environment.getExternalStorageDirectory() + "/milera.zip";
        String srcFilename = Environment.getExternalStorageDirectory() + "/milera"+Integer.toString(count)+".csv";
        File zip = new File(zipFile);
        zip.delete();
        File src = new File(srcFilename);
        src.delete();
    }
    /**
     * Stops capture after the default back handling, so the recorder and timers are released when
     * leaving this way.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        stopRecording();
    }
    /**
     * Stops capture whenever the activity is no longer visible, then ends the analytics tracking
     * begun in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopRecording();
        EasyTracker.getInstance(this).activityStop(this);

    }

    /**
     * Central click handler for the back, next, start and stop views registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                stopRecording();
                startActivity(new Intent(RecordingActivity.this ,
                        RecordActivity.class));
                finish();
                break;
            case R.id.next:
                // ctr still 0 means no full second has been recorded, so the user is asked whether
                // to quit instead of being offered the send step.
                if(ctr==0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Wouldn't you like to continue with recording?");
                    builder.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            stopRecording();
                            Intent i = new Intent(RecordingActivity.this,
                                    EarBudInstructionActivity.class);
                            // CLEAR_TOP with the exit extra returns to an existing instruction
                            // screen instead of stacking a new one.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("exit", true);
                            startActivity(i);
                            finish();
                        }
                    });
                    builder.setPositiveButton("Continue Recording", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else
                {
                    // Once at least one second has been recorded, next opens a send confirmation;
                    // Send stops capture and moves to SelectRecordingsActivity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You will not be able to resume recording after pressing send button.")
                            .setTitle("Send Recording");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            stopRecording();
                            Intent i = new Intent(RecordingActivity.this, SelectRecordingsActivity.class);
                            startActivity(i);
                            dialog.cancel();
                            finish();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.start:
                // Guards against a second recorder and thread while one capture is already
                // running.
                if (!isRecording) {

                    startRecording();
                    // The timers run only where a recorder could be started.
                    if (isRecording) {
                        startTimer();
                        startCsvTimer();
                    }
                }

                break;
            case R.id.stop:
                stopRecording();
                break;
        }
    }

    /**
     * Drives the elapsed counter: the first tick comes after one second and later ticks follow at
     * a fixed rate on the timer's own thread.
     */
    private void startTimer() {
        timer= new Timer();

        TimerTask timerTask = new TimerTask()
        {
            public void run()
            {
                ctr++;
                updateProgress();
            }
        };
        // Each tick adds one to ctr and posts a UI update, so ctr counts seconds since start.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }
    /**
     * Opens the CSV writer fresh, then starts a timer that appends one row per tick with the
     * current elapsed time and level.
     */
    private void startCsvTimer() {

        try {
            // Reopens the session CSV in append mode on every start, closing and replacing the
            // writer opened before.
            if (writer != null)
                writer.close();
            writer = new CSVWriter(new FileWriter((getFilesDir()+"/milera"+Integer.toString(count)+".csv"),true), ',');

        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new Timer is made on every start; stopRecording cancels it through the main-thread
        // handler.
        csvTimer= new Timer();

        TimerTask timerTask = new TimerTask()

        {
            public void run()
            {
                System.out.println("Here....1");
                String record = " #";

                System.out.println("Amplitude is"+csvSave);
                elapsed = convertToTimeFormat();
                // Builds " #HH:MM:SS# #N", which split("#") turns into four columns: " ", the
                // elapsed time, " ", and the current level value.
                String line = record+elapsed+"# #"+level;
                String[] entries = line.split("#");
                writer.writeNext(entries);
                System.out.println("Amplitude Writing file");
            }
        };
        // 50 ms ticks give about twenty rows per second, each carrying the same elapsed string
        // until ctr advances.
        csvTimer.scheduleAtFixedRate(timerTask, 50, 50);
    }
    /**
     * Called on the timer thread; the work is posted to handler because views may only be changed
     * on the main thread.
     */
    private void updateProgress() {
        Runnable r = new Runnable() {
            public void run() {

                // 0.0925 progress units per second: after one hour ctr is 3600 and f is 333.
                float f = (float) (0.0925 * ctr);
                System.out.println("Update Progress"+f);
                // Clamps to the bar's maximum so long sessions stay at full instead of
                // overrunning.
                if ((int) f > progressBar.getMax())
                    f = progressBar.getMax();
                progressBar.setProgress((int) f);
                elapsedText.setText("Recording..." + convertToTimeFormat() + "elapsed");
            }
        };
        handler.post(r);
    }
    /**
     * Tries the fixed 8000 Hz configuration first, falls back to findAudioRecord, and starts the
     * capture thread only when a recorder is running.
     */
    private void startRecording() {
        // try to load a decent audio recorder
        try {
            Log.d("findAudioRecorda","Attempting rate " +RECORDER_SAMPLERATE + "Hz, bits: " + RECORDER_CHANNELS + ", channel: "
                    + RECORDER_AUDIO_ENCODING + ", Min BufferSize " +
                    BufferElements2Rec * BytesPerElement);

            // Buffer is 1024 samples times 2 bytes, that is 2048 bytes, matching one read block.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                    RECORDER_AUDIO_ENCODING, BufferElements2Rec * BytesPerElement);

            recorder.startRecording();

        } catch (Exception e) {

            // startRecording throws IllegalStateException on a recorder that did not initialize;
            // it is released before the fallback search replaces it.
            if (recorder != null) {
                recorder.release();
            }

            recorder = findAudioRecord();
            // No configuration works on this device: nothing is recorded.
            if (recorder == null)
                return;
            recorder.startRecording();
        }
        // Set before the thread starts so its while loop runs from the first check.
        isRecording = true;
        // Capture runs off the main thread because AudioRecord.read blocks until data arrives.
        recordingThread = new Thread(new Runnable() {
            public void run() {
                writeAudioDataToFile();
            }
        }, "AudioRecorder Thread");
        recordingThread.start();
    }
    /**
     * Tries 4 rates, 2 encodings and 2 channel values, 16 combinations in all, and returns the
     * first recorder that reaches STATE_INITIALIZED, or null when none does.
     */
    public AudioRecord findAudioRecord() {
        for (int rate : mSampleRates) {
            for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT }) {
                for (short channelConfig : new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO }) {
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);
                        Log.d("findAudioRecord","Attempting rate " + rate + "Hz, bits: "
                                + audioFormat + ", channel: "
                                + channelConfig + ", Min BufferSize " + bufferSize);

                        // A rate or format the device rejects returns ERROR_BAD_VALUE here, and
                        // that combination is skipped without building a recorder.
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, audioFormat, bufferSize);


                            // Recorders that fail to initialize are released at once so they do
                            // not hold the microphone during later attempts.
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
                                return recorder;
                            recorder.release();
                        }
                    } catch (Exception e) {
                        Log.e("findAudioRecord", rate + "Exception, keep trying." ,e);
                    }
                }
            }
        }
        return null;
    }
    /**
     * Packs each 16-bit sample as two bytes, low byte first: the sample 0x1234 becomes 0x34 then
     * 0x12.
     */
    private byte[] short2byte(short[] sData) {
        int shortArrsize = sData.length;
        byte[] bytes = new byte[shortArrsize * 2];
        for (int i = 0; i < shortArrsize; i++) {
            bytes[i * 2] = (byte) (sData[i] & 0xff);
            bytes[i * 2 + 1] = (byte) (sData[i] >> 8);
            sData[i] = 0; // clears the sample buffer after copying
        }
        return bytes;
    }

    /**
     * Capture loop run on the recording thread until isRecording goes false, reading blocks,
     * updating level and the meter, and writing raw bytes to recordingFile.
     */
    private void writeAudioDataToFile() {
        // Reused for every read; short2byte zeroes it after each block.
        short sData[] = new short[BufferElements2Rec];

        try {
            FileOutputStream os = null;

            // Reads the whole session CSV before capture begins and closes the reader right away.
            Reader reader = new FileReader(getFilesDir()+"/milera"+Integer.toString(count)+".csv");
            csvReader = new CSVReader(reader);

            List<String[]> rows = csvReader.readAll();
            csvReader.close();


            // Column 1 of each row holds the HH:MM:SS string, as built by the CSV timer's row
            // format.
            if (rows != null && rows.size() > 0) {
                String[] lastItem = rows.get(rows.size()-1);
                String[] lastItems = lastItem[1].split(":");

                System.out.println("CTR VALYE GOT" + ctr);
            }

            writer.writeAll(rows);
            for(String[] strings : rows){

                System.out.println("frequencies" + strings);
            }
            try { os = new FileOutputStream(new File(recordingFile)); }
            catch (FileNotFoundException e) { e.printStackTrace(); }

            double[] toTransform = new double[BufferElements2Rec];

            while (isRecording) {

                // Blocks until up to 1024 samples are read; a negative return is an error code and
                // is handled by the checks below.
                int bufferReadResult = recorder.read(sData, 0, BufferElements2Rec);

                // sum of absolute sample values
                double sum = 0;
                peak = 0;


                // The bound on bufferReadResult keeps a short or failed read from using stale
                // samples; with a negative result the loop body never runs.
                for (int i = 0; i < bufferReadResult && i < BufferElements2Rec; i++)
                {
                    samp = Math.abs(sData[i]);
                    if (samp > peak)
                    {
                        peak = samp;
                    }
                    sum = sum + samp;


                    // Scales to about -1.0 to 1.0: the sample -32768 gives -1.0 and 16384 gives
                    // 0.5.
                    toTransform[i] = sData[i] / 32768.0; // signed 16 bit
                }
                if(bufferReadResult > 0)
                {

                    // Mean absolute sample over the samples actually read, then its square root: a
                    // mean of 400 gives level = 20.
                    double avg = sum / bufferReadResult;
                    level = (int) Math.sqrt(avg);
                    handle.sendEmptyMessage(1);


                    System.out.println("Amplitude Max...." + avg);
                }
                // ft overwrites toTransform with its transform coefficients in place.
                transformer.ft(toTransform);
                int transformLength = toTransform.length;

                // With 1024 values, 1024 > 50, so stepSize is 1024 % 50 = 24 and the loop below
                // visits i = 0, 24, 48 up to 1008, 43 points.
                int stepSize =(transformLength>50)? transformLength % 50: 1;

                for (int i = 0; i < transformLength; i = i + stepSize) {
                    // A coefficient of 0 gives 100 and 2.5 gives 75; negative results are
                    // mirrored, so -5 becomes 5.
                    int downy1 = (int) (100 - (toTransform[i] * 10));
                    int downY = (downy1<0)? -downy1: downy1;
                    // The first and last points force a redraw; with stepSize 24, i + 24 >= 1023
                    // first holds at i = 1008.
                    showAmplitude(downY, ((i==0)||((i+stepSize)>=(transformLength-1))));
                }

                try {
                    // writes the data to file from buffer
                    byte bData[] = short2byte(sData);

                    // Writes only the samples that read returned, none for an error code.
                    os.write(bData, 0, Math.max(bufferReadResult, 0) * BytesPerElement);
                    // A short pause between blocks after writing each one.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    System.gc();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Closing happens on this thread after the loop ends, and stopRecording joins the
            // thread, so the files are closed before it stops the recorder.
            try {
                os.close();
            }
            catch (IOException e) { e.printStackTrace(); }
            writer.close();
        }
        catch (IOException e )
        {
            e.printStackTrace();
        }

    }
    /**
     * Built during construction on the main thread, so messages from the recording thread are
     * handled there; each one only logs level.
     */
    Handler handle = new Handler()
    {
        public void handleMessage(Message msg)
        {
            {
                super.handleMessage(msg);


                System.out.println("CSV ampitude isbb"+level);
            }
        }
    };


    private RealDoubleFFT transformer;
    /**
     * Turns ctr seconds into HH:MM:SS with two-digit fields; ctr = 3725 gives 01:02:05.
     */
    private String convertToTimeFormat() {
        // Whole days are taken out of the hours, so the hour field wraps: ctr = 90000 is 1 day and
        // shows hour 01.
        int day = (int)TimeUnit.SECONDS.toDays(ctr);
        long hours = TimeUnit.SECONDS.toHours(ctr) -day *24;
        // Minutes and seconds are remainders: total minutes minus whole hours times 60, and total
        // seconds minus whole minutes times 60.
        long minute = TimeUnit.SECONDS.toMinutes(ctr) - TimeUnit.SECONDS.toHours(ctr)*60;
        long second = TimeUnit.SECONDS.toSeconds(ctr) - TimeUnit.SECONDS.toMinutes(ctr)*60;
        String dateFormatted="";
        if(hours<10) {
            dateFormatted = "0"+hours;
        }
        else {
            dateFormatted = "" + hours;
        }
        if(minute<10)
            dateFormatted = dateFormatted+":0"+minute;
        else
            dateFormatted = dateFormatted+":"+minute;
        if(second<10)
            dateFormatted = dateFormatted+":0"+second;
        else
            dateFormatted = dateFormatted+":"+second;
        System.out.println(" ==================================================="+dateFormatted);
        return dateFormatted;
    }
    /**
     * Can be called many times; the recorder check means only the first call after a start tears
     * down capture, while timer cancellation is repeated harmlessly.
     */
    private void stopRecording() {
        if (null != recorder) {
            // The flag is cleared, and the capture loop awaited, before stopping the recorder so
            // the loop never reads a stopped or released one.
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
        // Cancels the timers on the main thread; cancelling an already cancelled Timer has no
        // effect.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(timer!=null){
                    timer.cancel();

                }
                if (csvTimer != null){
                    csvTimer.cancel();
                }
            }
        });
    }
    /**
     * Maps downy to how many of the ten bars are blue, from 1 up to all 10, filling from bar 0.
     */
    private void showAmplitude(final int downy, boolean forceShow) {
        // While a posted redraw is pending, calls without forceShow are dropped, so most of the 43
        // points per block draw nothing.
        if (!updatingAmp || forceShow) {
            updatingAmp = true;

            // Posting through a bar view runs the recolouring on the main thread.
            amplitude[0].post(new Runnable() {
                public void run() {
                    // Bands: 1 to 98 lights one bar, 100 lights two, then each 5-unit band above
                    // adds one more bar, with values above 135 lighting all ten. A downy of
                    // exactly 0, 99, 105, 110, 115, 120, 125, 130 or 135 matches no branch, and
                    // the bars keep their colours.
                    if (downy > 0 && downy < 99) {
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
                    }
                    else if (downy > 99 && downy <= 100) {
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
                    }
                    else if (downy > 100 && downy < 105) {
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
                    }
                    else if (downy > 105 && downy < 110) {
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
                    }
                    else if (downy > 110 && downy < 115) {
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
                    }
                    else if (downy > 115 && downy < 120) {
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
                    }
                    else if (downy > 120 && downy < 125) {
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
                    }
                    else if (downy > 125 && downy < 130) {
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
                    }
                    else if (downy > 130 && downy < 135) {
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
                    }

                    else if (downy > 135) {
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
                    // Clearing the flag after drawing lets the next unforced call post again.
                    updatingAmp = false;
                }
            });
        }
    }
    /**
     * Set before a meter redraw is posted and cleared after it runs; the main thread and the
     * capture thread both touch it.
     */
    private boolean updatingAmp = false;
    /**
     * Begins the analytics tracking that onStop ends.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
    /**
     * On every resume, reports app activation to the events logger using the app id from string
     * resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this,
                getString(R.string.app_id));
    }
}
