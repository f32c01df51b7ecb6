/*
 * Keeps static state shared across screens: a file list and the tracker instance set at startup.
 */
package com.milera;

import android.app.Application;

import com.mobileapptracker.MobileAppTracker;

import java.io.File;
import java.util.ArrayList;

public class App extends Application {
	
	public static ArrayList<File> FilesToSend;
	public static MobileAppTracker mobileAppTracker = null;
	
	
}
