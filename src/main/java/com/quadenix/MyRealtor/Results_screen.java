/*
 * Shows one mode's search results as a paged list or as pins on a map, with a third tab that
 * searches for nearby places around the map center. onCreate sends the user back to Search_screen
 * unless the intent and the cached results for Mode are usable. Otherwise it builds the views and
 * overlays in SetupView, reads the page count and result holder, and calls GetPage. GetPage clears
 * the list and the result pins, sets buttons_Enables to false and starts Desplay_Results for
 * Curent_Page. The flag stays false until EnableButtons sets it back. refresh rebuilds the map's
 * overlay list from whichever overlays hold items and zooms to the result pins.
 */
package com.quadenix.MyRealtor;

import JSON.Desplay_Results;
import JSON.JSON_Holder;
import JSON.getPlace;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.quadenix.MyRealtor.MapView.MyBalloonItemizedOverlay;
import com.quadenix.MyRealtor.view.ItemizedOverlayManger;
import com.quadenix.MyRealtor.view.Json_to_View;
import com.quadenix.MyRealtor.view.LocationTools;
import com.quadenix.MyRealtor.view.MapViewDisplay;
import com.quadenix.MyRealtor.view.POI;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class Results_screen extends MapActivity {

	/**
	 * 1-based page number. The arrow listeners keep it between 1 and pages.
	 */
	protected int Curent_Page=1;
	/**
	 * Set once in onCreate from realtor.getPages(Mode). A value of 1 or less hides the pager
	 * strip.
	 */
	private int pages;
	private JSON_Holder json_holder;
	/**
	 * Every tab and arrow listener checks this flag, so taps made while a page is loading are
	 * ignored.
	 */
	private boolean buttons_Enables=true;
	/**
	 * Read from the "Mode" extra, defaulting to 0. Realtor.Open_Houses and Realtor.Our_Listings
	 * hide the area tab and change how getCenterGeo picks a center.
	 */
	public int Mode;
	private TextView crabwalk_indexText;
	public LinearLayout ListHolder;
	public List<Overlay> mapOverlays;
	private MapController mapController;
	public MyBalloonItemizedOverlay Result_Overloay;
	private MyBalloonItemizedOverlay POIs_Overloay;

	/**
	 * Holds a single marker at realtor.CenterLocatio, which refresh rebuilds each time.
	 */
	private ItemizedOverlayManger UserPos_Overloay;

	private Realtor realtor;

	private Button list_tab;
	 private Button map_tab;
	 private Button area_tab;
	 private Button crab_left_arrow;
	 private Button crab_right_arrow;
	 private FrameLayout tab_content;
	 private TextView search_results_ModeText;
	 private ScrollView search_listings;
	 private MapViewDisplay mapView;
	 private MapView mapView_map;
	private LinearLayout cb_proppage_view;
	
	public ProgressBar progressBar;




   	// define an onClickListener to be called when the map is tapped
    private OnClickListener map_tap_Listener = new OnClickListener() {

        public void onClick(View v) {
        	Toast.makeText(Results_screen.this, "Visable", Toast.LENGTH_SHORT)
            .show();
        }
    };
    
    private OnClickListener area_tab_button_Listener = new OnClickListener() {

        public void onClick(View v) {
        	// Area tab: shows the map, centers it and starts a place search around that same
        	// point.
        	if(buttons_Enables == true ){
	        	Resultmode=3;
	        	  search_listings.setVisibility(View.GONE);
		       	  mapView .setVisibility(View.VISIBLE);
		       	  
		       		GeoPoint poss = getCenterGeo();
		       		CenterView(poss);
		       		AreaHolder(poss);
		           
	              list_tab.setBackgroundResource(R.drawable.btn_search_normal);  
	              map_tab.setBackgroundResource(R.drawable.btn_search_normal);  
	              area_tab.setBackgroundResource(R.drawable.btn_search_selected);  
        	}
        }
    };
    
    
    private void AreaHolder(GeoPoint poss) {
    	// Removes the previous search's places so they don't stay on the map next to the new ones.
    	POIs_Overloay.clear();
    	
    	// Pipe-separated place types, handed to getPlace as one string.
    	String types = "police" +
    	"|hospital" +
    	"|school" +
    	"|university" +
    	"|taxi_stand" +
    	"|synagogue" +
    	"|subway_station" +
    	"|stadium" +
    	"|shopping_mall" +
    	"|post_office" +
    	"|place_of_worship" +
    	"|pharmacy" +
    	"|parking" +
    	"|park" +
    	"|museum" +
    	"|lodging" +
    	"|local_government_office" +
    	"|library" +
    	"|hindu_temple" +
    	"|health" +
    	"|grocery_or_supermarket" +
    	"|gas_station" +
    	"|embassy" +
    	"|courthouse" +
    	"|city_hall" +
    	"|church" +
    	"|cemetery" +
    	"|bus_station" +
    	"|airport";
    	
    	// Passes the center (converted from GeoPoint to a Location), the type list and
    	// POIs_Overloay to getPlace, then starts it with execute(true).
    	new getPlace(realtor,LocationTools.GeotoLoc(poss),types,POIs_Overloay,this ).execute(true);
		
	}

	private OnClickListener crab_left_button_Listener = new OnClickListener() {

        public void onClick(View v) {
        	// At page 1 the tap does nothing. From page 3 it goes to page 2 and GetPage reloads.
        	if(buttons_Enables )
			if(Curent_Page>1){
			   Curent_Page-=1;
			   GetPage();
        	   }
        }
    };
    
   

	
    private OnClickListener crab_right_button_Listener = new OnClickListener() {

        public void onClick(View v) {
        	// Stops at the last page, where it only logs the two counters.
        	if(buttons_Enables )
        	if(Curent_Page<pages){
			   Curent_Page+=1;
			   GetPage();
        	   }else {
        		   Log.i("Test","Pages = " + pages +" Curent_Page = " + Curent_Page);
        	   }
        }
    };
	 
 
	// define an onClickListener to be called when tab is clicked
    private OnClickListener list_tab_button_Listener = new OnClickListener() {

        public void onClick(View v) {
        	// List tab: shows the scroll list and hides the map. The POI overlay is left as it is.
        	if(buttons_Enables == true ){
	        	Resultmode=1;
	        	  search_listings.setVisibility(View.VISIBLE);
		       	  mapView .setVisibility(View.GONE);
	              list_tab.setBackgroundResource(R.drawable.btn_search_selected);  
	              map_tab.setBackgroundResource(R.drawable.btn_search_normal);  
	              area_tab.setBackgroundResource(R.drawable.btn_search_normal); 
        	}
        }
    };

    
   	/**
   	 * Tab in use: 1 for list, 2 for map, 3 for area, as set by the tab listeners.
   	 */
   	protected int Resultmode=1;
   	private Intent Mesage_Intent;
	

	        
     private OnClickListener map_tab_button_Listener = new OnClickListener() {

        public void onClick(View v) {
        	if(buttons_Enables == true )
        	{   Resultmode=2;
        		  search_listings.setVisibility(View.GONE);
	        	  mapView .setVisibility(View.VISIBLE);
	            poiOverloay_clear();
	            CenterView(getCenterGeo());
	              list_tab.setBackgroundResource(R.drawable.btn_search_normal);  
	              map_tab.setBackgroundResource(R.drawable.btn_search_selected);  
	              area_tab.setBackgroundResource(R.drawable.btn_search_normal); 
        	    }
        }

		// The refresh call is needed because refresh adds only non-empty overlays, so the cleared
		// POI overlay leaves the map.
		private void poiOverloay_clear() {
			POIs_Overloay.clear();
			refresh();
		}
    };




   	
   	protected GeoPoint getCenterGeo(){
   		
	    // Starting value that the branches below may replace.
	    GeoPoint pos = LocationTools.LoctoGeo(realtor.CenterLocatio);
	    
	    
	    
	    
	    Log.i("Test","poiOverloay.size()" + Result_Overloay.size());
	    
	    // Falls back to realtor.CenterLocatio. With no results a toast is shown and that point
	    // is kept. With exactly one result its center is used. With several results, only modes 2
	    // and 6 switch to the result overlay's center.
	    if(Result_Overloay.size()==0){
	    	Toast.makeText(this, "There is no curent location information avable", Toast.LENGTH_SHORT).show();
	    }else if(Result_Overloay.size()>1){
	    	if(Mode==Realtor.Open_Houses){
	    	 pos = Result_Overloay.getCenter();
	    	}
	    	if(Mode==Realtor.Our_Listings){
	    		pos = Result_Overloay.getCenter();
	    		
	    	}
	    }else {
	    	 pos = Result_Overloay.getCenter();
	    }
		return pos;
		
	}

	
	
	
	
	/**
	 * Animates to the point first. refresh then calls fitOverlays, which changes only the zoom
	 * level, not the center.
	 */
	private void CenterView(GeoPoint poss) {
		 mapController.animateTo(poss);
		 refresh();
		
	}


	/**
	 * Spans are in microdegrees (E6), taken from the result pins only. POIs and the user marker
	 * are ignored.
	 */
	public void fitOverlays() {
		mapController.zoomToSpan(Result_Overloay.getLatSpanE6(), Result_Overloay.getLonSpanE6());
	}
	
	
	
 
	/**
	 * hpadding pads latitude and vpadding pads longitude. Each min line uses the max value already
	 * padded above it. For example, lats 40,000,000 and 41,000,000 with hpadding 0.1 give max
	 * 41,100,000, then min 40,000,000 − 110,000 = 39,890,000, a span of 1,210,000 centered at
	 * 40,495,000.
	 */
	public void setMapBoundsToPois(List<GeoPoint> items, double hpadding, double vpadding) {
		// A single item has no span, so the map only moves to it and keeps its zoom.
		if (items.size() !=1) {
			// latitude attributes after E6 represent degree as int.
			int minLatitude = Integer.MAX_VALUE;
			int maxLatitude = Integer.MIN_VALUE;
			int minLongitude = Integer.MAX_VALUE;
			int maxLongitude = Integer.MIN_VALUE;

			// find the lowest and highest latitude
			for (GeoPoint item : items) {
				int lat = item.getLatitudeE6();
				int lon = item.getLongitudeE6();

				maxLatitude = Math.max(lat, maxLatitude);
				minLatitude = Math.min(lat, minLatitude);
				maxLongitude = Math.max(lon, maxLongitude);
				minLongitude = Math.min(lon, minLongitude);
			}
 
			// Calculate additional padding around the lowest and highest
			// latitudes. That will ensure that the items are inside the actual
			// visible region.
			maxLatitude = maxLatitude + (int)((maxLatitude - minLatitude) *	hpadding);
			minLatitude = minLatitude - (int)((maxLatitude - minLatitude) *	hpadding);
			maxLongitude = maxLongitude	+ (int)((maxLongitude - minLongitude) * vpadding);
			minLongitude = minLongitude	- (int)((maxLongitude - minLongitude) * vpadding);

			// Math.abs keeps the span positive before it is passed to zoomToSpan.
			mapController.zoomToSpan(Math.abs(maxLatitude - minLatitude),
					Math.abs(maxLongitude - minLongitude));
			mapController.animateTo(new GeoPoint( 
			        (maxLatitude + minLatitude)/2, 
			        (maxLongitude + minLongitude)/2));
		}else{
			mapController.animateTo(items.get(0));
		}
	}
	
	/**
	 * MapActivity asks this question. This screen draws no route.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);
	    
	    Mesage_Intent=getIntent();
	    realtor=Realtor.getInstance(this);
	    
	    // Goes on only if the intent has "Mode_text" and realtor has data for Mode. Note that the
	    // check tests "Mode_text" but the mode is read from "Mode".
	    if(Mesage_Intent != null ){
	    	if(Mesage_Intent.hasExtra("Mode_text")){
	    		Mode = Mesage_Intent.getIntExtra("Mode", 0);
	    		if(realtor.GetJsonResults(Mode).Have_data == false ){
	    			gotosearch();
	    		}
	        }else{
	    		gotosearch();
	    	}
	    	
	    }else{
	    	gotosearch();
	    }
	    // gotosearch calls finish(), so the layout is not inflated for a screen that is closing.
	    if (isFinishing()) {
	    	return;
	    }
	   
	    
	    // Both branches inflate the same layout. StateSaver holds no fields.
	    StateSaver data = (StateSaver) getLastNonConfigurationInstance();
	    	if(data != null){
			   setContentView(R.layout.search_results);
			}else{
		   setContentView(R.layout.search_results);	
			}
		 
	    SetupView();
        search_results_ModeText.setText(Mesage_Intent.getStringExtra("Mode_text"));
        
        search_results_ModeText.setVisibility(View.VISIBLE);
        if(Mode == Realtor.Open_Houses){
    		area_tab.setVisibility(View.GONE);
    		}
         if(Mode == Realtor.Our_Listings){
     		area_tab.setVisibility(View.GONE);
     	    }
         
    	 // Read after SetupView and before GetPage. GetPage uses pages, and SetupMapHolder
    	 // iterates json_holder.
    	 pages=realtor.getPages(Mode);
 		 json_holder=realtor.GetJsonResults(Mode);
 		  
  	   GetPage();
    }
	

	
	/**
	 * Empty object returned by onRetainNonConfigurationInstance. onCreate only checks whether it
	 * is null.
	 */
	class StateSaver {

		StateSaver() {
			
			
		}
	}


	 public Object onRetainNonConfigurationInstance() {
		return new StateSaver();
	}

	



	/**
	 * Sends all the original extras plus "noresults"=true to Search_screen, then closes this
	 * screen.
	 */
	private void gotosearch() {
		   Intent intent = new Intent(this, Search_screen.class);
	    	 intent.putExtras(Mesage_Intent); 
	    	 intent.putExtra("noresults",true);
       	 startActivity(intent);
       	 finish();
	}

	
    
    public void refresh() {
 
        // Rebuilds the list from scratch in a fixed order (results, places, user marker) and skips
        // empty overlays.
        mapOverlays.clear();
        if(Result_Overloay.size() >0 ){mapOverlays.add(Result_Overloay);}
        if(POIs_Overloay.size() >0 ){mapOverlays.add(POIs_Overloay);}
        
        final GeoPoint ceterpoint =LocationTools.LoctoGeo(realtor.CenterLocatio);
        
        UserPos_Overloay.clear();
        UserPos_Overloay.addOverlay(new POI(
        		ceterpoint,
        		null,
        		null,
        		null,false));
        if(UserPos_Overloay.size() >0 ){mapOverlays.add(UserPos_Overloay);}
        
        // Zooms to fit the result pins only, even when places are also shown.
        fitOverlays();
        
        mapView_map.invalidate();
    }

	
	 /**
	  * Adds one pin for each MLS key of the current holder that is cached in realtor.MLS_Holder
	  * and has a location. Keys that are not cached or have no location are skipped. The overlay
	  * is cleared first, so pins never pile up across pages.
	  */
	 private void SetupMapHolder() throws JSONException { 
	    	Iterator<String> iter = json_holder.mlskey_list.iterator();
	    	Result_Overloay.clear();
	    	while (iter.hasNext()){
				
				String mlskey = iter.next();
				 if(realtor.MLS_Holder.containsKey(mlskey)) { 
					 Json_to_View jsonview =realtor.MLS_Holder.get(mlskey);
					 if(jsonview.loc != null ){
					 Result_Overloay.addOverlay(new POI(jsonview.loc,
							 mlskey,
							 jsonview.price,
							 mlskey,true));
					}
				}
				
	       }
	    

	}

	



	/**
	 * Must run after setContentView and before any listener, refresh or GetPage runs, because it
	 * creates every overlay and view they use. The map starts hidden and the list tab starts
	 * selected.
	 */
	private void SetupView() {
		 list_tab = (Button)findViewById(R.id.list_tab);
		 map_tab = (Button)findViewById(R.id.map_tab);
		 area_tab = (Button)findViewById(R.id.area_tab);
		 crab_left_arrow = (Button)findViewById(R.id.crab_left_arrow);
		 crab_right_arrow = (Button)findViewById(R.id.crab_right_arrow);
		 tab_content = (FrameLayout)findViewById(R.id.tab_content);
		 search_results_ModeText = (TextView)findViewById(R.id.ModeText);
		 crabwalk_indexText = (TextView) findViewById(R.id.crabwalk_index);
		 search_listings = (ScrollView)findViewById(R.id.search_listings);
		 progressBar = (ProgressBar)findViewById(R.id.progressBar);
		 cb_proppage_view =(LinearLayout) findViewById(R.id.cb_proppage);
		  
		 list_tab.setOnClickListener(list_tab_button_Listener);
		 map_tab.setOnClickListener(map_tab_button_Listener);
		 area_tab.setOnClickListener(area_tab_button_Listener);
		 crab_left_arrow.setOnClickListener(crab_left_button_Listener);
		 crab_right_arrow.setOnClickListener(crab_right_button_Listener);
		 
		 	// MapViewDisplay exposes its MapView as map. The wrapper is placed in tab_content next
		 	// to the scroll list.
		 	mapView = new MapViewDisplay(this); 
		 	mapView_map = mapView.map;
	    	mapView_map.setSatellite(false);
	    	mapView_map.setBuiltInZoomControls(true);
		 	mapView.setVisibility(View.GONE);
		 	mapView_map.preLoad();
	        
		 	mapOverlays = mapView_map.getOverlays();
	    	mapController =mapView_map .getController();
	        
	        
	        Drawable drawableres = getResources().getDrawable(R.drawable.forsale_pin);
	        Result_Overloay = new MyBalloonItemizedOverlay(mapView_map,drawableres);
		   
	        Drawable UserPos =getResources().getDrawable(R.drawable.dot_progress_off);
	   	 	UserPos_Overloay = new ItemizedOverlayManger(UserPos,this);
	   	 	
	        Drawable POI_pin =getResources().getDrawable(R.drawable.map_pin);
	   	 	POIs_Overloay = new MyBalloonItemizedOverlay(mapView_map,POI_pin);
        
			
			tab_content.addView(mapView);
			
			// Vertical holder inside the scroll view. GetPage empties it before each load.
			ListHolder = new LinearLayout(this);
			ListHolder.setOrientation(LinearLayout.VERTICAL);
			search_listings .addView(ListHolder);
			list_tab.setBackgroundResource(R.drawable.btn_search_selected);  
		
		
	}



	/**
	 * Lets the tab and arrow listeners work again after GetPage has locked them.
	 */
	public void EnableButtons(){
		buttons_Enables = true;
		Log.i("Test","reenableing buttons");
	}

	
	protected void GetPage() {
		
		// Only a multi-page result shows "Page X of N". With one page the strip is hidden, and
		// this method never shows it again.
		if(pages > 1){
			crabwalk_indexText.setText("Page "+ Curent_Page +" of "+ pages);
			}else{
				cb_proppage_view.setVisibility(View.GONE);
			}
		
		ListHolder.removeAllViews();
		Result_Overloay.clear();
		
		// Blocks further paging and tab taps until EnableButtons is called.
		buttons_Enables=false;
		Log.i("Test","Getting Page " + Curent_Page);
		new Desplay_Results(this,realtor,Curent_Page).execute((Void[]) null);
		
	}

	
	

}
