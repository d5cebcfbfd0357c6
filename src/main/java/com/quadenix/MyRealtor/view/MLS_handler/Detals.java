/*
 * Fills the detail screen from one parsed listing. It sets the disclaimer, chooses which tab opens
 * first, and appends label/value rows to the standard_features subsection in a fixed order, with
 * blank rows between groups. All the work happens in the constructor, so the Json_to_View must
 * already be populated and the Detail_Screen views already bound when it is created.
 */
package com.quadenix.MyRealtor.view.MLS_handler;

import android.view.View;

import com.quadenix.MyRealtor.Detail_Screen;
import com.quadenix.MyRealtor.R;
import com.quadenix.MyRealtor.view.Json_to_View;

public class Detals {

	public Detals(Json_to_View hold, Detail_Screen detail_screen) {
		// The disclaimer names the office when office_name holds a real value, and otherwise falls
		// back to mlsid.
		if(Test_null_Len(hold.office_name)){
			detail_screen.disclaimer.setText(detail_screen.getResources().getString(R.string.Disclainment)+ " " + hold.office_name);
		}else{
			detail_screen.disclaimer.setText(detail_screen.getResources().getString(R.string.Disclainment)+ " " + hold.mlsid);
		}
		
		String ad_text = hold.property_marketing;
		// Marketing text of five or more characters opens on the Description tab. Shorter text
		// shows the Features list instead and swaps the tab backgrounds so Features looks
		// selected.
		if(ad_text.length()>4){
			detail_screen.Dec_tab.setVisibility(View.VISIBLE);
			detail_screen.listing_Description.setVisibility(View.VISIBLE);
			detail_screen.description.setText(ad_text);
		}else{
			detail_screen.listing_Features.setVisibility(View.VISIBLE);
			detail_screen.Dec_tab.setBackgroundResource(R.drawable.btn_search_normal);
			detail_screen.Feats_tab.setBackgroundResource(R.drawable.btn_search_selected);
		}
		detail_screen.standard_features.addfeture("Address", hold.Address);
	    detail_screen.standard_features.addfeture("City", hold.Town);
	    detail_screen.standard_features.addfeture("State", hold.State);
	    detail_screen.standard_features.addfeture("Zip Code", hold.Zip);
	    // A " " label with a null value adds a blank spacer row between groups.
	    detail_screen.standard_features.addfeture(" ", null);
	    detail_screen.standard_features.addfeture("Property Type", hold.type);
	    detail_screen.standard_features.addfeture("Property Style", hold.style);
	    detail_screen.standard_features.addfeture(" ", null);
	    // addbr records whether any of the three flag rows was added, so a single spacer follows
	    // them and none appears when all three are skipped.
	    boolean addbr = false;
	    // A flag row is shown unless its text contains "N", so any value without that letter,
	    // including an empty string, is listed.
	    if(!hold.property_new_construction.contains("N")){
	    	detail_screen.standard_features.addfeture("New Construction", hold.property_new_construction);
	    	addbr = true;
	    }
	    if(!hold.property_foreclose.contains("N")){
	    	detail_screen.standard_features.addfeture("Foreclosure", hold.property_foreclose);
	    	addbr = true;
	    }
	    if(!hold.property_short_sale.contains("N")){
	    	detail_screen.standard_features.addfeture("Short Sale", hold.property_short_sale);
	    	addbr = true;
	    }
	    if(addbr){
	    	detail_screen.standard_features.addfeture(" ", null);
	    }
	    detail_screen.standard_features.addfeture("Bedrooms", hold.Beds);
	    detail_screen.standard_features.addfeture("Bathrooms", hold.Bathrooms);
	    detail_screen.standard_features.addfeture(" ", null);
	    detail_screen.standard_features.addfeture("Listing Price", hold.price);
	    detail_screen.standard_features.addfeture("Taxes", hold.property_taxes);
	    detail_screen.standard_features.addfeture(" ", null);
	    // The listing parser sets Open_house only for a parsed date no older than one day, so an
	    // empty value skips both this row and its spacer.
	    if(hold.Open_house.length()>0){
	    	detail_screen.standard_features.addfeture("Next Open house", hold.Open_house);
	    	detail_screen.standard_features.addfeture(" ", null);
	    }
	    if(hold.property_listing_date.length()>0){
	    	detail_screen.standard_features.addfeture("Listing Date", hold.property_listing_date);
	    }
	    if(hold.office_name.length()>0){
	    	detail_screen.standard_features.addfeture("Office", hold.office_name);
	    }
	    detail_screen.standard_features.addfeture("MLS #", hold.mls_no);
	}
	
	/**
	 * Returns false for text that is empty after trimming or that equals "null" or "0" ignoring
	 * case, e.g. " NULL ". Any other text returns true.
	 */
	private boolean Test_null_Len(String Comapre){
		 String st = Comapre.trim();
		 int len = st.length();
		 if(len == 0 || st.compareToIgnoreCase("null") == 0 || st.compareToIgnoreCase("0") == 0){
			return false; 
		 }else{
		 return true;
		 }
	}
}
