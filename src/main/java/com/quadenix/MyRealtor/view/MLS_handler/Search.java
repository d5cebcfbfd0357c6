/*
 * Constructing a Search makes the nine criteria controls on a Search_screen visible: price range,
 * taxes, property type, beds, baths and three listing-type checkboxes. The screen's fields must
 * already be bound.
 */
package com.quadenix.MyRealtor.view.MLS_handler;

import android.view.View;

import com.quadenix.MyRealtor.Search_screen;

public class Search {

	public Search(Search_screen hold) {
		hold.min_price_criteria.setVisibility(View.VISIBLE);
		hold.max_price_criteria.setVisibility(View.VISIBLE);
		hold.Taxes_criteria.setVisibility(View.VISIBLE);
		hold.Property_Type_criteria.setVisibility(View.VISIBLE);
		hold.beds_criteria.setVisibility(View.VISIBLE);
		hold.baths_criteria.setVisibility(View.VISIBLE);
		hold.Include_Short_Sale_checkbox.setVisibility(View.VISIBLE);
		hold.Include_Foreclosure_CheckBox.setVisibility(View.VISIBLE);
		hold.Include_New_Constructions_CheckBox.setVisibility(View.VISIBLE);	
	}
	
}
