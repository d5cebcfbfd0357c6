/*
 * Fetches upcoming open houses with no location or ID parameters. Filling the holder and caching
 * views come from JsonDownload.
 */
package JSON;

import com.quadenix.MyRealtor.Realtor;

public class Upcoming_Open_Houses extends JsonDownload {

	public Upcoming_Open_Houses(Realtor realtor, JSON_Holder holder) {
		this.realtor = realtor;
		this.holder = holder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		url = CGI_BASE + "/Upcoming_Open_Houses.php";
	}
}
