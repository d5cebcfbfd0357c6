/*
 * Builds the app's home menu. It shows the broker name and title from the shared Realtor settings,
 * starts downloads of the broker logo and photo into two ImageViews, and binds eight buttons to
 * listeners. Each of the five list buttons builds an Intent for Results_screen with a display
 * title in "Mode_text" and a Realtor mode constant in "Mode". It copies on the extras this screen
 * was launched with and passes the Intent to realtor.ST_Activity, which loads and waits for that
 * mode's data before starting the screen. Search and contact go through the same call without
 * setting a mode, and About opens directly.
 */
package com.quadenix.MyRealtor;

import JSON.ImageBackgrounddownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Home_screen extends Activity_holder
{
	private Button Button_Start_New_Serach;
	private Button Button_Contact_Me;
	private Button Button_Nearby_For_Sale;
	private Button Button_Open_Houses;
	private Button Button_Nearby_For_Rent;
	private Button Button_Our_listings;
	private Button Button_about_us;
	private Button Button_my_favs;
	/**
	 * Intent that launched this screen; each outgoing Intent copies its extras so data passed in
	 * travels on to the next screen.
	 */
	private Intent Mesage_Intent;
	private Realtor realtor;
	private ImageView Realtor_Logo;
	private ImageView Realtor_Pic;
	
	// What to do when one of the items is selected
	private View.OnClickListener Start_New_Serach_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			StartSearch();
		}	
	};
	private View.OnClickListener About_us_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			ShowAbout();
		}	
	};
	private View.OnClickListener My_favs_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			// Zeroing the count makes ST_Activity see zero pages for Forvorites, so it calls Load
			// and fetches the favorites again instead of reusing the list loaded last time.
			realtor.Forvorites_data.Count = 0;
			Intent i =new Intent(Home_screen.this, Results_screen.class);
			i.putExtra("Mode_text", "My Favorites");
			i.putExtra("Mode", Realtor.Forvorites);
			i.putExtras(Mesage_Intent);
			// ST_Activity shows the progress bar and starts Results_screen only once this mode has
			// at least one page, or shows a timeout toast after about a minute.
			realtor.ST_Activity(Home_screen.this, i);
		}	
	};
	private View.OnClickListener Our_listings_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			Intent i =new Intent(Home_screen.this, Results_screen.class);
			i.putExtra("Mode_text", "Our Current listings");
			i.putExtra("Mode", Realtor.Our_Listings);
			i.putExtras(Mesage_Intent);
			realtor.ST_Activity(Home_screen.this, i);
		}	
	};
	private View.OnClickListener Open_Houses_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			Intent i =new Intent(Home_screen.this, Results_screen.class);
			i.putExtra("Mode_text", "Upcoming Open Houses");
			i.putExtra("Mode",Realtor.Open_Houses);
			i.putExtras(Mesage_Intent);
			realtor.ST_Activity(Home_screen.this, i);
		}	
	};
	private View.OnClickListener Nearby_For_Sale_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			Intent i =new Intent(Home_screen.this, Results_screen.class);
			i.putExtra("Mode_text", "Homes For Sale Near you");
			i.putExtra("Mode",Realtor.For_Sale);
			i.putExtras(Mesage_Intent);
			realtor.ST_Activity(Home_screen.this, i);
		}	
	};
	private View.OnClickListener Nearby_For_Rent_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			Intent i =new Intent(Home_screen.this, Results_screen.class);
			i.putExtra("Mode_text", "Homes For Rent Near you");
			i.putExtra("Mode",Realtor.For_Rent);
			i.putExtras(Mesage_Intent);
			realtor.ST_Activity(Home_screen.this, i);
		}	
	};
	private View.OnClickListener Contact_Me_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			Request_showing();
		}	
	};
	
	// Startup when views are restored (Start up & orientation)
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup for our state saved data
        StateSaver data =(StateSaver) getLastNonConfigurationInstance();
        // see if this is a restore
        if (data != null)
        {
        	// Check if we need to Admin mode
        	if (!(data.Admin)) {
        		setContentView(R.layout.home_screen);
        	} else {
        		setContentView(R.layout.home_screen);
        	}
        } else {
        	// Sets the content view.
        	setContentView(R.layout.home_screen);
        }
        
        // Get the Intent Message ready to use
        Mesage_Intent = getIntent();
        
        // Get realtor Ready to use
		realtor = Realtor.getInstance(this);
		
		// Build Title
		final TextView R_Title = (TextView) findViewById(R.id.textView1);
		// Broker name and title come from the Realtor settings, one per line.
		R_Title.setText(realtor.Settings.app_brokername + "\n" + realtor.Settings.app_brokertittle);
		
		// Seats up UI
        Button_Start_New_Serach = (Button)findViewById(R.id.Home_Button_Start_New_Serach);
        Button_Contact_Me = (Button)findViewById(R.id.Home_Button_Contact_Me);
        
        Button_Nearby_For_Sale = (Button)findViewById(R.id.Nearby_For_Sale);
        Button_Open_Houses = (Button)findViewById(R.id.open_houses);
        Button_Nearby_For_Rent = (Button)findViewById(R.id.Nearby_For_Rent);
        Button_Our_listings = (Button)findViewById(R.id.out_listings);
        Button_about_us = (Button)findViewById(R.id.about_us);
        Button_my_favs = (Button)findViewById(R.id.my_favs);
        
        // Sets up Logo
        Realtor_Logo = (ImageView) findViewById(R.id.ImageView01);
        Realtor_Pic = (ImageView) findViewById(R.id.Realtor_photo);
        
		// Each downloader is handed its target ImageView and a URL from the settings and is
		// started with execute and no arguments.
		new ImageBackgrounddownloader(Realtor_Logo, realtor.Settings.app_brokerlogourl).execute((Void[]) null);
		new ImageBackgrounddownloader(Realtor_Pic, realtor.Settings.app_brokerphotourl).execute((Void[]) null);
	
		// progressBar is the field inherited from Activity_holder, which ST_Activity and
		// removeSplashScreen also use to show and hide the spinner.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// startwith is set by Realtor.TestsStart when the startup splash gave up waiting. In that
		// case the spinner stays up, and RemoveSplash polls without its counter, first after 3 s
		// and then every 2 s, until Open Houses has a page and removeSplashScreen runs.
		if (realtor.startwith)
		{
			progressBar.setVisibility(View.VISIBLE);
			realtor.RemoveSplash(this,false);
		}
		
		// Set the Buttons up with their Listeners
        Button_Start_New_Serach.setOnClickListener(Start_New_Serach_Listener);
        Button_Contact_Me.setOnClickListener(Contact_Me_Listener);
        Button_Nearby_For_Sale.setOnClickListener(Nearby_For_Sale_Listener);
        Button_Open_Houses.setOnClickListener(Open_Houses_Listener);
        Button_Nearby_For_Rent.setOnClickListener(Nearby_For_Rent_Listener);
        Button_Our_listings.setOnClickListener(Our_listings_Listener);
        Button_about_us.setOnClickListener(About_us_Listener);
        Button_my_favs.setOnClickListener(My_favs_Listener);
	}
	
	// When done loading remove the progressBar
	public void removeSplashScreen()
	{
		// Called from the Handler callback posted by Realtor.RemoveSplash once Open Houses data
		// exists; it only hides the spinner shown in onCreate.
		progressBar.setVisibility(View.GONE);
	}
	
	// Save the state for restore
	@Override
	public Object onRetainNonConfigurationInstance() {
	    // The returned StateSaver carries default values; onCreate only checks whether one exists.
	    return new StateSaver();
	}
	
	// ---------------------------------------------------------------------
	// ------------------- Action Functions --------------------------------
	// ---------------------------------------------------------------------
	protected void ShowAbout() {
		Intent i =new Intent(this, About_us.class);
		// About_us opens directly with startActivity, skipping ST_Activity's loading wait and the
		// forwarded extras.
		startActivity(i);	
	}  
	
	protected void Request_showing() {
		Intent i = new Intent(this, Request_showing_screen.class);
		// ST_Activity starts the screen at once unless the forwarded extras include a "Mode".
		i.putExtras(Mesage_Intent);
		realtor.ST_Activity(this,i);	
	}  
	
	
	// ---------------------------------------------------------------------
	// ------------------- Search & Filter Modlel---------------------------
	// ----------------------------------------------------------------------
	protected void StartSearch() {
		// Opens Search_screen the same way as Request_showing, through ST_Activity with the launch
		// extras copied on.
		Intent i = new Intent(this, Search_screen.class);
		i.putExtras(Mesage_Intent);
		realtor.ST_Activity(this,i);	
	}  

}
