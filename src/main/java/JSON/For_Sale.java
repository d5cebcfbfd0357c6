/*
 * Fetches for-sale listings around the center location captured at construction and logs the built
 * URL. Parsing and caching are inherited from JsonDownload.
 */
package JSON;

import android.location.Location;
import android.util.Log;

import com.quadenix.MyRealtor.Realtor;

public class For_Sale extends JsonDownload {

	private Location loc;

	public For_Sale(Realtor realtor, JSON_Holder holder) {
		this.realtor = realtor;
		this.loc = realtor.CenterLocatio;
		this.holder = holder;

	}

	@Override
	protected void onPreExecute() {
		// Must come first, because it sets CGI_BASE, which the URL below is built from.
		super.onPreExecute();
		url = CGI_BASE + "/For_Sale_By_loc.php?lat="
				+ loc.getLatitude() + "&long=" + loc.getLongitude();
		Log.i(TAG,"URL = "+url);
	}
}
