/*
 * Fetches the broker's own listings around the center location, filtered by app_brokercode. Both
 * values are captured in the constructor, so the request uses whatever code Settings held at that
 * moment.
 */
package JSON;

import android.location.Location;
import android.util.Log;

import com.quadenix.MyRealtor.Realtor;

public class Our_Listings extends JsonDownload {

	private Location loc;
	private String code;

	public Our_Listings(Realtor realtor, JSON_Holder holder) {
		this.realtor = realtor;
		this.loc = realtor.CenterLocatio;
		this.code = realtor.Settings.app_brokercode;
		this.holder = holder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		url = CGI_BASE + "/Our_Listings_By_loc.php?lat="
				+ loc.getLatitude() + "&long=" + loc.getLongitude() + "&code="
				+code;
		Log.i(TAG,"url = "+url);
	}
}
