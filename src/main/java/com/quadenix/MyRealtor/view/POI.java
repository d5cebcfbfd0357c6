package com.quadenix.MyRealtor.view;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * 
 * @category POI Overlay Object
 *
 */
public class POI extends OverlayItem {

	public String id;
	public String name;
	public boolean display;
	private GeoPoint geoPoint;

		
	/**
	 * @param gp location
	 * @param mls MLS Key
	 * @param price Price
	 * @param info Extra Info
	 * @param show Show info on Map Bool
	 */
	public POI(GeoPoint gp, String mls, String price, String info, boolean show) {
		// The price is used as both the overlay title and the name field. The MLS key is kept as
		// the id.
		super(gp, price, info);
		this.geoPoint = gp;
		this.id = mls;
		this.name = price;
		this.display = show;
	} 
}
