/*
 * A clickable list row for one listing. It inflates the listing_summary layout into itself and
 * exposes the inflated child views as public fields for the caller to fill. A tap opens
 * Detail_Screen with the row's mlskey as the "mlskey" extra.
 */
package com.quadenix.MyRealtor.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadenix.MyRealtor.Detail_Screen;
import com.quadenix.MyRealtor.R;

public class resultsView extends LinearLayout{
	
	//Global For Whole Class
	public TextView photo_count;
	public ImageView image;
	public TextView Open_house;
	public TextView city_state_zip;
	public TextView price;
	public TextView bed_bath;
	public TextView Property_info;
	public FrameLayout border;
	public RelativeLayout Bg_holder;
	
	private Context contex;
	/**
	 * Read only when the row is clicked, so it can be set or changed any time before the tap.
	 */
	public String mlskey;
	
	
	
	public resultsView(Context context) {
		super(context);
		this.contex = context;
		// The listener is attached to the whole row, so any tap that a child view does not consume
		// opens the detail screen.
		this.setOnClickListener(DesplayResults_Listener);
		setupView(context);
	}
	
	private OnClickListener DesplayResults_Listener = new OnClickListener(){
		  @Override
          public void onClick(View v) {
			  Log.i("Test","Class = "+v.getClass().toString());
			 DesplayResults(); 
          }
	};
	
	private void DesplayResults(){
		Intent i = new Intent(contex,Detail_Screen.class);
		i.putExtra("mlskey",mlskey);
		// The activity is started from the context given at construction, which is why that
		// context is kept in contex.
		contex.startActivity(i);
	}
	
	/**
	 * Each field is looked up by id after inflation, so every id used here must exist in
	 * listing_summary for the field to be non-null.
	 */
	private void setupView(Context c){
	    LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.listing_summary, this );
	    image = (ImageView) findViewById(R.id.image);
	    photo_count = (TextView) findViewById(R.id.photo_count);
	    city_state_zip = (TextView) findViewById(R.id.city_state_zip);
	    Open_house = (TextView) findViewById(R.id.Open_house);
	    price = (TextView) findViewById(R.id.price);
	    bed_bath = (TextView) findViewById(R.id.bed_bath);
	    Property_info = (TextView) findViewById(R.id.Property_info_line);
	    Bg_holder = (RelativeLayout) findViewById(R.id.Bg_holder);
	    border = (FrameLayout) findViewById(R.id.border); 
	}
	
}
