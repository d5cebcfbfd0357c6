package com.quadenix.MyRealtor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.maps.MapView;
import com.quadenix.MyRealtor.R;

/**
 * 
 * Google maps widget view.
 *
 */
public class MapViewDisplay extends LinearLayout {
	
	public MapView map; //access to the Google map view
	
	public MapViewDisplay(Context c) {
		super(c);
		setupView(c);	
	}
	
	/**
	 * Sets up the display view and creates the map items 
	 * @param c
	 */
	private void  setupView(Context c){

	    // Inflating with this as the root attaches the layout's children here, which lets
	    // findViewById below find the map.
	    LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.map_satellite_tab_content, this );
	    map = (MapView) findViewById(R.id.mapview);
	}
}
