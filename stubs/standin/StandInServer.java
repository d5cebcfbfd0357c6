// Stand-in for the listings server (http://www.listings-host.example/android/...php) and for the
// Places search, neither of which can be had here: a small HTTP server on this machine that answers
// the same paths from the data files in stubs/data, filtering, saving favorites and registrations
// for real. start() points the app's settings (the system properties below) at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	/** The setting that the listings-server URLs the app builds start with. */
	public static final String LISTINGS_PROPERTY = "listings.base.url";
	/** The setting that the Places search URL the app builds starts with. */
	public static final String PLACES_PROPERTY = "places.search.url";
	/** How far from the given point the nearby lists reach, in metres. */
	static final double NEARBY_METRES = 40000;

	private final List<JSONObject> listings = new ArrayList<JSONObject>();
	private final List<JSONObject> places = new ArrayList<JSONObject>();
	private final JSONObject settings;
	private final Map<String, Set<String>> favorites = new HashMap<String, Set<String>>();
	/** Device IDs in the order they registered. */
	public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private String base;

	public StandInServer(File dataDir) throws IOException, JSONException {
		JSONArray l = new JSONArray(read(new File(dataDir, "listings.json")));
		for (int i = 0; i < l.length(); i++) {
			listings.add(l.getJSONObject(i));
		}
		JSONArray p = new JSONArray(read(new File(dataDir, "places.json")));
		for (int i = 0; i < p.length(); i++) {
			places.add(p.getJSONObject(i));
		}
		settings = new JSONObject(read(new File(dataDir, "app_settings.json")));
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Serves on a free port of this machine and points both settings at it. */
	public StandInServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.setProperty(LISTINGS_PROPERTY, base + "/android");
		System.setProperty(PLACES_PROPERTY, base + "/maps/api/place/search/json");
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String page = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/broker/")) {
			answer(exchange, 200, "application/octet-stream", placeholderPng(page.length()));
		} else if (page.equals("app_setting.php")) {
			JSONObject s = settings.optJSONObject(q.get("app_id"));
			if (s == null) {
				answer(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			s = new JSONObject(s.toString().replace("{base}", base));
			json(exchange, "My_Properties", Collections.singletonList(s));
		} else if (page.equals("Upcoming_Open_Houses.php")) {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject l : listings) {
				String date = l.getString("property_open_house_date");
				if (!date.equals("null") && date.substring(0, 10).compareTo(today) >= 0) {
					found.add(l);
				}
			}
			found.sort(Comparator.comparing(l -> l.optString("property_open_house_date")));
			json(exchange, "My_Properties", found);
		} else if (page.equals("For_Sale_By_loc.php") || page.equals("For_Rent_By_loc.php")) {
			boolean rent = page.startsWith("For_Rent");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject l : listings) {
				if (rent == isRental(l) && distance(q, l) <= NEARBY_METRES) {
					found.add(l);
				}
			}
			json(exchange, "My_Properties", nearestFirst(q, found));
		} else if (page.equals("Our_Listings_By_loc.php")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject l : listings) {
				if (l.getString("office_code").equals(q.get("code"))) {
					found.add(l);
				}
			}
			json(exchange, "My_Properties", nearestFirst(q, found));
		} else if (page.equals("SearchBy_City_State_Zipcode.php")) {
			json(exchange, "criterial", search(q));
		} else if (page.equals("Favorites.php")) {
			favorites(exchange, q);
		} else if (page.equals("Registration.php")) {
			registered.add(q.get("ID"));
			answer(exchange, 200, "text/plain", ("Registered " + q.get("ID")).getBytes(StandardCharsets.UTF_8));
		} else if (page.equals("Image.php")) {
			JSONObject l = find("mls_picture_no", q.get("mls_num"));
			int n = Integer.parseInt(q.getOrDefault("photo_num", "-1"));
			if (l == null || n < 0 || n >= Integer.parseInt(l.getString("property_total_photos_count"))) {
				answer(exchange, 404, "text/plain", new byte[0]);
			} else {
				answer(exchange, 200, "application/octet-stream", placeholderPng(n));
			}
		} else if (path.endsWith("/place/search/json")) {
			places(exchange, q);
		} else {
			answer(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private List<JSONObject> search(Map<String, String> q) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String mode = q.getOrDefault("mode", "mls");
		if (mode.equals("mls")) {
			JSONObject l = find("mls_no", q.get("ml_num"));
			if (l != null) {
				found.add(l);
			}
			return found;
		}
		String loc = q.getOrDefault("loc", "").trim();
		long min = number(q, "min_price"), max = number(q, "max_price"), tax = number(q, "Tax");
		for (JSONObject l : listings) {
			double price = Double.parseDouble(l.getString("property_price"));
			boolean place = loc.equalsIgnoreCase(l.getString("property_town"))
					|| loc.equalsIgnoreCase(l.getString("property_state"))
					|| loc.equals(l.getString("property_zipcode"));
			if (place && price >= min && (max == 0 || price <= max)
					&& (tax == 0 || Double.parseDouble(l.getString("property_taxes")) <= tax)
					&& l.getString("property_type").equals(q.get("class"))
					&& count(l, "property_bedrooms") >= number(q, "br")
					&& count(l, "property_bathrooms") >= number(q, "bath_tot")
					&& allowed(l, "property_short_sale", q.get("Short_Sale"))
					&& allowed(l, "property_foreclose", q.get("Foreclosure"))
					&& allowed(l, "property_new_construction", q.get("New_Constructions"))) {
				found.add(l);
			}
		}
		return found;
	}

	private void favorites(HttpExchange exchange, Map<String, String> q) throws Exception {
		Set<String> saved;
		synchronized (favorites) {
			saved = favorites.computeIfAbsent(String.valueOf(q.get("ID")), id -> new LinkedHashSet<String>());
		}
		if (q.containsKey("mls")) {
			saved.add(q.get("mls"));
			answer(exchange, 200, "text/plain", ("Saved " + q.get("mls")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String mls : saved) {
			JSONObject l = find("mlskey", mls);
			if (l != null) {
				found.add(l);
			}
		}
		json(exchange, "My_Properties", found);
	}

	/**
	 * Matches only on types, location and radius and returns places in file order. Any key
	 * parameter is ignored, whereas the Google Places web service refuses requests that have no
	 * valid key.
	 */
	private void places(HttpExchange exchange, Map<String, String> q) throws Exception {
		String[] at = q.get("location").split(",");
		double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
		double radius = Double.parseDouble(q.get("radius"));
		Set<String> types = new HashSet<String>(Arrays.asList(q.getOrDefault("types", "").split("\\|")));
		JSONArray results = new JSONArray();
		for (JSONObject p : places) {
			JSONObject where = p.getJSONObject("geometry").getJSONObject("location");
			JSONArray pt = p.getJSONArray("types");
			boolean typed = false;
			for (int i = 0; i < pt.length(); i++) {
				typed |= types.contains(pt.getString(i));
			}
			if (typed && metres(lat, lng, where.getDouble("lat"), where.getDouble("lng")) <= radius) {
				results.put(p);
			}
		}
		JSONObject out = new JSONObject();
		out.put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
		out.put("html_attributions", new JSONArray());
		out.put("results", results);
		answer(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static boolean isRental(JSONObject l) throws JSONException {
		return l.getString("property_type").equals("5");
	}

	/** A listing flagged "Y" for a kind of sale passes only when the search includes that kind. */
	private static boolean allowed(JSONObject l, String field, String include) throws JSONException {
		return !l.getString(field).equals("Y") || "true".equals(include);
	}

	private static long number(Map<String, String> q, String key) {
		try {
			return Long.parseLong(q.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int count(JSONObject l, String field) throws JSONException {
		return Integer.parseInt(l.getString(field));
	}

	private JSONObject find(String field, String value) throws JSONException {
		for (JSONObject l : listings) {
			if (l.getString(field).equals(value)) {
				return l;
			}
		}
		return null;
	}

	private static List<JSONObject> nearestFirst(Map<String, String> q, List<JSONObject> found) {
		found.sort(Comparator.comparingDouble(l -> distance(q, l)));
		return found;
	}

	private static double distance(Map<String, String> q, JSONObject l) {
		return metres(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("long")),
				Double.parseDouble(l.optString("property_latitude")), Double.parseDouble(l.optString("property_longitude")));
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void json(HttpExchange exchange, String key, List<JSONObject> found) throws Exception {
		JSONObject out = new JSONObject();
		out.put(key, new JSONArray(found));
		answer(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A 64 x 48 PNG of one plain colour, a different one for each n. */
	static byte[] placeholderPng(int n) throws IOException {
		int w = 64, h = 48;
		int[] colours = { 0x8FB8DE, 0xA5D6A7, 0xFFCC80, 0xCE93D8, 0xEF9A9A, 0x80CBC4 };
		int c = colours[n % colours.length];
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(new byte[] { (byte) (c >> 16), (byte) (c >> 8), (byte) c });
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(png);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
