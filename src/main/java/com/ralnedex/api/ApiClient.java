/*
 * Builds GET URLs on one base address, fetches the body as UTF-8 text and returns it raw, except
 * register, which parses its answer into a RegisterResult. Callers pass apiKey and apiPassword on
 * each call; search answers with a logId that searchScroll then pages by. One shared instance
 * comes from getInstance.
 */
package com.ralnedex.api;

import android.content.Context;

import com.ralnedex.model.RegisterResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trademark API, on the host that the image URLs in InfoImgActivity and GgImgActivity name.
 * Every call is an HTTP GET whose answer is JSON text.
 */
public class ApiClient {
	private static final String BASE_URL = "http://www.tmkoo.com/";
	private static ApiClient instance;

	/**
	 * Made on first use and then shared; synchronized so that two threads calling it for the first
	 * time cannot create two instances.
	 */
	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * getString makes a missing ret throw JSONException, while optString turns an absent msg,
	 * apiKey or apiPassword into an empty string.
	 */
	public RegisterResult register(String regNo) throws IOException, JSONException {
		JSONObject obj = new JSONObject(get("register.php", "regNo", regNo));
		RegisterResult result = new RegisterResult();
		result.setRet(obj.getString("ret"));
		result.setMsg(obj.optString("msg"));
		result.setApiKey(obj.optString("apiKey"));
		result.setApiPassword(obj.optString("apiPassword"));
		return result;
	}

	/** The first page of a search; the answer's logId names the search for searchScroll. */
	public String search(Context context, String keyword, String apiKey, String apiPassword,
			int pageSize, int searchType, int intCls) throws IOException {
		return get("search.php", "apiKey", apiKey, "apiPassword", apiPassword, "keyword", keyword,
				"pageSize", String.valueOf(pageSize), "searchType", String.valueOf(searchType),
				"intCls", String.valueOf(intCls));
	}

	public String searchScroll(String logId, int pageSize, int pageNo) throws IOException {
		return get("search-scroll.php", "logId", logId, "pageSize", String.valueOf(pageSize),
				"pageNo", String.valueOf(pageNo));
	}

	public String getInfo(String apiKey, String apiPassword, String regNo, String intCls)
			throws IOException {
		return get("info.php", "apiKey", apiKey, "apiPassword", apiPassword, "regNo", regNo,
				"intCls", intCls);
	}

	public String getGg(String apiKey, String apiPassword, String regNo, String intCls)
			throws IOException {
		return get("gg.php", "apiKey", apiKey, "apiPassword", apiPassword, "regNo", regNo,
				"intCls", intCls);
	}

	public String getGoods(String apiKey, String apiPassword, String regNo, String intCls)
			throws IOException {
		return get("goods.php", "apiKey", apiKey, "apiPassword", apiPassword, "regNo", regNo,
				"intCls", intCls);
	}

	/** GETs path with the given name/value pairs, URL-encoded, and returns the body as UTF-8. */
	private String get(String path, String... params) throws IOException {
		StringBuilder url = new StringBuilder(BASE_URL).append(path);
		// params alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException;
		// searchScroll("L1", 15, 2) appends search-scroll.php?logId=L1&pageSize=15&pageNo=2 to the
		// base.
		for (int i = 0; i < params.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			// A status of 400 or more makes getInputStream throw IOException to the caller; the
			// finally block still disconnects.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered before decoding, so a multi-byte UTF-8 character split
			// across two reads still comes out whole.
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
