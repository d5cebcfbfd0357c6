/*
 * Holds search criteria as public text values and three include flags; it has no logic.
 */
package com.quadenix.MyRealtor.Settings;

public class SearchSettings {
	public CharSequence 
	location_text ,
	min_price_criteria,
	max_price_criteria,
	Beds_criteria ,
	Baths_criteria ,
	Property_Type_criteria ,
	Style_criteria,
	County_criteria,
	School_District_criteria,
	Taxes_criteria;
	

	public boolean Include_New_Constructions,Include_Short_Sale,Include_Foreclosure;
	
	

}
