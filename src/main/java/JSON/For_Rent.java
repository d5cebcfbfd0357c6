/*
 * Fetches rental listings around the Realtor's center location. The location is captured when the
 * task is built, so later moves of the center do not change this request.
 */
package JSON;

import android.location.Location;

import com.quadenix.MyRealtor.Realtor;

public class For_Rent extends JsonDownload {

	private Location loc;

	public For_Rent(Realtor realtor, JSON_Holder holder) {
		this.realtor = realtor;
		this.loc = realtor.CenterLocatio;
		this.holder = holder;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		url = CGI_BASE + "/For_Rent_By_loc.php?lat="
				+ loc.getLatitude() + "&long=" + loc.getLongitude();
	}
}
