package com.quadenix.MyRealtor;

import JSON.Get_App_Settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Launcher: checks the network, fetches settings, shows the splash until open houses load, then
 * hands off to Home_screen.
 */
public class MyRealtorActivity extends Activity_holder {
	
	private Realtor realtor;
	private Dialog LodingSplashDialog;
	
	
	// Startup when views are restored (Start up & orientation)
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Get realtor Ready to use
		realtor = Realtor.getInstance(this);
        
        realtor.Settings.PACKAGE_NAME = getApplicationContext().getPackageName();
        
        
        if(!isOnline()) { // The app is not able to run without an
            // internet connection
        	Toast.makeText(MyRealtorActivity.this, "Not Online", Toast.LENGTH_SHORT).show();

            finish();// Closes the app if not connected to the internet.
            return;
        } else {
        	// Settings arrive in the background; a Load requested before HaveAppSetings is true is
        	// only remembered in loadaftersetings.
        	new Get_App_Settings(this, realtor).execute((Void[]) null);
        }
        
       
        // After rotation, the splash is shown again only if it was still up when the old instance
        // was destroyed.
        StateSaver data =(StateSaver) getLastNonConfigurationInstance();
        // see if this is a restore
        if (data != null) {
            if (data.showSplashScreen) {
                 showSplashScreen();
            }
       } else {
    		showSplashScreen();
        }
    }
	
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

	@SuppressWarnings("deprecation")
	@Override
	public Object onRetainNonConfigurationInstance() {
	    StateSaver data = new StateSaver();
	    if (LodingSplashDialog != null) {
	        data.showSplashScreen = true;
	        // Only the dialog goes with this instance; the new one shows the splash again and
	        // starts Home_screen once the data is in.
	        LodingSplashDialog.dismiss();
	    }
	    return data;
	}
	
	@SuppressWarnings("deprecation")
	protected void showSplashScreen() {
		LodingSplashDialog = new Dialog(MyRealtorActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LodingSplashDialog.setContentView(R.layout.splash_screen);
        LodingSplashDialog.setCancelable(false);
        LodingSplashDialog.show();
        
        // Load head pages for view to load when start resat and remove the lodingSplacscreen after a 3 sec
		realtor.Load(Realtor.Open_Houses);
		realtor.id_Reg(this);
		
		// Get GPS if able
		realtor.myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


		// Tell the Location Manager on the best way to look for locations
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);
		// enabledOnly=true picks only among enabled providers, and gives null when none is. Updates
		// come from both network and that provider with 0 ms and 0 m limits, so every fix is delivered.
		String locationProvider = realtor.myLocationManager.getBestProvider(criteria, true);

		// Tell the Location Manager on how to send updates
		realtor.myLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, realtor.LocationListener );
		if (locationProvider != null)
			realtor.myLocationManager.requestLocationUpdates(locationProvider, 0, 0, realtor.LocationListener );
		
		
		// With the counter, the splash closes after at most 12 checks even without data: 3 s
		// first, then 11 × 2 s, about 25 s, if counter starts at 0.
		realtor.RemoveSplash(this,true);
	}
	
	// When done loading remove the SplashScreen
    public void removeSplashScreen()
    {
            if (LodingSplashDialog != null)
            {
            	if (LodingSplashDialog.isShowing()) 
            	{
                try {
                        // dismiss throws IllegalArgumentException if the dialog's window is
                        // already detached; that case is ignored.
                        LodingSplashDialog.dismiss();
                        LodingSplashDialog = null;
                        
                        // Finishing first keeps Back from returning to the splash.
                        finish();
        				Intent i = new Intent(this, Home_screen.class);
        				startActivity(i);
                        
                } catch (IllegalArgumentException e) {
                        // Do nothing.
                }
            	}
            }
    }
}
