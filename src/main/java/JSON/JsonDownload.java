/*
 * Base task for listing requests. A subclass's onPreExecute calls super, which refreshes CGI_BASE,
 * and then builds url. doInBackground sends a GET to that URL and parses the body into a
 * JSONObject. onPostExecute stores the result in the shared JSON_Holder, counts its entries and
 * caches a Json_to_View for each new mlskey in the Realtor's MLS_Holder. Network and parse errors
 * are printed and end as a null result, which leaves the holder untouched.
 */
package JSON;

import android.os.AsyncTask;
import android.util.Log;

import com.quadenix.MyRealtor.Realtor;
import com.quadenix.MyRealtor.view.Json_to_View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDownload extends AsyncTask {
	public static final String TAG = "Test";

	/**
	 * Static and shared by all tasks. Each onPreExecute rewrites it, so subclasses must call super
	 * there before reading it.
	 */
	public static String CGI_BASE;

	public JSONArray criterial_json = null;
	public JSONArray My_Properties_json = null;
	public Realtor realtor;
	public JSON_Holder holder = null;
	String url;

	/** The listings server's base: the listings.base.url setting, else the app's own host. */
	public static String cgiBase() {
		return System.getProperty("listings.base.url", "http://www.listings-host.example/android");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CGI_BASE = cgiBase();
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject json = null;
		try {
			json = downloadMarkers();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			if (this.holder != null) {
				JSONObject json = (JSONObject) result;
				this.holder.Data = json;
				// Despite the name, this is the total number of entries across both arrays, not a
				// number of pages.
				this.holder.Count = GetPageCount(json);
				this.holder.Have_data=true;
				Log.i(TAG, "Recived " + this.holder.Count + " Pages of data");
				// An empty response still reports a count of one, with Have_data false so callers
				// can tell that nothing arrived.
				if (this.holder.Count == 0) {
					this.holder.Count = 1;
					this.holder.Have_data=false;
				} else {
					try {
						HandleData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				this.holder.Count = 1;
				this.holder.Have_data=false;
			}
		}
	}

	private void HandleData() throws JSONException {
		if (holder.Data.has("My_Properties")) {
			 JSONArray My_Properties_json = holder.Data
			 .getJSONArray("My_Properties");
			Handel(My_Properties_json);
		}
		if (holder.Data.has("criterial")) {
			JSONArray criterial_json = holder.Data
					.getJSONArray("criterial");
				Handel(criterial_json);
		}
	}

	/**
	 * Only keys not already cached are decoded and recorded, so mlskey_list holds new listings
	 * only. Entries without an mlskey all share the empty key, so only the first such entry is
	 * kept.
	 */
	private void Handel(JSONArray json) throws JSONException {
		for (int i = 0; i < json.length(); i++) {
			JSONObject this_porp = json.getJSONObject(i);
			String mlskey = "";
			if(this_porp.has("mlskey")){
				 mlskey = this_porp.getString("mlskey");
			}
			if (!this.realtor.MLS_Holder.containsKey(mlskey)) {
				Json_to_View jsonview = new Json_to_View(this_porp, this.realtor);
				jsonview.decodeview();
				this.realtor.MLS_Holder.put(mlskey, jsonview);
				this.holder.mlskey_list.add(mlskey);
			}
		}
	}

	/**
	 * Example: 7 "My_Properties" entries plus 5 "criterial" entries gives 12. Any JSONException
	 * resets the sum to 0.
	 */
	protected int GetPageCount(JSONObject json) {
		int Size = 0;
		try {
			if (json.has("My_Properties")) {
				 JSONArray My_Properties_json = json.getJSONArray("My_Properties");
				 Size += My_Properties_json.length();
			}
			if (json.has("criterial")) {
				JSONArray criterial_json = json.getJSONArray("criterial");
				Size += criterial_json.length();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Size = 0;
		}
		return Size;
	}

	public JSONObject downloadMarkers() throws MalformedURLException,
			IOException {
		// Lines are joined without their breaks, which JSON does not need between tokens.
		String str = downloadJSON();
		JSONObject json = null;
		try {
			Log.i(TAG, "Parcing Json");
			// A malformed body is logged and yields null, which onPostExecute treats as no result.
			json = new JSONObject(str);
			Log.i(TAG, "Finished Parcing Json");
		} catch (JSONException e) {
			Log.i(TAG, "JSONException " + str);
			e.printStackTrace();
		}
		return json;
	}

	public String downloadJSON() throws MalformedURLException, IOException {
		Log.i(TAG, url);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			InputStream in = response.getEntity().getContent();
			InputStreamReader is = new InputStreamReader(in);

			StringBuilder total = new StringBuilder();
			String jsonLine = "";
			BufferedReader br = new BufferedReader(is);
			while ((jsonLine = br.readLine()) != null) {
				total.append(jsonLine);
			}
			in.close();
			return total.toString();
		} finally {
			// Shutting down the connection manager in finally releases the connection even when
			// execute or reading throws.
			client.getConnectionManager().shutdown();
		}
	}

}
