/*
 * Blocking HTTP POST helper. Each public factory encodes its body differently (raw text, JSON
 * object or URL-encoded form) and calls post. post appends params to the URL, sends the body,
 * reads the whole reply and splits its JSON envelope into status, data and msg. I/O, encoding and
 * JSON failures do not throw; they return an instance whose msg holds the exception message.
 */
package com.zenrimex.android.sdk.ads.utils.async;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步网络请求（需在工作线程中调用）。服务端返回 {"status":..,"data":..,"msg":..}；
 * params 作为公共参数附加在 URL 上。请求失败时 status 为 -1，data 为 null。
 */
public final class ApiRequest {

	/**
	 * Failure paths never assign this field, so it keeps its initial value on failure.
	 */
	private int status = -1;
	private String data;
	private String msg;

	private ApiRequest() {
	}

	/**
	 * 单个值请求：请求体为该值（text/plain）。
	 */
	public static ApiRequest requestWithValue(Context context, String url, String value, String charset, Map<String, String> params) {
		return post(url, value == null ? "" : value, "text/plain", charset, params);
	}

	/**
	 * 键值对请求：请求体为 JSON 对象（application/json）。
	 */
	public static ApiRequest requestWithKeys(Context context, String url, String[] keys, String[] values, String charset, Map<String, String> params) {
		JSONObject json = new JSONObject();
		try {
			// Keys and values pair by index, so values needs at least keys.length entries. A
			// JSONException returns a failed result before any connection is made.
			for (int i = 0; i < keys.length; i++) {
				json.put(keys[i], values[i]);
			}
		} catch (JSONException e) {
			ApiRequest failed = new ApiRequest();
			failed.msg = e.getMessage();
			return failed;
		}
		return post(url, json.toString(), "application/json", charset, params);
	}

	/**
	 * 普通键值对请求：请求体为表单（application/x-www-form-urlencoded）。
	 */
	public static ApiRequest requestWithKeysPlain(Context context, String url, String[] keys, String[] values, String charset, Map<String, String> params) {
		try {
			// An unknown charset makes URLEncoder throw UnsupportedEncodingException, which is an
			// IOException, so it is caught here.
			return post(url, formEncode(keys, values, charset), "application/x-www-form-urlencoded", charset, params);
		} catch (IOException e) {
			ApiRequest failed = new ApiRequest();
			failed.msg = e.getMessage();
			return failed;
		}
	}

	private static String formEncode(String[] keys, String[] values, String charset) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null keys array gives an empty string. Otherwise each pair is encoded and joined, so
		// keys {"a","b c"} with values {"1","x&y"} give a=1&b+c=x%26y.
		for (int i = 0; keys != null && i < keys.length; i++) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(keys[i], charset)).append('=').append(URLEncoder.encode(values[i], charset));
		}
		return sb.toString();
	}

	private static ApiRequest post(String url, String body, String contentType, String charset, Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		HttpURLConnection conn = null;
		try {
			if (params != null && !params.isEmpty()) {
				String[] keys = params.keySet().toArray(new String[0]);
				String[] values = new String[keys.length];
				for (int i = 0; i < keys.length; i++) {
					values[i] = params.get(keys[i]);
				}
				// Uses ? when the URL has no query yet and & otherwise: /api becomes /api?k=v, and
				// /api?x=1 becomes /api?x=1&k=v. Pairs follow the map's iteration order.
				url = url + (url.indexOf('?') < 0 ? "?" : "&") + formEncode(keys, values, charset);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType + "; charset=" + charset);
			// The body must be written and closed before getInputStream, which completes the
			// request.
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes(charset));
			os.close();

			// An HTTP error status makes getInputStream throw, so such replies reach the catch
			// with only msg set.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int len; (len = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, len);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString(charset));
			request.status = json.optInt("status", -1);
			// data is null when it is absent or JSON null. Nested objects come back as JSON text,
			// so {"data":{"a":1}} gives {"a":1}.
			request.data = json.isNull("data") ? null : json.optString("data");
			request.msg = json.optString("msg");
		} catch (IOException | JSONException e) {
			request.msg = e.getMessage();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return request;
	}

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
