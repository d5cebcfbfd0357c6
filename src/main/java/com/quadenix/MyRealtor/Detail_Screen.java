/*
 * Displays one cached listing and wires its buttons to other screens. onCreate looks the listing
 * up in realtor.MLS_Holder by the mlskey extra, inflates the layout and binds the header views and
 * listeners in setupView. It then passes this screen to realtor.GetListing and to the
 * Json_to_View's Desplay_Detals. The buttons dial phone numbers from realtor.Settings, open
 * Request_showing_screen, Search_screen or Results_screen, save the listing through SavetoFav, and
 * switch between the description and features panels.
 */
package com.quadenix.MyRealtor;

import JSON.SavetoFav;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.quadenix.MyRealtor.view.ImageAdapter;
import com.quadenix.MyRealtor.view.Json_to_View;
import com.quadenix.MyRealtor.view.LdpSubsection;
import com.quadenix.MyRealtor.view.ReducedVelocityGallery;

import org.json.JSONObject;

/**
 * Shows one listing, keyed by the "mlskey" extra, from the Json_to_View cached in
 * realtor.MLS_Holder.
 */
public class Detail_Screen extends Activity_holder {
	
	
	protected GeoPoint MapCenter;
	
	//VAIRS
	public JSONObject Data;
	/**
	 * Cached listing for MLSkey. Its fields feed the header views and the request-showing email.
	 */
	public Json_to_View this_holder;
	private Intent Mesage_Intent;
	/**
	 * Curent_rec is an index advanced by the right-arrow listener. Mode comes from the Mode extra,
	 * defaulting to 0, and is passed to realtor.getRec to get that index's upper bound.
	 */
	private int  Curent_rec,Mode;
	/**
	 * Checked by the arrow and tab listeners, which do nothing while it is false; it starts true.
	 */
	private boolean  buttons_Enables=true;
	public Realtor realtor;
	 /**
	  * Set from realtor.Photo_count for this listing during setupView.
	  */
	 public int photo_count;
	 public String MLSkey;
	
	//View Vairs
	private TextView Hed_line1;
	private TextView Hed_address;
	private TextView Hed_info;
	private TextView Hed_price;
	private TextView Hed_bed_bath;
	private LinearLayout save_listing;
	private Button crab_left;
	private TextView crabwalk_index;
	private Button crab_right;
	public Button Dec_tab;
	public Button Feats_tab;
	public LinearLayout listing_Description;
	public LinearLayout listing_Features;
	public TextView description;
	private Button New_search;
	private Button call_agent;
	private Button conact_Showing;
	private Button save_to_favs;
	private EditText note_edit;
	private LinearLayout send_listin;
	private Button call_MP;
	private Button request_showing;
	public 	LdpSubsection  standard_features ;
	public 	LdpSubsection  standard_features_INTERIOR ;
	private  ReducedVelocityGallery gallery;
	public TextView disclaimer;
	


	
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The incoming intent is kept so New_search_Listener can forward its extras.
        Mesage_Intent = getIntent();
        realtor=Realtor.getInstance(this);
        if(!Mesage_Intent.hasExtra("mlskey")){
        	finish();
        }
        MLSkey=  Mesage_Intent.getStringExtra("mlskey");
		Mode=  Mesage_Intent.getIntExtra("Mode",0);
		Log.i("test", "loding detats for "+MLSkey);
        // A key not cached in MLS_Holder closes the screen without inflating any layout.
        if(realtor.MLS_Holder.containsKey(MLSkey)){
        	this_holder=realtor.MLS_Holder.get(MLSkey);
        	// The layout must be set before setupView, because every findViewById there depends on
        	// it.
        	setContentView(R.layout.listing_detail);
        	setupView();

        	// Both calls come after setupView, so the views and listeners are already bound when
        	// this screen is handed over.
        	realtor.GetListing(this);
        	this_holder.Desplay_Detals(this);
        }
        else{
        	finish();
        }
    }
   
   

      private void setupView() {
    		// Fills the progressBar field inherited from Activity_holder; it is not added to the
    		// layout here.
    		progressBar=new ProgressBar(this);
          Hed_line1=(TextView)findViewById(R.id.Open_house); 
          Hed_address=(TextView)findViewById(R.id.TextView03); 
          Hed_info=(TextView)findViewById(R.id.Property_info_line); 
          Hed_price=(TextView)findViewById(R.id.TextView02);
          Hed_bed_bath=(TextView)findViewById(R.id.TextView01);
          Hed_line1.setText(this_holder.Open_house);
    		  // Open_house_setVisibility is used as a View visibility constant, so the open-house
    		  // line can be hidden for each listing.
    		  Hed_line1.setVisibility(this_holder.Open_house_setVisibility);
    	      Hed_address.setText(this_holder.city_state_zip);
    	      Hed_info.setText(this_holder.Property_info);
    	      Hed_price.setText(this_holder.price);
    	      Hed_bed_bath.setText(this_holder.bed_bath);
    	      
    	      
    	       // Photo_count is keyed by the same MLS key; here the count is only stored and
    	       // logged.
    	       photo_count=realtor.Photo_count.get(MLSkey);
    	      Log.i("Test", "loading "+photo_count+" photos for MLS "+MLSkey);
    	      
    	      crab_left = (Button) findViewById(R.id.crab_left_arrow);
    	      
    	      
    	      crabwalk_index=(TextView) findViewById(R.id.crabwalk_index);
    	      
    	      crab_right = (Button) findViewById(R.id.crab_right_arrow);
    	      
    	      Dec_tab = (Button) findViewById(R.id.Dec_tab);
    	     
    	     	listing_Description = (LinearLayout) findViewById(R.id.listing_Description);
    	     	
    	     	description = (TextView) findViewById(R.id.description);
    	      	
    	      	Feats_tab = (Button) findViewById(R.id.Feats_tab);
    	      	
    	      	
    	      	listing_Features     = (LinearLayout) findViewById(R.id.listing_Features);
    	      
    	      	standard_features = (LdpSubsection)findViewById(R.id.standard_features);
    	      
    	      
    	      
    	    
    	     	gallery = (ReducedVelocityGallery)findViewById(R.id.gallery);
    	      	gallery.setAdapter(new ImageAdapter(this));
    	     
    	      
    	      // A gallery click opens the clicked view's tag as a URL in About_us.
    	      gallery.setOnItemClickListener(gallery_ItemClickListener);
    	      // The description tab starts out marked selected; the two tab listeners swap these
    	      // backgrounds.
    	      Dec_tab.setBackgroundResource(R.drawable.btn_search_selected);
    	      Dec_tab.setOnClickListener(Dec_tab_button_Listener);
    	      Feats_tab.setOnClickListener(Feats_tab_button_Listener);
    	      
    	      
    	      New_search=(Button)findViewById(R.id.get_search);
    	      call_agent=(Button)findViewById(R.id.call_agent);
    	      conact_Showing=(Button)findViewById(R.id.conact_Showing);
    	      save_to_favs=(Button)findViewById(R.id.save_to_favs);
    	      call_MP=(Button)findViewById(R.id.call_MP);
    	      disclaimer=(TextView)findViewById(R.id.Desclamer);
    	      
    	      New_search.setOnClickListener	(New_search_Listener)	;
    	      call_agent.setOnClickListener	(call_agent_Listener)	;
    	      // The conact_Showing button runs requestShowing, which prefills an
    	      // information-request email.
    	      conact_Showing.setOnClickListener	(request_showing_Listener)	;
    	      save_to_favs.setOnClickListener(save_to_favs_Listener)	;
    	      call_MP.setOnClickListener	(call_MP_Listener)	;
    	      // The map button is bound by id without keeping a field.
    	      findViewById(R.id.view_on_map).setOnClickListener(View_map_Listener);
    
    }
    protected void GetRec(){
    	
    }





	///listeners/////////////////////////////////////////////////////


    
    

    
    

    protected void call(String Number) {
	    try {
	        // ACTION_CALL starts the call directly rather than only opening the dialer. If no
	        // activity handles the intent, the exception is logged and nothing else happens.
	        Intent callIntent = new Intent(Intent.ACTION_CALL);
	        callIntent.setData(Uri.parse("tel:" + Number));
	        startActivity(callIntent);
	    } catch (ActivityNotFoundException activityException) {
	        Log.e("helloandroid dialing example", "Call failed", activityException);
	    }
	}

    protected void openPic(String url){
    	// About_us loads an url extra straight into its WebView instead of its about text.
    	Intent intent = new Intent(this, About_us.class);
    	intent.putExtra("url", url);
    	startActivity(intent);
    }
    
    private OnClickListener call_agent_Listener = new OnClickListener() {	
		public void onClick(View v) {
			call(realtor.Settings.app_brokertelephone);
			
		}
	};
	private OnClickListener call_MP_Listener = new OnClickListener() {	
		public void onClick(View v) {
			
			call(realtor.Settings.app_mortgagetelephone);
		}
	};
	

	
	
	private void requestShowing() {
		
		Intent intent  = new Intent(this, Request_showing_screen.class);
		// The subject embeds the listing's MLS number, so mls_no 12345 gives "(MLS : 12345)".
		intent.putExtra("Subject", "Mobile App - Information Requested for Property (MLS : "+this_holder.mls_no+")");
		String Body=getString(R.string.Email_body);
		// Email_body acts as a template: every occurrence of _Address_, _MLS_, _type_ and _price_
		// is replaced with this listing's values.
		Body=Body.replace("_Address_", this_holder.city_state_zip);
		Body=Body.replace("_MLS_", this_holder.mls_no);
		Body=Body.replace("_type_", this_holder.Property_info);
		Body=Body.replace("_price_", this_holder.price);
		intent.putExtra("Body",Body);
		Log.i("Test", "Body = " + Body);
		startActivity(intent);
	
	}


	private OnClickListener request_showing_Listener = new OnClickListener() {	
		public void onClick(View v) {
			requestShowing();
		}
	};
	
	private OnClickListener View_map_Listener = new OnClickListener() {	
		public void onClick(View v) {
			// Resets the shared Search_data to no data and a zero count before the new search is
			// launched.
			realtor.Search_data.Data=null;
	  		 realtor.Search_data.Count=0;
	  	     realtor.Search_data.Have_data=false;
	  	   Intent intent = new Intent(Detail_Screen.this, Results_screen.class);
		   intent.putExtra("Mode_text", "Search Results" );
		   intent.putExtra("Mode", Realtor.Search );
		   // The SQL extra limits the search to this listing, for example ml_num=12345 for key
		   // 12345.
		   intent.putExtra("SQL", "ml_num="+MLSkey);
		   
			// The search is started through realtor.ST_Activity, and then this screen finishes so
			// Back does not return to it.
			realtor.ST_Activity(Detail_Screen.this,intent );
			 finish();
		}
	};
	private OnClickListener New_search_Listener = new OnClickListener() {	
		public void onClick(View v) {
			
			Intent intent  = new Intent(Detail_Screen.this, Search_screen.class);
			// Copies every extra of the intent that opened this screen, such as mlskey and Mode
			// when present.
			intent.putExtras(Mesage_Intent);
			startActivity(intent);
			
		}
	};
	
	
	
	private OnClickListener save_to_favs_Listener = new OnClickListener() {	
		public void onClick(View v) {
			// SavetoFav runs as an AsyncTask with no parameters; the key, realtor and this screen
			// reach it through its constructor.
			new SavetoFav(MLSkey,realtor,Detail_Screen.this).execute((Boolean[])null);
			
			
		}
	};

	private OnItemClickListener gallery_ItemClickListener = new OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
			// The picture URL is read from the clicked view's tag.
			openPic(view.getTag().toString());
		}
       
    };
    
    
    private OnClickListener crab_right_button_Listener= new OnClickListener(){
		public void onClick(View v) {
			if(!buttons_Enables)
				return;
			// Advances only while below realtor.getRec(Mode). At index 4 with a limit of 5, a
			// click moves to 5 and further clicks do nothing.
			if(Curent_rec<realtor.getRec(Mode)){//can increse index
				Curent_rec+=1;
				GetRec();
			}
		}
    	    
    };

    private OnClickListener Dec_tab_button_Listener= new OnClickListener(){
		public void onClick(View v) {
			if(!buttons_Enables)
				return;
				// Shows the description panel and hides the features panel with GONE, so it takes
				// no space. It then marks this tab selected.
				listing_Description.setVisibility(View.VISIBLE);
				listing_Features.setVisibility(View.GONE);
				Dec_tab.setBackgroundResource(R.drawable.btn_search_selected);
				Feats_tab.setBackgroundResource(R.drawable.btn_search_normal);
		}
    };
    private OnClickListener Feats_tab_button_Listener= new OnClickListener(){
		public void onClick(View v) {
			if(!buttons_Enables)
				return;
				// Mirror of the description tab: the features panel is shown and the description
				// panel is collapsed.
				listing_Description.setVisibility(View.GONE);
				listing_Features.setVisibility(View.VISIBLE);
				Dec_tab.setBackgroundResource(R.drawable.btn_search_normal);
				Feats_tab.setBackgroundResource(R.drawable.btn_search_selected);
		}
    };
    

    

    
    
    
    
    
    
}
