package com.quadenix.MyRealtor;

import android.app.Activity;
import android.widget.ProgressBar;

/**
 * Shared base for screens; Detail_Screen assigns progressBar in setupView.
 */
public class Activity_holder extends Activity {

	public ProgressBar progressBar;
	//parent class for the app's screens
	public void removeSplashScreen(){
		//does nothing here; subclasses may override
	}
	
}
