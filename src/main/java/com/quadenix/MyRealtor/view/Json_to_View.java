/*
 * Holds one listing or point of interest as display-ready fields and turns them into a resultsView
 * card. The two-argument constructor only stores the JSON object and the Realtor; decodeview later
 * passes both this object and the stored JSON to List_desplay. The one-argument constructor reads
 * a place's name and address straight from JSON. get_resultsView copies the fields into a new
 * card, and Desplay_Detals hands this object and a detail screen to Detals.
 */
package com.quadenix.MyRealtor.view;

import JSON.ImageBackgrounddownloader;

import android.content.Context;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.quadenix.MyRealtor.Detail_Screen;
import com.quadenix.MyRealtor.R;
import com.quadenix.MyRealtor.Realtor;
import com.quadenix.MyRealtor.view.MLS_handler.Detals;
import com.quadenix.MyRealtor.view.MLS_handler.List_desplay;

import org.json.JSONException;
import org.json.JSONObject;

public class Json_to_View {
	public String price="";
	public String Zip;
	public String  State;
	public String Town;
	public String Address;
	public String mls_no;
	public String type;
	public String mlskey = null;
	public String mls_picture_no = null;
	public String Property_info="";
	public String Beds;
	public String Bathrooms;
	public String bed_bath="";
	public int Open_house_setVisibility=View.GONE;
	public String Open_house="";
	public String city_state_zip="";
	public String photo_count_st;
	public String mlsid;
	public int photo_count=0;
	public String property_taxes;
	public String property_new_construction;
	public String property_short_sale;
	public String property_foreclose;
	public String property_year_built;
	public String office_name;
	public String property_marketing;
	public String property_listing_date;
	public String style;
	private JSONObject this_porp;
	public Realtor realtor=null;
	public GeoPoint loc;
	public String sclass="";
	/**
	 * The last card built by get_resultsView; each call replaces it.
	 */
	public resultsView tempview;
	
	public Json_to_View(JSONObject this_porp,Realtor realtor) 
	{
		this.realtor=realtor;
		this.this_porp=this_porp;
	}
	
	public Json_to_View(JSONObject thisPOI) throws JSONException 
	{
		// getString throws JSONException when "name" is absent, so such an object fails
		// construction.
		this.Property_info=thisPOI.getString("name");
		// formatted_address is preferred, vicinity is used only when it is missing, and with
		// neither city_state_zip stays empty.
		if(thisPOI.has("formatted_address") )		
			this.city_state_zip=thisPOI.getString("formatted_address");
		else if(thisPOI.has("vicinity") )
			this.city_state_zip=thisPOI.getString("vicinity");
		
		
	}
	
	
	public void decodeview()  throws JSONException
	{
		
		new List_desplay(this,this_porp);
	}
	
	public resultsView get_resultsView(Context context,boolean alt)	
	{		
		tempview =new resultsView(context);
		if(alt)
		{
			tempview.Bg_holder.setBackgroundResource(R.color.rest_lim_yello);
     		
		}else{
			tempview.Bg_holder.setBackgroundResource(R.color.rest_yello);
	
		}
		tempview.price.setText(price);
		tempview.mlskey=mlskey;
		tempview.Property_info.setText(Property_info);
		tempview.bed_bath.setText(bed_bath);
		tempview.Open_house .setVisibility(Open_house_setVisibility);
		tempview.Open_house.setText(Open_house);
		tempview.city_state_zip.setText(city_state_zip);
		tempview.photo_count.setText(photo_count_st);
		// A download into the card's image view starts only when photo_count is positive; with
		// zero photos no task is started.
		if(photo_count>0)
		{
			
			new ImageBackgrounddownloader(mls_picture_no,tempview.image,this.mlsid).execute(1);
		
		}
		return tempview;
	}
	
	 public void Desplay_Detals(Detail_Screen detail_Screen) {
			new Detals(this,detail_Screen);
		}

}
