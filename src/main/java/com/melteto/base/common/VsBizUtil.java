/*
 * Wraps the app's two server calls. Each builds its url from the server_url string resource and
 * the account id stored under PREFS_ID_OF_KC, then does the network work on a new thread through
 * request. reportList posts a form and only logs a failure. getRedRecords parses a JSON array into
 * maps and delivers them to the caller's Handler, so the result arrives on that handler's thread,
 * and nothing is sent when the call fails.
 */
package com.melteto.base.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dormero.weifeng.R;
import com.melteto.base.dataprovider.VsUserConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls to the app's server, whose address is the string resource server_url. Each call runs on a
 * background thread.
 */
public class VsBizUtil {
	private static final String TAG = "VsBizUtil";
	/** what of the message that carries the red-packet records. */
	public static final int MSG_RED_RECORDS = 1;

	private static VsBizUtil mInstance;

	public static VsBizUtil getInstance() {
		if (mInstance == null) {
			mInstance = new VsBizUtil();
		}
		return mInstance;
	}

	/**
	 * Sends a report (the stored account id, its type and content) to the server.
	 */
	public void reportList(final Context context, final String content, final String type) {
		final String url = context.getString(R.string.server_url) + "/report";
		// The url and uid are read on the calling thread before the worker starts, so the thread
		// only needs these final locals.
		final String uid = VsUserConfig.getDataString(context, "PREFS_ID_OF_KC");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each value is URL-encoded so that an & or = inside the content cannot split
					// the form fields; with no stored account, the body carries an empty uid.
					String body = "uid=" + URLEncoder.encode(uid, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8")
							+ "&content=" + URLEncoder.encode(content, "UTF-8");
					request(url, body);
				} catch (IOException e) {
					Log.e(TAG, "report not sent", e);
				}
			}
		}).start();
	}

	/**
	 * Fetches the records of the friends whom the logged-in account invited, each a map holding
	 * mobile, pay_money and reg_time, and hands them to handler as a message MSG_RED_RECORDS.
	 */
	public void getRedRecords(final Context context, final Handler handler) {
		// Uri.encode escapes the account id so it can stand as one query parameter.
		final String url = context.getString(R.string.server_url) + "/red_records?uid="
				+ Uri.encode(VsUserConfig.getDataString(context, "PREFS_ID_OF_KC"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The response must be a JSON array; an object or unparsable text throws and
					// is caught below, so the handler then receives no message.
					JSONArray array = new JSONArray(request(url, null));
					ArrayList<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						Map<String, Object> record = new HashMap<String, Object>();
						// Every key of each object is copied, so fields beyond mobile, pay_money
						// and reg_time are kept too, and values keep the types org.json gives
						// them.
						for (Iterator<String> keys = item.keys(); keys.hasNext();) {
							String key = keys.next();
							record.put(key, item.get(key));
						}
						records.add(record);
					}
					// obtainMessage sets what and obj, and sendToTarget queues the message on the
					// handler's looper, so the handler can update views there.
					handler.obtainMessage(MSG_RED_RECORDS, records).sendToTarget();
				} catch (Exception e) {
					Log.e(TAG, "red-packet records not fetched", e);
				}
			}
		}).start();
	}

	/** GET, or POST of a form body when body is not null; gives the response text. */
	private static String request(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each time out after 10 s, and a timeout surfaces as an
			// IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (body != null) {
				// Enabling output turns the HttpURLConnection's default GET into a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, is treated as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// disconnect runs on success and on every exception thrown above.
			conn.disconnect();
		}
	}
}
