/*
 * Adds a listing to the user's favorites with a GET to Favorites.php. The request carries the
 * listing's MLS key, the current center location, the listing's own coordinates when known, and
 * the device ID. A non-null reply shows a short toast. All parameters are fixed in the
 * constructor, so later changes to the Realtor do not affect a task that is already built.
 */
package JSON;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.quadenix.MyRealtor.Realtor;
import com.quadenix.MyRealtor.view.Json_to_View;
import com.quadenix.MyRealtor.view.LocationTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SavetoFav extends AsyncTask {

	private static final String TAG = "Test";
	private Location location = null;
	private Location Prop_loc = null;
	/**
	 * Evaluated once when the class loads, so a later change to the listings.base.url property is
	 * not seen here, unlike JsonDownload, which reads it for each task.
	 */
	public static final String CGI_BASE = JsonDownload.cgiBase();
	private String url;
	private String mls;
	private String id;
	private String urlpram;
	private Context context;

	public SavetoFav(String mls, Realtor realtor, Context context) {
		this.mls = mls;
		this.context = context;
		// The coordinates come from the cached Json_to_View for this key. A listing missing from
		// MLS_Holder, or one without loc, is sent without P_lat and P_long.
		if (realtor.MLS_Holder.containsKey(mls)) {
			Json_to_View jsonview = realtor.MLS_Holder.get(mls);
			if (jsonview.loc != null) {
				this.Prop_loc = LocationTools.GeotoLoc(jsonview.loc);
			}
		}
		// realtor.CenterLocatio must be set before construction, because it is read right away
		// below.
		this.location = realtor.CenterLocatio;
		this.id = realtor.uniqueID;
		if (Prop_loc != null) {
			this.urlpram = "&mls=" + mls + "&lat=" + location.getLatitude()
					+ "&long=" + location.getLongitude() + "&P_lat="
					+ Prop_loc.getLatitude() + "&P_long="
					+ Prop_loc.getLongitude() + "&ID=" + this.id;
		} else {
			this.urlpram = "&mls=" + mls + "&lat=" + location.getLatitude()
					+ "&long=" + location.getLongitude() + "&ID=" + this.id;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.url = CGI_BASE + "/Favorites.php?" + this.urlpram;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Any non-null reply counts as saved, whatever its text; only a failed request gives null,
		// and then no toast appears.
		if (result != null) {
			Log.i(TAG, "Url got " + result);
			Toast.makeText(this.context, "Saved Property to Favorites",
					Toast.LENGTH_SHORT).show();
		} else {
			Log.i(TAG, "Url got null");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return download_URL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String download_URL() throws MalformedURLException, IOException {
		Log.i(TAG, url);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			InputStream in = response.getEntity().getContent();
			InputStreamReader is = new InputStreamReader(in);

			StringBuilder total = new StringBuilder();
			String urlLine = "";
			BufferedReader br = new BufferedReader(is);
			while ((urlLine = br.readLine()) != null) {
				total.append(urlLine);
			}
			in.close();
			return total.toString();
		} finally {
			// Connections are released in finally whether or not the request throws.
			client.getConnectionManager().shutdown();
		}
	}
}
