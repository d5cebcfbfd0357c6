/*
 * Requests the user's saved favorites near the Realtor's current center, identified by the
 * device's uniqueID. The results land in the given JSON_Holder through the inherited JsonDownload
 * handling.
 */
package JSON;

import android.location.Location;
import android.util.Log;

import com.quadenix.MyRealtor.Realtor;

public class Favorites extends JsonDownload {
	public Favorites(Realtor realtor, JSON_Holder holder) {
		this.realtor = realtor;
		this.holder = holder;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The location is read when the task executes, not when it is constructed.
		Location loc = realtor.CenterLocatio;
		url = CGI_BASE
				+ "/Favorites.php?" + "&lat=" + loc.getLatitude()
				+ "&long=" + loc.getLongitude() + "&ID=" + this.realtor.uniqueID;
		Log.i(TAG, url);
	}
}
