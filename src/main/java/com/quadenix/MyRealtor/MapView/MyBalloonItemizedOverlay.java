/*
 * Keeps the items of a balloon-capable map overlay, gives each item its own marker drawable made
 * from a label, and hides the balloon when it is tapped. Every add or clear calls populate so the
 * base overlay reads the items again through size and createItem.
 */
package com.quadenix.MyRealtor.MapView;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quadenix.MyRealtor.view.POI;

import java.util.concurrent.CopyOnWriteArrayList;

public class MyBalloonItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {
	
	/**
	 * Iterators over a copy-on-write list see a snapshot, so a read while an item is added does
	 * not throw ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<OverlayItem> mOverlays	= new CopyOnWriteArrayList<OverlayItem>();
	
	public MyBalloonItemizedOverlay(MapView mapView, Drawable drawableres) {
		super(boundCenterBottom(drawableres), mapView);
    }
	public void addOverlay(OverlayItem overlay, String DesplyTxt) {
	    overlay.setMarker(GetDrabal(DesplyTxt));
	    mOverlays.add(overlay);
	    populate();
	}
	
	@Override
	protected OverlayItem createItem(int i) {
	  return mOverlays.get(i);
	}

	@Override
	public int size() {
	  return (null != mOverlays) ? mOverlays.size() : 0;
	}

	@Override
	protected boolean onBalloonTap(int index) {
	  Log.i("Northwind Maps","TAP!");
	  hideBalloon();
	  // Returning true marks the tap as handled once the balloon is hidden.
	  return true;
	}

    public void addOverlay(POI poi) {
		// A POI's marker shows its name shortened by Fix_text, so a price name such as "$450,000"
		// is drawn as "$450K".
		poi.setMarker(GetDrabal(Fix_text(poi.name)));
		mOverlays.add(poi);
		populate();
	}
    
    /**
     * "$1,250,000" is 1250 thousand, which is 1000 or more, so it becomes "$1M" (truncated).
     * "$450,000" gives "$450K". Unparsable text, including values past int range, comes back
     * unchanged.
     */
    private String Fix_text(String name)
    {
    	String num  = name;
    	try{
    		int int_num = Integer.parseInt(name.replace("$", "").replace(",", "")) ;
    		int_num /= 1000;
    		if(int_num>=1000)
    		{
    			
    			
    			int_num = int_num/1000;
    			num = "$"+ int_num+"M"; 
    		}else{
    			
    		 num = "$"+ int_num+"K"; 
    		}
    		
    	}catch (NumberFormatException  e) {
 			 // not a number: keep the name as it is
 		} 
    	return num;
    }

	public void clear() {
		mOverlays.clear();
		populate();
	}
}
