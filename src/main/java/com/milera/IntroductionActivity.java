/*
 * Serves as the entry screen: it initializes the tracker into the shared App field, then reads the
 * private "Apnea" preferences to choose a route. Users who already agreed go straight to ear-bud
 * instructions or the questionnaire, depending on whether a gender is stored, and this screen
 * finishes. Others see the introduction layout, whose next button opens the agreement screen.
 * Analytics start and stop with the activity's visibility.
 */
package com.milera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;

public class IntroductionActivity extends Activity implements View.OnClickListener {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run first, because App.mobileAppTracker stays null until this sets it.
        InitializeMAT();
        
        SharedPreferences settings = this.getSharedPreferences("Apnea", MODE_PRIVATE);
        
        final boolean agreed = settings.getBoolean("Agreed", false);
        
        if(agreed){
        	App.mobileAppTracker.measureSession();
        	// Only the presence of the gender key is checked, not its value.
        	if(settings.contains("gender")){
        		Intent intent = new Intent(this, EarBudInstructionActivity.class);
    			startActivity(intent);
        	}else{
        		Intent intent = new Intent(this, QuestionsActivity.class);
    			startActivity(intent);
        	}
        	
        	// Finishing keeps this screen off the back stack, so Back does not return here.
        	finish();
        }else{
	        // The custom title must be requested before setContentView, and its layout is applied
	        // afterward.
	        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        
	        setContentView(R.layout.introduction);
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
	        
	        findViewById(R.id.intro_next).setOnClickListener(this);
        }
        
	}

	@Override
	public void onClick(View clicked) {
		Intent i = new Intent(this, AgreementActivity.class);
		startActivity(i);
		finish();
	}
	@Override
    public void onResume() {
        super.onResume();
        App.mobileAppTracker.measureSession();

		AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

	@Override
	public void onStart(){
		super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	private void InitializeMAT(){
    	MobileAppTracker.init(getApplicationContext(), "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
        
        App.mobileAppTracker = MobileAppTracker.getInstance();
		App.mobileAppTracker.setReferralSources(this);
		boolean isExistingUser = false; // Find a way to determine this.
		if (isExistingUser)
		    App.mobileAppTracker.setExistingUser(true);
		
        // The advertising ID lookup blocks on Google Play services, so it runs off the main
        // thread.
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    App.mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
                } catch (IOException | GooglePlayServicesNotAvailableException
						| GooglePlayServicesRepairableException e) {
				}

            }
        }).start();
        
    }

}
