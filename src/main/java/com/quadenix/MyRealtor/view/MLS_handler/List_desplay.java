/*
 * Copies one listing's JSON fields into a Json_to_View holder and derives the display strings that
 * the list row and detail screen use: currency prices, a type/style line, a bed/bath summary, an
 * upcoming open house line, an address line, a photo count label and a map point. Everything runs
 * in the constructor. getString throws JSONException for a missing key, and that exception reaches
 * the caller. Unparsable bed, bath, photo and coordinate values are caught locally.
 */
package com.quadenix.MyRealtor.view.MLS_handler;

import android.util.Log;
import android.view.View;

import com.quadenix.MyRealtor.view.Json_to_View;
import com.quadenix.MyRealtor.view.LocationTools;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class List_desplay {
	
	public List_desplay(Json_to_View hold, JSONObject this_porp) throws JSONException {
		hold.mlskey = this_porp.getString("mlskey");
		hold.mls_no = this_porp.getString("mls_no");
		hold.mls_picture_no = this_porp.getString("mls_picture_no");
		hold.mlsid = this_porp.getString("mlsid");
		hold.property_listing_date = this_porp.getString("property_listing_date");
		hold.property_year_built = this_porp.getString("property_year_built");
		hold.mls_picture_no = this_porp.getString("mls_picture_no");
		hold.property_foreclose = this_porp.getString("property_foreclose");
		hold.property_short_sale = this_porp.getString("property_short_sale");
		hold.property_new_construction = this_porp.getString("property_new_construction");
		hold.property_marketing = this_porp.getString("property_marketing");
		hold.office_name = this_porp.getString("office_name");
		// Uses currency in the default locale with no decimals, so under a US locale 250000 prints
		// as $250,000.
		NumberFormat formatter = NumberFormat.getCurrencyInstance( );
		formatter.setMaximumFractionDigits(0);
		double money_price = Double.parseDouble(this_porp.getString("property_price"));
		hold.price = formatter.format(money_price);
		double tax_price = Double.parseDouble(this_porp.getString("property_taxes"));
		hold.property_taxes = formatter.format(tax_price);
		String[] property_types = {"Single Family","Multi Family","Condominium","Co-Op","Mobile Home","Rental","Commercial","Vacant land","Home Owner Association"};
		hold.style = this_porp.getString("property_style");
		String property_type = this_porp.getString("property_type");
		// The type code is an index into property_types, so "0" gives Single Family and "2" gives
		// Condominium. A value containing "null" leaves type empty.
		if(!property_type.contains("null")){
			int property_type_index = Integer.parseInt(property_type);
			hold.type = property_types[property_type_index];
		}else{
			hold.type = "";
		}
		//Create Property info line
		if(hold.type.length()>0 && hold.style.length()>0){
	      hold.Property_info =hold.type + " / " + hold.style;
	    }else{
	      if(hold.type.length()>0) 
	    	  hold.Property_info =hold.type;
	      else if (hold.style.length()>0)
	    	  hold.Property_info =hold.style;
	    }

		String bath_tot = this_porp.getString("property_bathrooms");
		// The raw strings are stored in Bathrooms and Beds for the detail screen, and only the
		// local copies are reformatted below.
		hold.Bathrooms =bath_tot;
		try{
			int baths = Integer.parseInt(bath_tot);
			if(baths>0){
				bath_tot = baths + " Bath";
			}else{
				bath_tot = "";
			}
		}catch(NumberFormatException e){
			bath_tot = "";
		}			
		
		String brs = this_porp.getString("property_bedrooms");
		hold.Beds =brs;
		try{
			int br = Integer.parseInt(brs);
			if(br>0){
				brs = "" + br + " Beds" + " | ";
			}else{
				brs = "";
			}
		}catch(NumberFormatException e){
			brs = "";
		}
		
		// Zero or unparsable counts become empty pieces, e.g. beds "3" and baths "2" give " - 3
		// Beds | 2 Bath", while beds "0" and baths "2" give " - 2 Bath".
		String BedBath = brs+bath_tot;
		if(BedBath.length()>0)
		 hold.bed_bath = " - "+BedBath;
		else
			hold.bed_bath = "";
		
		
		//Open House solving
		String coh_st_dt = this_porp.getString("property_open_house_date");
		if(coh_st_dt != "null"){
		if(coh_st_dt.length()>5){  
		  // The timestamp form with fractional seconds is tried first, then a bare date. If both
		  // fail, date stays null.
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		  SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		  // Output is the full weekday name, abbreviated month and two-digit day.
		  SimpleDateFormat dateFu = new SimpleDateFormat("EEEE, LLL dd");
		  Date date = null;
		  try {
			date = dateFormat1.parse(coh_st_dt);
		  } catch (ParseException e) {
			try {
				date = dateFormat2.parse(coh_st_dt);
			} catch (ParseException e3) {
				Log.i("Test","Could not parse " + coh_st_dt);
			}
		}
		  // Skip the open house when neither date format matched
		  if(date != null){
		  String LastLine = dateFu.format(date);
		  // The cutoff is this moment minus one day, so an open house dated today at midnight
		  // still counts as upcoming. Only then are the visibility flag and the Open_house text
		  // set.
		  Calendar C = Calendar.getInstance();
		  C.add(Calendar.DAY_OF_YEAR, -1);
		  if(date.after(C.getTime())){
			  hold.Open_house_setVisibility = View.VISIBLE;
			  String coh_time = this_porp.getString("property_open_house_time");
			  hold.Open_house = LastLine + " - "+ coh_time ;
		  }
		  }
		}
		}
		//End Of Open House
		hold.Address = this_porp.getString("property_address");
		hold.Town = this_porp.getString("property_town");
		hold.State = this_porp.getString("property_state");
		hold.Zip = this_porp.getString("property_zipcode");
		hold.city_state_zip = hold.Address + ", " + hold.Town + ", " + hold.State + ", " + hold.Zip;
		
		String photo_count = this_porp.getString("property_total_photos_count");
		// On an unparsable count, photo_count keeps its prior value and the Photo_count map keyed
		// by mlskey is not updated.
		try{
			hold.photo_count = Integer.parseInt(photo_count);
			hold.realtor.Photo_count.put(hold.mlskey, hold.photo_count);	
		}catch(NumberFormatException e){
		}
		
		if(hold.photo_count>0){
			hold.photo_count_st = photo_count + " Photos";
		}else{
			hold.photo_count_st = "No Photos";
		}
		
		try{
			// If either coordinate fails to parse, loc is left as it was.
			double geolat = Double.parseDouble(this_porp.getString("property_latitude"));
			double geolng = Double.parseDouble(this_porp.getString("property_longitude"));
			hold.loc = LocationTools.LatLongGeo(geolat,geolng);
		}catch(NumberFormatException e){
		}
	}
}
