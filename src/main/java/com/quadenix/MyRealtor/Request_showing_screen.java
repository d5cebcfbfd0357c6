/*
 * Contact form for the broker. It shows the broker name from the Realtor settings, prefills the
 * notes and subject from "Body" and "Subject" extras, and resolves the user's address in a
 * background task when the screen is created. The call button dials the broker's number. The send
 * button appends the user's name, phone, resolved location and device ID to the notes and hands
 * the message to an email app chooser.
 */
package com.quadenix.MyRealtor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Request_showing_screen extends Activity {

	private Button call_agent;
	private Button Send_Email;
	private EditText Name;
	private EditText Phone_number;
	private MultiAutoCompleteTextView Notes;
	/**
	 * Default subject, replaced by the "Subject" extra only when a "Body" extra is also present.
	 */
	private String Subject = "Mobile App - Information Requested";
	private Intent Mesage_Intent;
	private Realtor realtor;
	/**
	 * Address text set by the background task; it stays null until that task finishes.
	 */
	private String Location;
	
	private View.OnClickListener call_agent_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			call();
		}	
	};
	
	private View.OnClickListener send_email_Listener = new View.OnClickListener()
	{
		public void onClick(View v) {
			Sendemail();
		}	
	};
	
	 
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	       
        StateSaver data =(StateSaver) getLastNonConfigurationInstance();
        
        realtor = Realtor.getInstance(this);
        
        if (data != null) {
        	setContentView(R.layout.request_showing);
        } else {
        	setContentView(R.layout.request_showing);
        }
        
        final TextView R_Name = (TextView) findViewById(R.id.request_text_Name);
        R_Name.setText(realtor.Settings.app_brokername);
        
        
        Name = (EditText) findViewById(R.id.User_name);
        Phone_number = (EditText) findViewById(R.id.Phone_number);
        Notes = (MultiAutoCompleteTextView) findViewById(R.id.NotesView);
        
        Send_Email = (Button) findViewById(R.id.request_button_Send);
     
        Send_Email.setOnClickListener(send_email_Listener);
        
    	call_agent = (Button) findViewById(R.id.Call_agent);
    	
    	call_agent.setOnClickListener(call_agent_Listener);
    	
    	Mesage_Intent = getIntent();
    	
    	
    	if (Mesage_Intent.hasExtra("Body")) {
    		String Body = Mesage_Intent.getStringExtra("Body");
    		Subject = Mesage_Intent.getStringExtra("Subject");
    		Notes.setText(Body);
    	}
    	
    	// The address is resolved once at creation, off the UI thread since the geocoder may go to
    	// the network; later location changes do not reach the email.
    	new AsyncTask<Void, Void, String>() {
    		@Override
    		protected String doInBackground(Void... params) {
    			return getAddress();
    		}

    		@Override
    		protected void onPostExecute(String address) {
    			Location = address;
    		}
    	}.execute();
    	
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	    return new StateSaver();
	}
	
    protected void call() {
        try {
              // ACTION_CALL dials the broker's number directly rather than opening the dialer; if
              // no activity handles it, the failure is only logged.
              Intent callIntent = new Intent(Intent.ACTION_CALL);
              callIntent.setData(Uri.parse("tel:" + realtor.Settings.app_brokertelephone));
              startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
              Log.e("helloandroid dialing example", "Call failed", activityException);
        }
    }
	
	void Sendemail() {
		String Body = Notes.getText().toString();
		Calendar C = Calendar.getInstance();
		// Send time in the device locale's format, stamped when the button is pressed.
		String Date = C.getTime().toLocaleString();
		Body += "\n -----------------------\nRequest Send On:  " + Date + "\n" 
				+ "User Information:\n" 
				+ "\tUser Name: " +  Name.getText().toString() + " \n" 
				+ "\tUser Telephone number: " + Phone_number.getText().toString() + "\n"
				+ "\tUser Current Location: " + Location + "\n"
				+ "Device Information:  \n" 
				+ "\tID: " + realtor.uniqueID;
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		// EXTRA_EMAIL takes an array of recipient addresses; here it holds only the broker's.
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{realtor.Settings.app_brokeremail});
		i.putExtra(Intent.EXTRA_SUBJECT, Subject);
		i.putExtra(Intent.EXTRA_TEXT, Body);
		try {
		    // The chooser lets the user pick an email app; if none can handle a text/plain send, a
		    // toast reports it.
		    startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
		    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs on the background thread. It asks the Geocoder for one result at the current center
	 * location and formats it as address line, locality, region and postal code. With no result or
	 * an IOException it falls back to raw coordinates, so 40.5 and -74.2 give "40.5, -74.2".
	 */
	private String getAddress() {
		
		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = gcd.getFromLocation(realtor.CenterLocatio.getLatitude(),
					realtor.CenterLocatio.getLongitude(), 1); 
			if (addresses != null && addresses.size() > 0) {
			    Address address = addresses.get(0);
				// Here, we only need the first object.
			    return address.getAddressLine(0) + ", " + 
			    		address.getLocality() + ", " +
			    		address.getAdminArea() + ", " +
			    		address.getPostalCode();
			}
		} catch (IOException e) {
			// Toasts must be shown on the UI thread, and this code runs inside doInBackground.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(Request_showing_screen.this, "Location could not be determined", Toast.LENGTH_SHORT).show();
				}
			});
			e.printStackTrace();
		}
		return  realtor.CenterLocatio.getLatitude() + ", " + 
				realtor.CenterLocatio.getLongitude();
	}

}
