/*
 * Wraps one shared Apache HttpClient for synchronous and AsyncTask-based requests, and builds
 * request bodies from alternating name/value arguments. A RequestParams carries the URL and an
 * optional entity. excuteRequest turns it into a GET when the entity is null and a POST otherwise,
 * and returns the body only for status 200. excuteRequestAsyn runs the same call off the main
 * thread and reports to one of two listeners. parseUrl separately turns a URL's query string into
 * a Bundle.
 */
package com.cc.android.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	public static class RequestParams {

		private HttpEntity mEntity;
		/**
		 * Carried back to the listeners along with the params; nothing in this class reads it.
		 */
		private String mHash;
		private String mUrl;

		public RequestParams(String url) {
			this(url, null);
		}

		public RequestParams(String url, String hash) {
			this(url, hash, null);
		}

		public RequestParams(String url, String hash, HttpEntity params) {
			mUrl = url;
			mHash = hash;
			mEntity = params;
		}

		public String getUrl() {
			return mUrl;
		}

		public HttpEntity getParams() {
			return mEntity;
		}

		public String getHashString() {
			return mHash;
		}
	}

	public static interface OnHttpRequestSuccessListener {
		public void onHttpGetSuccess(RequestParams params, String resp);
	}

	public static interface OnHttpRequestErrorListener {
		public void onHttpRequestError(RequestParams params, Exception e);
	}

	/**
	 * Built once by getHttpClient and reused by every request after that.
	 */
	private static HttpClient customerHttpClient;

	/**
	 * Arguments alternate name, value: ("a","1","b","2") encodes as a=1&b=2 in UTF-8. An odd count
	 * fails with ArrayIndexOutOfBoundsException on the last name.
	 */
	public static UrlEncodedFormEntity createFormEntity(String... nameValuePairs) throws UnsupportedEncodingException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < nameValuePairs.length; i += 2) {
			params.add(new BasicNameValuePair(nameValuePairs[i], nameValuePairs[i + 1]));
		}
		UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		return httpEntity;
	}

	public static StringEntity createStringEntity(String params) throws UnsupportedEncodingException {
		return new StringEntity(params, HTTP.UTF_8);
	}

	/**
	 * Arguments alternate name, value, and names must be Strings. String values become UTF-8 text
	 * parts, and Bitmaps become JPEG parts at quality 100 named after the current Unix second.
	 * Values of any other type are skipped.
	 */
	public static MultipartEntity createMultipartEntity(Object... nameObjects) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < nameObjects.length; i += 2) {
			String key = (String) nameObjects[i];
			Object data = nameObjects[i + 1];
			if (data instanceof String) {
				StringBody body = new StringBody((String) data, Charset.forName(HTTP.UTF_8));
				entity.addPart(key, body);
			}
			else if (data instanceof Bitmap) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				((Bitmap) data).compress(CompressFormat.JPEG, 100, baos);
				ByteArrayBody body = new ByteArrayBody(baos.toByteArray(), "image/jpeg", System.currentTimeMillis() / 1000 + ".jpg");
				entity.addPart(key, body);
			}
		}
		return entity;
	}

	public static String excuteRequest(RequestParams requestParams) throws ClientProtocolException, IOException {
		String result = null;
		if (requestParams.getParams() == null) {
			HttpGet get = new HttpGet(requestParams.getUrl());
			result = excuteRequest(get);
		}
		else {
			HttpPost post = new HttpPost(requestParams.getUrl());
			post.setEntity(requestParams.getParams());
			result = excuteRequest(post);
		}
		return result;
	}

	public static String excuteRequest(HttpUriRequest request) throws ClientProtocolException, IOException {
		String result = null;
		HttpClient client = HttpUtils.getHttpClient();
		HttpResponse response = client.execute(request);
		int status = response.getStatusLine().getStatusCode();
		// Only 200 counts as success; any other status, including other 2xx codes, throws.
		if (status == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity());
		}
		else {
			// Consuming the body releases the connection back to the shared pool before the
			// exception is thrown.
			EntityUtils.consume(response.getEntity());
			throw new IOException("http response status: " + status);
		}
		return result;
	}

	/**
	 * AsyncTask requires this to be called on the main thread, and both listeners are then called
	 * there.
	 */
	public static void excuteRequestAsyn(RequestParams requestParams, OnHttpRequestSuccessListener successListener, OnHttpRequestErrorListener errorListener) {
		new AsynRequestTask(requestParams, successListener, errorListener).execute();
	}

	/**
	 * Synchronized so that concurrent first calls create only one client.
	 * ThreadSafeClientConnManager lets that one client serve requests from several threads at
	 * once.
	 */
	public static synchronized HttpClient getHttpClient() {

		if (customerHttpClient == null) {
			HttpParams params = new BasicHttpParams();

			// Connecting and reading each time out after 5 s, and waiting for a pooled connection
			// times out after 2 s.
			HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
			HttpConnectionParams.setSoTimeout(params, 5 * 1000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Requests that carry an entity send Expect: 100-continue and wait for the server's
			// go-ahead before sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setTimeout(params, 2 * 1000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			customerHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return customerHttpClient;
	}
	
	public static Bundle parseUrl(String url) {
		try {
			URL u = new URL(url);
			Bundle b = new Bundle();
			String query = u.getQuery();
			String array[] = query.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				if (v.length > 1)
					b.putString(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
				else
					b.putString(URLDecoder.decode(v[0], "UTF-8"), null);
			}
			return b;
		}
		catch (Exception e) {
		}
		return null;
	}

	private static class AsynRequestTask extends AsyncTask<Void, Void, String> {

		private RequestParams mRequestParams;
		private OnHttpRequestSuccessListener mSuccessListener;
		private OnHttpRequestErrorListener mErrorListener;
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it. A null
		 * value selects the success listener.
		 */
		private Exception mException;

		public AsynRequestTask(RequestParams requestParams, OnHttpRequestSuccessListener successListener, OnHttpRequestErrorListener errorListener) {
			mRequestParams = requestParams;
			mSuccessListener = successListener;
			mErrorListener = errorListener;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				String resp = excuteRequest(mRequestParams);
				return resp;
			}
			catch (Exception e) {
				mException = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mException == null) {
				if (mSuccessListener != null) {
					mSuccessListener.onHttpGetSuccess(mRequestParams, result);
				}
			}
			else {
				if (mErrorListener != null) {
					mErrorListener.onHttpRequestError(mRequestParams, mException);
				}
			}
		}
	}
}
