/*
 * Runs a city/state/zip search around the center location. sQL is appended after "&" exactly as
 * given, so the caller must pass ready-made query parameters.
 */
package JSON;

import android.location.Location;

import com.quadenix.MyRealtor.Realtor;

public class Search extends JsonDownload {

	private Location loc;
	private String sQL;

	public Search(Realtor realtor, String sQL, JSON_Holder holder) {
		this.realtor = realtor;
		this.holder = holder;
		this.sQL = sQL;
		this.loc = realtor.CenterLocatio;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		url = CGI_BASE
				+ "/SearchBy_City_State_Zipcode.php?lat="
				+ loc.getLatitude() + "&long="
				+ loc.getLongitude() + "&"+this.sQL;
	}
}
