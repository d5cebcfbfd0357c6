/*
 * Drives a property search form with two tabs: a for-sale form (location, price, tax, type, beds,
 * baths and three checkboxes) and an MLS number lookup. The tab listeners set mode, which
 * ResetSearh and Buldsql read to choose what to clear or which query builder to run. A search
 * click clears realtor.Search_data, builds a query string into SQL and starts Results_screen with
 * it, or shows "Invalid search." when the builder returns null. Form values survive configuration
 * changes by being copied into a StateSaver in onRetainNonConfigurationInstance and back in
 * onCreate.
 */
package com.quadenix.MyRealtor;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quadenix.MyRealtor.view.ClearableEditText;
import com.quadenix.MyRealtor.view.CriteriaView;
import com.quadenix.MyRealtor.view.MLS_handler.Search;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class Search_screen extends Activity_holder {

	/**
	 * Retained state object; onCreate either restores it from the previous instance or creates a
	 * new one, so it is non-null once onCreate has finished.
	 */
	private StateSaver data;
	public CheckBox Include_New_Constructions_CheckBox;
	public CheckBox Include_Foreclosure_CheckBox;
	public CheckBox Include_Short_Sale_checkbox;
	public CriteriaView baths_criteria;
	public CriteriaView beds_criteria;
	public CriteriaView Property_Type_criteria;
	public CriteriaView Taxes_criteria;
	public CriteriaView price_criteria;
	public CriteriaView max_price_criteria;
	public CriteriaView min_price_criteria;
	/**
	 * Last query string built by Buldsql; it is passed to Results_screen as the "SQL" extra.
	 */
	private String SQL;
	private LinearLayout mls_search_tab_content;
	private LinearLayout propeties_search_tab_content;
	private Button for_sale_search_tab;
	private Button mls_search_tab;
	private Realtor realtor;
	private Button search_button;
	private Button reset_button;
	private ClearableEditText MLS_ID_BOX;
	private ClearableEditText location_text;
	private Button use_current_location_button;
	/**
	 * Fills the location box with the locality of the first address found for
	 * realtor.CenterLocatio. A null or empty result list leaves the box as it was. An IOException only
	 * shows a toast.
	 */
	View.OnClickListener Get_city = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {

				Geocoder gcd = new Geocoder(
						Search_screen.this, Locale.getDefault());

				List<Address> addresses = gcd.getFromLocation(
						realtor.CenterLocatio.getLatitude(),
						realtor.CenterLocatio.getLongitude(), 1);
				if (addresses != null && addresses.size() > 0) {
					String adr = addresses.get(0).getLocality();
					System.out.println(adr);
					location_text.setText(adr);
				}
			} catch (IOException e) {
				Toast.makeText(Search_screen.this,
						"Location could not be determined", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Non-null only when this activity is being recreated after a configuration change,
		// holding what collectMyLoadedData returned.
		data = (StateSaver) getLastNonConfigurationInstance();
		setContentView(R.layout.search_dialog);

		Intent Mesage_Intent = this.getIntent();
		realtor = Realtor.getInstance(this);

		// The no-results toast only appears when the intent carries a "Mode_text" extra and
		// "noresults" is true.
		if ((Mesage_Intent != null)
				&& (Mesage_Intent.hasExtra("Mode_text") == true)) {
			boolean noresults = Mesage_Intent.getBooleanExtra("noresults",
					false);
			if (noresults)
				nores();
		}
		mls_search_tab_content = (LinearLayout) findViewById(R.id.mls_search_tab_content);
		propeties_search_tab_content = (LinearLayout) findViewById(R.id.for_sale_search_tab_content);
		// progressBar is an inherited field, filled here from this layout.
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		for_sale_search_tab = (Button) findViewById(R.id.for_sale_search_tab);
		mls_search_tab = (Button) findViewById(R.id.mls_search_tab);
		search_button = (Button) findViewById(R.id.search_button);
		reset_button = (Button) findViewById(R.id.reset_button);

		for_sale_search_tab
				.setOnClickListener(For_Sale_Serach_tab_Listener);
		mls_search_tab.setOnClickListener(Mls_Serach_tab_Listener);
		search_button.setOnClickListener(search_button_Listener);
		reset_button.setOnClickListener(reset_button_Listener);

		// Highlights the for-sale tab to match the initial mode of 1.
		for_sale_search_tab.setBackgroundResource(R.drawable.btn_search_selected);

		MLS_ID_BOX = (ClearableEditText) findViewById(R.id.mls_id_edit_text);
		location_text = (ClearableEditText) findViewById(R.id.location_text);
		use_current_location_button = (Button) findViewById(R.id.use_current_location_button);

		min_price_criteria = (CriteriaView) findViewById(R.id.min_price_criteria);
		max_price_criteria = (CriteriaView) findViewById(R.id.max_price_criteria);
		Taxes_criteria = (CriteriaView) findViewById(R.id.Taxes_criteria);
		Property_Type_criteria = (CriteriaView) findViewById(R.id.Property_Type_criteria);
		beds_criteria = (CriteriaView) findViewById(R.id.beds_criteria);
		baths_criteria = (CriteriaView) findViewById(R.id.baths_criteria);
		Include_Short_Sale_checkbox = (CheckBox) findViewById(R.id.Include_Short_Sale_checkbox);
		Include_Foreclosure_CheckBox = (CheckBox) findViewById(R.id.Include_Foreclosure_CheckBox);
		Include_New_Constructions_CheckBox = (CheckBox) findViewById(R.id.Include_New_Constructions_CheckBox);
		new Search(this);
		use_current_location_button.setOnClickListener(Get_city);

		// Must run after every view lookup above, because loadMyData writes straight into those
		// views.
		if (data != null) {
			loadMyData(data);
		} else
			data = new StateSaver();

	}

	/**
	 * Copies each saved search setting back into its view, reversing collectMyLoadedData field by
	 * field.
	 */
	private void loadMyData(StateSaver data) {
		location_text.setText(data.Search_settings.location_text);
		min_price_criteria.subText.setText(data.Search_settings.min_price_criteria);
		max_price_criteria.subText.setText((data.Search_settings.max_price_criteria));
		Taxes_criteria.subText.setText(data.Search_settings.Taxes_criteria);
		Property_Type_criteria.subText.setText((data.Search_settings.Property_Type_criteria));
		beds_criteria.subText.setText((data.Search_settings.Beds_criteria));
		baths_criteria.subText.setText((data.Search_settings.Baths_criteria));		
		Include_Short_Sale_checkbox.setChecked(data.Search_settings.Include_Short_Sale);
		Include_Foreclosure_CheckBox.setChecked(data.Search_settings.Include_Foreclosure);
		Include_New_Constructions_CheckBox.setChecked(data.Search_settings.Include_New_Constructions);		
		
	}

	private void nores() {
		Toast.makeText(Search_screen.this, "No Results Found.",
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return collectMyLoadedData();
	}

	/**
	 * Overwrites the search settings of the existing data object with the current view contents
	 * and returns that same object, which the next instance receives through
	 * getLastNonConfigurationInstance.
	 */
	private StateSaver collectMyLoadedData() {
		data.Search_settings.location_text=location_text.getText().toString();
		data.Search_settings.min_price_criteria=min_price_criteria.subText.getText();
		data.Search_settings.max_price_criteria=max_price_criteria.subText.getText();
		data.Search_settings.Taxes_criteria=Taxes_criteria.subText.getText();
		data.Search_settings.Property_Type_criteria=Property_Type_criteria.subText.getText();
		data.Search_settings.Beds_criteria=beds_criteria.subText.getText();
		data.Search_settings.Baths_criteria=baths_criteria.subText.getText();
		data.Search_settings.Include_Short_Sale=Include_Short_Sale_checkbox.isChecked();
		data.Search_settings.Include_Foreclosure=Include_Foreclosure_CheckBox.isChecked();
		data.Search_settings.Include_New_Constructions=Include_New_Constructions_CheckBox.isChecked();		
		return (data);
	}

	/**
	 * Selects the form: 1 is for-sale, 3 is MLS lookup; 2 is also accepted by ResetSearh and
	 * Buldsql but no listener here sets it.
	 */
	private int mode = 1;
	private View.OnClickListener For_Sale_Serach_tab_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			mode = 1;
			mls_search_tab_content.setVisibility(View.GONE);
			propeties_search_tab_content.setVisibility(View.VISIBLE);
			for_sale_search_tab.setBackgroundResource(R.drawable.btn_search_selected);
			mls_search_tab.setBackgroundResource(R.drawable.btn_search_normal);

		}
	};

	private View.OnClickListener Mls_Serach_tab_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			mode = 3;
			mls_search_tab_content.setVisibility(View.VISIBLE);
			propeties_search_tab_content.setVisibility(View.GONE);
			for_sale_search_tab.setBackgroundResource(R.drawable.btn_search_normal);
			mls_search_tab.setBackgroundResource(R.drawable.btn_search_selected);

		}
	};
	/**
	 * A failure to encode the location is only printed; the user sees no message.
	 */
	private View.OnClickListener search_button_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				PerfomSearh();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener reset_button_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			ResetSearh();
		}
	};

	/**
	 * Clears only the input of the current tab: location text for mode 1, the MLS box for mode 3;
	 * the price, type, bed, bath and checkbox criteria are left unchanged.
	 */
	protected void ResetSearh() {

		Log.i("Test", "ResetSearh");
		if (mode == 1)
			ReSetForSale();
		else if (mode == 2)
			ReSetForRent();
		else if (mode == 3)
			ReSetMLS();
	}

	private void ReSetForRent() {
		
	}

	private void ReSetMLS() {
		MLS_ID_BOX.setText("");
	}

	private void ReSetForSale() {
		location_text.setText("");

	}

	protected void PerfomSearh() throws UnsupportedEncodingException {

		Log.i("Test", "PerfomSearh");
		// The previous results are cleared before validation, so they are gone even when the
		// search turns out invalid.
		realtor.Search_data.Data = null;
		realtor.Search_data.Count = 0;
		realtor.Search_data.Have_data = false;
		if (Buldsql() == true) {

			Intent intent = new Intent(this, Results_screen.class);
			intent.putExtra("Mode_text", "Search Results");
			intent.putExtra("Mode", Realtor.Search);
			intent.putExtra("SQL", SQL);
			Log.i("Test", "SQL = " + SQL);
			realtor.ST_Activity(this, intent);
		} else
			Toast.makeText(Search_screen.this, "Invalid search.",
					Toast.LENGTH_SHORT).show();

	}

	/**
	 * Returns false when the chosen builder returned null, i.e. the input was too short or not a
	 * number.
	 */
	private boolean Buldsql() throws UnsupportedEncodingException {
		if (mode == 1)
			SQL = GetSQLForSale();
		else if (mode == 2)
			SQL = GetSQLForRent();
		else if (mode == 3)
			SQL = GetSQLMLS();

		if (SQL == null)
			return false;
		else
			return true;
	}

	/**
	 * Needs at least three characters that parse as an int; "00123" becomes
	 * "&mode=mls&ml_num=123", while "12", "abc" or a value beyond int range gives null, the last
	 * two after a toast quoting the input and exception.
	 */
	private String GetSQLMLS() {
		String place = MLS_ID_BOX.getText().toString();
		if (place.length() > 2)
			try {
				int mls_num = Integer.parseInt(place);
				place = "&mode=mls&ml_num=" + mls_num;
			} catch (NumberFormatException e) {
				Toast.makeText(Search_screen.this,
						"Invalid search num " + place + " " + e,
						Toast.LENGTH_SHORT).show();
				place = null;
			}
		else
			place = null;
		return place;
	}

	/**
	 * Needs a location of at least two characters, otherwise returns null; the criteria string
	 * gets "&mode=rent" appended.
	 */
	private String GetSQLForRent() throws UnsupportedEncodingException {
		String place = location_text.getText().toString();
		if (place.length() > 1) {
			place = buldbigSQL();

			place = place + "&mode=rent";

		} else
			place = null;
		return place;
	}

	/**
	 * Same as the rent builder but appends "&mode=sale"; a one-character or empty location yields
	 * null and the "Invalid search." toast.
	 */
	private String GetSQLForSale() throws UnsupportedEncodingException {
		String place = location_text.getText().toString();
		if (place.length() > 1) {
			place = buldbigSQL();

			place = place + "&mode=sale";

		} else
			place = null;
		return place;
	}

	/**
	 * Strips currency, separators, "Bed", "Bath", every lowercase "s" and "+" before parsing:
	 * "$250,000" gives 250000 and "3+ Beds" passes through "3+ s" to 3.
	 */
	private int getjustNUm(String text) {
		text = text.replace("$", "");
		text = text.replace(",", "");
		text = text.replace("Bed", "");
		text = text.replace("Bath", "");
		text = text.replace("s", "");
		text = text.replace("+", "").trim();
		int fin;
		Log.i("test", "beforpr = " + text);

		try {
			fin = Integer.parseInt(text);
		} catch (NumberFormatException e) {

			// Labels that still are not numeric map to fixed values: text containing "1m" gives
			// 1000001, "under" gives 999 and anything else, such as "Any", gives 0.
			if (text.contains("1m"))
				fin = 1000001;
			else if (text.contains("under"))
				fin = 999;
			else
				fin = 0;

		}
		return fin;
	}

	/**
	 * Joins the location and every criterion into one query string, e.g.
	 * "loc=New%20York&min_price=0&max_price=1000001&Tax=0&class=2&br=3&bath_tot=2&Short_Sale=false&Foreclosure=true&New_Constructions=false";
	 * only the location is URL-encoded.
	 */
	private String buldbigSQL() throws UnsupportedEncodingException {

		String loc = "loc=" + fixStrings(location_text.getText().toString());
		String min_price = "&min_price="
				+ getjustNUm((String) min_price_criteria.subText.getText());
		String max_price = "&max_price="
				+ getjustNUm((String) max_price_criteria.subText.getText());
		String Tax = "&Tax="
				+ getjustNUm((String) Taxes_criteria.subText.getText());
		// Property type is sent as the criteria view's index, not its label text.
		String prop = "&class="
				+ Property_Type_criteria.curent_index();
		String Bed = "&br="
				+ getjustNUm((String) beds_criteria.subText.getText());
		String bath = "&bath_tot="
				+ getjustNUm((String) baths_criteria.subText.getText());
		String Short_Sale = "&Short_Sale="
				+ tostring(Include_Short_Sale_checkbox.isChecked());
		String Foreclosure = "&Foreclosure="
				+ tostring(Include_Foreclosure_CheckBox.isChecked());
		String New_Constructions = "&New_Constructions="
				+ tostring(Include_New_Constructions_CheckBox.isChecked());
		return loc + min_price + max_price + Tax + prop + Bed + bath
				+ Short_Sale + Foreclosure + New_Constructions;
	}

	/**
	 * URL-encodes the text, with spaces as %20: "New York" becomes "New%20York" and "A&B" becomes
	 * "A%26B".
	 */
	private String fixStrings(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
	}

	/**
	 * Yields "true" or "false" for the query parameters.
	 */
	private String tostring(boolean checked) {
		if (checked)
			return "true";
		else
			return "false";
	}

}
