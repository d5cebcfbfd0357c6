/*
 * Shows one page of listing results on the results screen. It shows the progress bar, then fetches
 * the JSON for the screen's Mode off the UI thread through the Realtor. For the "My_Properties"
 * and "criterial" arrays it picks the ten entries of the requested page and adds a row view for
 * each, plus a map marker where the entry has a location. Row views are cached in the Realtor's
 * MLS_Holder by mlskey, so a listing seen before reuses its view.
 */
package JSON;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quadenix.MyRealtor.Realtor;
import com.quadenix.MyRealtor.Results_screen;
import com.quadenix.MyRealtor.view.Json_to_View;
import com.quadenix.MyRealtor.view.POI;
import com.quadenix.MyRealtor.view.resultsView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Desplay_Results extends AsyncTask {

	private static final String TAG = "Test";
	private Results_screen results_screen;
	private Realtor realtor;
	/**
	 * Flips after every row and carries over from one array to the next, so consecutive rows pass
	 * alternating values to get_resultsView.
	 */
	boolean alt = false;
	private int Page = 1;
	private Json_to_View jsonview;

	public Desplay_Results(Results_screen results_screen, Realtor realtor,
			int Page) {
		this.realtor = realtor;
		this.results_screen = results_screen;
		this.Page = Page;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		results_screen.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			try {
				JSONObject json = (JSONObject) result;
				if (json.has("My_Properties")) {
					JSONArray My_Properties_json = json
							.getJSONArray("My_Properties");
					// On later pages an array of ten or fewer entries is skipped, since it has no
					// second page; page 1 is always shown.
					if (Page > 1 && My_Properties_json.length() > 10) {
						Handel(My_Properties_json);
					} else if (Page == 1) {
						Handel(My_Properties_json);
					}

				}
				if (json.has("criterial")) {
					JSONArray criterial_json = json.getJSONArray("criterial");
					if (Page > 1 && criterial_json.length() > 10) {
						Handel(criterial_json);
					} else if (Page == 1) {
						Handel(criterial_json);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not data arrived, so the buttons are re-enabled and the spinner hidden
		// even after a failed download or bad JSON.
		results_screen.EnableButtons();
		results_screen.progressBar.setVisibility(View.GONE);
	}

	@Override
	protected Object doInBackground(Object... params) {

		// Runs on a worker thread; onPostExecute casts the returned Data to JSONObject, and a null
		// result skips all rendering.
		return this.realtor.GetJsonResults(results_screen.Mode).Data;
	}

	private void Handel(JSONArray json) throws JSONException {
		int ln = 0;
		int st = 0;
		// Results are shown ten per page
		if (json.length() > 10) {
			ln = Page * 10;
			st = Page * 10 - 10;
		} else {
			ln = json.length();
		}

		if (ln > json.length()) {
			ln = json.length();
		}
		Log.i(TAG, "Page st=" + st + " ln=" + ln);
		for (int i = st; i < ln; i++) {
			JSONObject this_porp = json.getJSONObject(i);
			String mlskey = this_porp.getString("mlskey");
			resultsView tempview;
			// The first time a key is seen, its view is built and cached; later pages or reloads
			// reuse the cached Json_to_View.
			if (!this.realtor.MLS_Holder.containsKey(mlskey)) {
				this.jsonview = new Json_to_View(this_porp, this.realtor);
				tempview = this.jsonview.get_resultsView(results_screen, alt);
				this.realtor.MLS_Holder.put(mlskey, this.jsonview);
			} else {
				this.jsonview = this.realtor.MLS_Holder.get(mlskey);
				tempview = this.jsonview.get_resultsView(results_screen, alt);
				// A cached view may still sit in an earlier list, and Android rejects adding a
				// view that already has a parent, so it is detached first.
				LinearLayout parent = (LinearLayout) tempview.getParent();
				if (parent != null) {
					parent.removeView(tempview);
				}
			}
			this.results_screen.ListHolder.addView(tempview);

			if (jsonview.loc != null) {
				results_screen.Result_Overloay.addOverlay(new POI(jsonview.loc,
						mlskey, jsonview.price, mlskey, true));
			}
			alt = !alt;
		}
	}
}
