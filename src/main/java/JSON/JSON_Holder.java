/*
 * Shared result slot filled by JsonDownload: the raw response, the total entry count, a data flag
 * and the mlskeys newly cached.
 */
package JSON;

import java.util.ArrayList;

import org.json.JSONObject;

public class JSON_Holder {
	public JSONObject Data = null;
	public int Count = 0;
	public boolean Have_data = false;
	public ArrayList<String> mlskey_list =new ArrayList<String>();

}
