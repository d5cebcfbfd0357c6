/*
 * Map overlay of POI items. Besides the markers that ItemizedOverlay draws, it writes a short
 * price label above each item whose name is set and whose display flag is on. addOverlay and clear
 * call populate so the base class reads the items again through size and createItem. onTap reports
 * every tap as handled without acting on it.
 */
package com.quadenix.MyRealtor.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.quadenix.MyRealtor.Results_screen;

import java.util.ArrayList;

public class ItemizedOverlayManger extends ItemizedOverlay<POI> {
	private ArrayList<POI> mOverlays = new ArrayList<POI>();
	private Results_screen mContext;
	private float mTextSize = 10;

	public ItemizedOverlayManger(Drawable defaultMarker) {
		super(defaultMarker);
	}
	
	public ItemizedOverlayManger(Drawable defaultMarker, Results_screen context) {
		// Anchors the marker at its bottom centre so its tip sits on the point; the one-argument
		// constructor passes the drawable on unchanged.
		super(boundCenterBottom(defaultMarker));
		mContext = context;
	}
		
	@Override
	protected boolean onTap(int index) {
		
		
		return true;
	}
	
	public int size() {
		return mOverlays.size();
	}

	public void addOverlay(POI overlay) {
	    mOverlays.add(overlay);
	    populate();
	}
	
	@Override
	protected POI createItem(int i) {
		return mOverlays.get(i);
	}
	
	public void clear(){
		mOverlays.clear();
		populate();
	}
	
	@Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow)   {
                    super.draw(canvas, mapView, shadow);                   

	    // Map overlays are drawn once for shadows and once without, so labels are drawn only in
	    // the non-shadow pass and each appears once.
	    if (!shadow) {
	                    for ( int index =0; index<mOverlays.size() ; index++){
	                        POI item =mOverlays.get(index);
	                        GeoPoint point = item.getPoint();
	                        Point ptScreenCoord = new Point();
	                        // Converts the item's geo point to screen pixels for the map's current
	                        // position and zoom.
	                        mapView.getProjection().toPixels(point, ptScreenCoord);
	                        Paint paint = new Paint();
	    
                            paint.setTextAlign(Paint.Align.CENTER);
	                        paint.setTextSize(mTextSize);
	                        // Opaque dark green text.
	                        paint.setARGB(255, 0, 99, 0);
	                        if(item.name != null && item.display)
	                        {
		                        // Shortens the price the same way Fix_text does: "$2,400,000"
		                        // becomes 2400000, then 2400 thousand, which is at least 1000, so
		                        // 2 and "$2M".
		                        int int_num = Integer.parseInt(item.name.replace("$","").replace(",",""));
		                        int_num /= 1000;
		                        String num = null;
		                        if(int_num >=1000)
		                        {
		                        	int_num = int_num/1000;
		                        	num = "$"+ int_num+"M"; 
		                        }else{
		                        	num = "$"+ int_num+"K"; 
		                        }
		
		                       
		                        // The baseline sits mTextSize - 1 pixels above the point, 9 pixels
		                        // at size 10, so the label is drawn above the marker's anchor.
		                        canvas.drawText(num, ptScreenCoord.x, ptScreenCoord.y-mTextSize+1, paint);
	                        }

                    }
	    }
	    
        
}
}
