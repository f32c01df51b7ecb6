/*
 * Collects an email address and promo code, then on a background thread writes a summary of the
 * stored pre-screening answers to a text file, zips the files listed in App.FilesToSend and
 * uploads both files over FTP into a folder named after the email and the current time. The worker
 * thread reports back through a Handler so that dialogs, toasts and navigation run on the UI
 * thread. On success the local zip and csv are deleted and SleepResult is opened. The lifecycle
 * hooks report the screen to the analytics libraries, and sendEmail is a static helper that builds
 * a Mail with the csv attached.
 */
package com.milera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class SendActivity extends Activity implements View.OnClickListener {
	
	private EditText mPromoEntry;
	/**
	 * Shown by showProgressDialog and cancelled by stopProgressDialog, and both of those run on
	 * the UI thread.
	 */
	private ProgressDialog pd;
	/**
	 * Created when the activity is constructed, so its posts run on that thread; the upload thread
	 * uses it for every UI update.
	 */
	private Handler handler = new Handler();
	private static final int BUFFER = 2048;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // requestWindowFeature must come before setContentView, and setFeatureInt after it, or the
	    // custom title is not applied.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.send);
		getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.pre_screen_custom_title);
		
		mPromoEntry = findViewById(R.id.promocode);
		
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	
 	/**
 	 * Does blocking network and file I/O, so it must run off the main thread, as onClick arranges;
 	 * it returns true only when both files were stored.
 	 */
 	public  boolean ftpUpload(String email, String  promoCode)
	{
 		System.out.println("Debug here");
		FTPClient con = new FTPClient();
		boolean result;
		// The MSG placeholder is replaced further down with the eight comma-separated yes/no
		// answers.
		String msg="Responses : MSG  \n As per Pre-Screening result there is a HIGH probability of having sleep apnea.  \n Please send report at email : "+ email +" "+  " \n Samples per second : 7 "+ 
				" \n Order No. / Promo Code : " + promoCode;
		String msg_res="";
		SharedPreferences  settings=getSharedPreferences("Apnea", MODE_PRIVATE);	
		if(settings.getBoolean("snoring", false))
			msg_res+="yes";
		else
			msg_res+="no";
		
		if(settings.getBoolean("tired", false))
			msg_res+=",yes";
		else
			msg_res+=",no";
		
		if(settings.getBoolean("breathing", false))
			msg_res+=",yes";
		else
			msg_res+=",no";
		
		if(settings.getBoolean("pressure", false))
			msg_res+=",yes";
		else
			msg_res+=",no";
		
		// BMI is stored as a string, so "36.2" gives yes and the default "0" gives no; a
		// non-numeric value throws here, outside the try, and reaches the catch in onClick.
		if(Float.parseFloat(settings.getString("bmi_value", "0"))>=35)
			msg_res+=",yes";
		else
			msg_res+=",no";
		
		if(settings.getBoolean("age", false))
			msg_res+=",yes";
		else
			msg_res+=",no";
		
		if(settings.getBoolean("circum", false))
			msg_res+=",yes";
		else
			msg_res+=",no";
		
		if(settings.getBoolean("gender", false))
			msg_res+=",yes";
		else
			msg_res+=",no";
		System.out.println("Debug here 1");
		// For example, all flags true but a BMI of 30 yields "yes,yes,yes,yes,no,yes,yes,yes".
		msg=msg.replace("MSG", msg_res);
		try {
			// The summary is written before connecting, so it is on disk even if the upload fails.
			String preScreeningPath= getFilesDir()+"/preScreening.txt";
			File f=new File(preScreeningPath);
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(msg.getBytes());
			fos.close();
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
			// One Date is formatted at each use below, so every call yields the same folder name.
			Date date = new Date();
			System.out.println("Debug here 11");
			// Host and port come from preferences, with fallbacks when they are unset.
			con.connect(settings.getString("ftp_host", "203.0.113.10"), settings.getInt("ftp_port", 21));
			// Only a successful login reaches the upload; a failed one falls through to the
			// finally block and returns false.
			if(con.login("mobileuser","YOUR_FTP_PASSWORD")){
				System.out.println("Debug here 12");
				con.enterLocalPassiveMode();
				// Binary type keeps the zip bytes from being altered by line-ending translation.
				con.setFileType(FTP.BINARY_FILE_TYPE);
				if(!createZipFile())
					throw new IOException("milera.zip could not be written");
				String zipPath=getFilesDir()+"/milera.zip";
				FileInputStream in = new FileInputStream(new File(zipPath));
				FileInputStream in_pre = new FileInputStream(new File(getFilesDir()+"/preScreening.txt"));
				System.out.println("Debug here 13");
				// try changing into the "email" folder
				boolean exists = con.changeWorkingDirectory(email+"_android");
				
				// The path is relative to the login directory, and the change succeeds only when
				// the email folder already exists.
				if (exists) { 
					con.makeDirectory(outputFormat.format(date));
					con.changeWorkingDirectory(outputFormat.format(date));
					con.mode(FTP.STREAM_TRANSFER_MODE);
						
					// Absolute paths make the store independent of the current directory; because
					// of the &&, the text file is only sent if the zip succeeded.
					result = con.storeFile( "/"+email+"_android"+"/"+outputFormat.format(date)+"/milera.zip", in);
					result = result && con.storeFile( "/"+email+"_android"+"/"+outputFormat.format(date)+"/preScreening.txt", in_pre);
					in.close();
					in_pre.close();
					System.out.println("Debug here login file send 1 result"+result +"");
	    			} 
				else { // create directories that don't exist
					// If the folder can neither be entered nor created, the method gives up and
					// returns false.
					boolean folderCreated = con.makeDirectory(email+"_android");
					if(folderCreated)
					{
						
						con.changeWorkingDirectory(email+"_android");
						con.mode(FTP.STREAM_TRANSFER_MODE);
						con.makeDirectory(outputFormat.format(date));
						con.changeWorkingDirectory(outputFormat.format(date));
						result = con.storeFile( "/"+email+"_android"+"/"+outputFormat.format(date)+"/milera.zip", in);
						result = result && con.storeFile( "/"+email+"_android"+"/"+outputFormat.format(date)+"/preScreening.txt", in_pre);
						System.out.println("Debug here login file send 2");
						in.close();
						in_pre.close();
					}else{
						System.out.println("Debug here login file else false");
						in.close();
						in_pre.close();
						return false;
					}
	    			}
				// On failure it steps up out of the timestamp folder, removes it, and removes the
				// email folder as well if nothing is left in it.
				if (!result) {
						con.changeToParentDirectory();
						con.removeDirectory(outputFormat.format(date));
						FTPFile[] files = con.listFiles();	
						if(files.length==0)
							{
								con.changeToParentDirectory();
								con.removeDirectory(email+"_android");
							
							}
				}
				// Returning from the try still runs the finally block, so the session is always
				// logged out.
				return result;
			}
			else{
				System.out.println("Debug here login failed 1");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Debug here login file else false"+ e.getMessage());
			System.out.println("Debug here exception 11");
		} finally {
			try {
				con.logout();
				con.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
		}
	
	/** Zips App.FilesToSend into milera.zip; false if any of them could not be read or written. */
	private boolean createZipFile()
	{
		
		// The same path is used on each call, so the previous zip is overwritten.
		String zipFile=getFilesDir()+"/milera.zip";
		byte[] buffer = new byte[1024];
    		try(FileOutputStream fos = new FileOutputStream(zipFile);
    			ZipOutputStream zos = new ZipOutputStream(fos)){
    			
    			for(int i=0;i<App.FilesToSend.size();i++){
						File srcFile = App.FilesToSend.get(i);

						// Any source that can't be opened throws to the outer catch, so the method
						// returns false and the zip is left partial.
						try(FileInputStream fis = new FileInputStream(srcFile)){
	    		    	   		 
				   
				    // Entries use only the base name, so two sources with the same name give a
				    // duplicate entry, which throws and returns false.
				    ZipEntry ze= new ZipEntry(srcFile.getName());
				    	zos.putNextEntry(ze);
		    		   int len;
		    		   // read returns -1 at end of file, so each source is copied in chunks of up
		    		   // to 1024 bytes.
		    		   while ((len = fis.read(buffer)) > 0) {
		    			   	   zos.write(buffer, 0, len);
		    		   }
		    		    
		    		  
					
					zos.closeEntry();
						}
    			}
    			
    		}catch(Exception ioe){
    			System.out.println("Error creating zip file" + ioe);
    			return false;
    		}	
		return true;
	
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	private void stopProgressDialog(){
		if(pd!=null && pd.isShowing())
			pd.cancel();
	}
	
	private void showProgressDialog(){
		// Showing it only when none is visible avoids stacking dialogs; it can't be cancelled, so
		// it stays up until a posted result clears it.
		if(pd==null || !pd.isShowing()){
			pd = new ProgressDialog(this);
			pd.setMessage("Sending ...");
			pd.setCancelable(false);
			pd.show();
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
			case R.id.next:
				EditText emailText = findViewById(R.id.email);
				final String email = emailText.getText().toString();
				final String promoCode = mPromoEntry.getText().toString();
				
				if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
					dialogBuilder.setMessage(R.string.email_error);
					dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialogBuilder.create().show();
					return;
				}
				
				System.out.println("EMail Address" + email);
				// Reached only after the pattern check, so this guards the blank case a second
				// time.
				if(email == null || (email!=null && email.trim().length()==0)){
					Toast.makeText(this, "Please enter your email", Toast.LENGTH_LONG).show();
					return;
				}		
				showProgressDialog();
				Runnable r = new Runnable() { 
					@Override
					public void run() {
						try{
							// Lower-casing keeps the server folder name the same however the
							// address was typed.
							boolean mailResult = ftpUpload(email.toLowerCase(), promoCode);
							if(!mailResult){
								// Each outcome is posted to the handler because views and dialogs
								// must be touched on the UI thread.
								handler.post(new Runnable() { 
									  public void run() { 
									     stopProgressDialog(); 
									     Toast.makeText(SendActivity.this, "Problem in sending mail.Please check internet connection", Toast.LENGTH_LONG).show();
									  } 
								});
							}else{
								handler.post(new Runnable() { 
									  public void run() { 
									     stopProgressDialog();
									     Toast.makeText(SendActivity.this, "File Uploaded successfully.", Toast.LENGTH_LONG).show();
									    // Local files are removed only after a confirmed upload,
									    // just before moving on to SleepResult.
									    DeleteFile();
									     Intent i = new Intent(SendActivity.this, SleepResult.class);
											startActivity(i);
											finish();
									  } 
								});
							}
						}catch(Exception e){
							// Catches unchecked errors from ftpUpload, such as a BMI that fails to
							// parse, and reports them like a failed upload.
							e.printStackTrace();
							handler.post(new Runnable() { 
								  public void run() { 
								     stopProgressDialog(); 
								     Toast.makeText(SendActivity.this, "Problem in sending mail.Please check internet connection", Toast.LENGTH_LONG).show();
								  } 
							});
						}
					}
				};
				// A new thread is started for each tap; the modal progress dialog blocks further
				// taps until it is cleared.
				Thread th = new Thread(r);
				th.start();
				break;
			
			case R.id.back:
				finish();
				break;
		}
	}
	private void DeleteFile(){
		String zipFile=getFilesDir()+"/milera.zip";
		String srcFilename = getFilesDir() + "/milera.csv";
		File zip= new File(zipFile);
		zip.delete();
		File src= new File(srcFilename);
		src.delete();
	}
	
	/**
	 * Empty or null subject and message fall back to fixed placeholders, and a failure to attach
	 * the csv is only printed, so the mail is still sent without it.
	 */
	public static boolean sendEmail(String to, String from, String subject, String message, String attachements, Context c) throws Exception{
		Mail m = new Mail();
		if(subject != null && subject.length() > 0){
			m.setSubject(subject);
		}else{
			m.setSubject("Subject");
		}
		if(message != null && message.length() > 0){
			m.setBody(message);
		}else{
			m.setBody("Message");
		}
		
		m.setTo(new String[] { to });
		
		try{
			m.addAttachment(c.getFilesDir() + "/milera.csv");
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("Here attachment");	
		return m.send();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees when the screen becomes visible
		// and hidden.
		EasyTracker.getInstance(this).activityStart(this);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, getString(R.string.app_id));
	}
}
