/*
 * Holds app-wide state as a lazily created singleton: one JSON_Holder cache per list mode, the
 * current center location, app settings and a device ID. Load turns a mode constant into a
 * background fetch into that mode's holder. It parks the mode in loadaftersetings until settings
 * exist, or in loadafterGeofix until a location fix arrives for location-based modes. ST_Activity
 * and RemoveSplash poll getPages on a Handler until the needed holder has records, then start the
 * target activity or remove a splash. Location updates flow through LocationListener into
 * setCenterLocatio, which clears location-based caches after a large move and runs any load
 * waiting for a fix.
 */
package com.quadenix.MyRealtor;

import JSON.Favorites;
import JSON.For_Rent;
import JSON.For_Sale;
import JSON.JSON_Holder;
import JSON.Our_Listings;
import JSON.Registration;
import JSON.Search;
import JSON.Upcoming_Open_Houses;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quadenix.MyRealtor.Settings.AppSettings;
import com.quadenix.MyRealtor.view.Json_to_View;

import java.util.HashMap;
import java.util.UUID;

public class Realtor extends Application {


	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
	public LocationManager myLocationManager;
	public Location CenterLocatio = null;
	/**
	 * Poll counter shared by ST_Activity and TestsStart; ST_Activity zeroes it on each call and
	 * TestsStart zeroes it on timeout, so overlapping polls advance the same count.
	 */
	private int counter = 0;
	/**
	 * Query taken from the "SQL" extra in ST_Activity, or null when absent; Load passes it to
	 * every Search fetch.
	 */
	private String SQL;
	/**
	 * Mode remembered when Load runs before settings arrive; a later call overwrites an earlier
	 * one.
	 */
	public int loadaftersetings;
	
	public JSON_Holder For_Rent_data = new JSON_Holder();
	public JSON_Holder For_Sale_data = new JSON_Holder();
	public JSON_Holder Forvorites_data = new JSON_Holder();
	public AppSettings Settings = new AppSettings();
	/**
	 * Mode waiting for a location fix, or 0 when none is waiting; the mode constants start at 1,
	 * so 0 never names a mode.
	 */
	private int loadafterGeofix = 0;
	
	// Modes List Types
	protected static final int Search = 1;
	public static final int Open_Houses = 2; 
	public static final int For_Sale = 3;
	public static final int For_Rent = 4; 
	public static final int Forvorites = 5;
	public static final int Our_Listings = 6;
	
	
	
	protected static final String TAG = "Test"; // For Application Logs
	private static Realtor singleton; // single Ton
	private Toast location_text;
	
	
	// --------------- Locationlistener -------------------------------------
		/**
		 * Listen for location changes from Android OS
		 */
	public LocationListener LocationListener = new LocationListener() {
			/**
			 * Android OS sends onLocationChange event. Store the new location
			 * as the center location.
			 */
			public synchronized void onLocationChanged(Location argLocation) {
				setCenterLocatio(argLocation);
			}

			/*
			 * All below methods need to be implemented to satisfy the
			 * LocationListener interface.
			 */

			/**
			 * If the Status Changes While we are listening. 
			 */
			public synchronized void onStatusChanged(String provider, int status, Bundle extras) {
			}

			/**
			 * The LocationListener has been Disabled. 
			 */
			public synchronized void onProviderDisabled(String provider) {
			}

			/**
			 * The LocationListener has been Enabled. 
			 */
			public synchronized void onProviderEnabled(String provider) {
			}
	};

	
	// --------------- JSon Data----------------------------------- 
	public JSON_Holder Our_Listings_data = new JSON_Holder();
	
	public HashMap<String, Integer> Photo_count = new HashMap<String, Integer>();
	
	public HashMap<String, Json_to_View> MLS_Holder = new HashMap<String, Json_to_View>();
	public HashMap<String, Json_to_View> POI_Holder = new HashMap<String, Json_to_View>();
	
	public JSON_Holder Search_data = new JSON_Holder();
	/**
	 * Set by TestsStart when the startup splash timed out; Home_screen then keeps a spinner up
	 * until Open Houses data arrives.
	 */
	public boolean startwith = false;
	public JSON_Holder Upcoming_Open_Houses_data = new JSON_Holder();
	public boolean HaveAppSetings = false;
	public String uniqueID = null;
	
	
	// --------------- Get Realtor SingleTon-----------------------
	public synchronized static Realtor getInstance(Context con) {
        if (singleton == null) {
        	singleton = new Realtor();
        }
        return singleton;
	}
	
	
	public Location getCenterLocatio() {
		return CenterLocatio;
	}
	//----------------------- Returns the data holder for a list mode -----
	public synchronized JSON_Holder GetJsonResults(int Mode)
	{
		if (Mode == Search) {
			return Search_data;
		} else if (Mode == Open_Houses) {
			return Upcoming_Open_Houses_data;
		} else if (Mode == For_Sale) {
			return For_Sale_data;
		} else if (Mode == For_Rent) {
			return For_Rent_data;
		} else if (Mode == Forvorites) {
			return Forvorites_data;
		} else if (Mode == Our_Listings) {
			return Our_Listings_data;
		}
		// Any other mode gives null, which getPages reports as 0 pages and Load skips.
		return null;
	}
	
	public synchronized void GetListing(Detail_Screen listing_detail_Screen)
	{
		
		
		
	}
	
	
	//----------------------- Number of pages (10 records each) loaded for a mode -----
	public synchronized int getPages(int Mode)
	{	
		JSON_Holder holder = GetJsonResults(Mode);
		if (holder != null && holder.Count != 0){
			int pages;
			// Ceiling of Count/10: Count 25 gives 25/10 = 2, and since 20 < 25 it rounds up to 3,
			// while Count 20 stays 2. A null holder or Count 0 returns 0, which callers read as
			// not yet loaded.
			pages = holder.Count/10;
			if( pages *10  < holder.Count) {
				pages++;
			}
			return pages;
		}
		return 0;
	}
	
	// ------------ get numbers of records in curent search -----
	public int getRec(int list_mode) {
		return 0;
	}
	
	//Loads a Results page if nessisary
	public synchronized void Load(int Mode)
	{
		if (!(HaveAppSetings)) {
			wateforsetings(Mode);
		} else {
			JSON_Holder holder = GetJsonResults(Mode);
			if ((holder != null)){
				// Search refetches on every call with the current SQL, Open Houses fetches only
				// while empty, and Favorites always fetches; the other three need a location fix
				// and otherwise park in loadafterGeofix.
				if (Mode == Search) {
					new Search(this, SQL, Search_data).execute((Void[]) null);
				} else if (Mode == Open_Houses) {
					if (holder.Count == 0)
					{
						new Upcoming_Open_Houses(this, Upcoming_Open_Houses_data).execute((Void[]) null);
					}
				} else if (Mode == For_Sale) {
					if (CenterLocatio != null) {
						new For_Sale(this, For_Sale_data).execute((Void[]) null);
					} else {
						loadafterGeofix = For_Sale;
					}
				} else if (Mode == For_Rent) {
					if (CenterLocatio != null) {
						new For_Rent(this, For_Rent_data).execute((Void[]) null);
					} else {
						loadafterGeofix = For_Rent;
					}
				} else if (Mode == Forvorites) {
					new Favorites(this, Forvorites_data).execute((Void[]) null);
				} else if (Mode == Our_Listings) {
					if (CenterLocatio != null) {
						new Our_Listings(this, Our_Listings_data).execute((Void[]) null);
					} else {
						loadafterGeofix = Our_Listings;
					}
				}
			}
		}
	}
	
	private void wateforsetings(int Mode) {
		loadaftersetings = Mode;
	}

	/**
	 * Checks TestsStart first after 3000 ms and then every 2000 ms, on the Looper of the calling
	 * thread, until it passes and removeSplashScreen runs. With use_counter and the counter at 0,
	 * the 12th check sees 11 > 10 and passes, about 3000 + 11 × 2000 = 25000 ms after the call.
	 */
	public synchronized void RemoveSplash(final Activity_holder RealtorSpalshActivity, final boolean use_counter)
	{

		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run()
			{
				if (TestsStart(use_counter))
				{
					Log.i(TAG, "Removing Splash...");
					RealtorSpalshActivity.removeSplashScreen();
				} else {
					Log.i(TAG, "Watting...");
					handler.postDelayed(this, 2000);
				}
			}
		};
		handler.postDelayed(run, 3000);
	}
	
	public synchronized void setCenterLocatio(Location centerLocatio) {
		if (CenterLocatio != null) {
			// distanceTo measures in meters, so moving more than 500 m from the previous fix
			// empties the location-based lists; this must read the old location before it is
			// replaced below.
			float dist_travled = centerLocatio.distanceTo(CenterLocatio);
			if (dist_travled >  500)
			{
				Log.i(TAG, "dist_travled = " + dist_travled);
				RestLocatbasepages();
			}
		}
		
		CenterLocatio = centerLocatio;
		
		if (loadafterGeofix != 0) {
			Log.i(TAG, "Loading Geo Fix lists");
			// Load now finds a location, so it fetches; if settings are still missing the mode
			// moves to loadaftersetings instead, and the pending geo mode is cleared either way.
			Load(loadafterGeofix);
			loadafterGeofix = 0;
		}
	}

	/**
	 * A zero Count makes getPages report 0, so the next ST_Activity for these modes reloads; Open
	 * Houses and Forvorites are kept.
	 */
	private synchronized void RestLocatbasepages() {
		For_Sale_data.Count = 0;
		Search_data.Count = 0;
		For_Rent_data.Count = 0;
		Our_Listings_data.Count = 0;
		Log.i(TAG, "Reset location based data");
	}


	
	/**
	 * Starts intent once the data for its "Mode" extra is loaded. With no Mode, or with pages
	 * already present, it starts at once; otherwise it calls Load and polls every 1000 ms. The
	 * counter runs from 0 to 60, so the 61st check, about 61 s in, hides the spinner and shows a
	 * timeout toast instead.
	 */
	public synchronized void ST_Activity(final Activity_holder con, final Intent intent)
	{

		final Handler handler = new Handler();
		if (con.progressBar != null)
		{
			con.progressBar.setVisibility(View.VISIBLE);
		}
		counter = 0;
		if (intent.hasExtra("Mode"))
		{
			final boolean close_afer_results;
			final int Mode = intent.getIntExtra("Mode", 0);
			if (intent.hasExtra("SQL")) {
				// An "SQL" extra marks a search: after the polled start, the calling activity is
				// finished.
				close_afer_results = true;
				SQL = intent.getStringExtra("SQL");
			} else {
				close_afer_results = false;
				 SQL = null;
			}
			
			final Runnable run = new Runnable() {
				public void run()
				{
					if (getPages(Mode) == 0)
					{
						Log.i(TAG, "Watting...");
						if (counter++ < 60) {
							handler.postDelayed(this, 1000);
						} else {
							if (con.progressBar != null) {
								con.progressBar.setVisibility(View.GONE);
							}
							
							Toast.makeText(con, "There was a Time out", Toast.LENGTH_SHORT).show();
						}
					} else {
						Log.i(TAG, "Starting Activity After run...");
						if (con.progressBar != null) {
							con.progressBar.setVisibility(View.GONE);
						}
						con.startActivity(intent);
						if (close_afer_results) {
							con.finish();
						}
					}
				}
			};
			if (getPages(Mode) == 0)
			{
				Load(Mode);
				Log.i(TAG, "Loding & Watting...");
				handler.postDelayed(run, 1000);
			} else {
				Log.i(TAG, "Starting Activity Have Pages...");
				if (con.progressBar != null) {
					con.progressBar.setVisibility(View.GONE);
				}
				con.startActivity(intent);
			}
		} else {
			Log.i(TAG, "Starting Activity No Mode...");
			if (con.progressBar != null) {
				con.progressBar.setVisibility(View.GONE);
			}
			con.startActivity(intent);
		}
	}

	/**
	 * Passes when Open Houses has a page, or, with use_counter, once more than 10 earlier checks
	 * have run; that timeout path also sets startwith so Home_screen keeps waiting.
	 */
	protected boolean TestsStart(boolean use_counter) {
		// if counter > some max time out star what we can
		if (use_counter)
		{
			if (counter++ > 10)
			{
				counter = 0;
				startwith = true;
				return true;
			}
		}
			
		// if there are open house pages then return true
		if (getPages(Open_Houses) != 0)
		{
			return true;
		}
	return false;
	}	

	// Called if there were no records from the search.
	public void RecivedNoRecoreds()
	{

	}

	/**
	 * Takes the device ID from the field first and then from private preferences. Only when both
	 * are empty does it create a random UUID, start Registration and store the ID with a
	 * synchronous commit, so a later launch reuses the same ID.
	 */
	public synchronized void id_Reg(Context context){
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
            	uniqueID = UUID.randomUUID().toString();
            	new Registration(this).execute((Void[]) null);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.commit();
            }
        }
		Log.i(TAG, "Device ID = " + uniqueID);
	}

}
