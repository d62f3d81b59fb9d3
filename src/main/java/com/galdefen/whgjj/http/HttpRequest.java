/*
 * Runs one GET or POST through HttpManager.execute and reports the outcome to a ResponseHandler on
 * the calling thread. A 200 status passes the body stream to handleResponse, while any other
 * status or any exception calls handleException, and an exception also triggers HttpManager.reset.
 * The response entity is consumed in finally after the handler has read from it.
 */
package com.galdefen.whgjj.http;

import com.galdefen.whgjj.log.CCLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpRequest {
	private static HttpClient httpclient = new DefaultHttpClient();

	public static void executeGetRequest(String urlString,
			ResponseHandler handler) throws IOException {
		HttpEntity entity = null;
		try {
			HttpGet httpGet = new HttpGet(urlString);
			HttpResponse httpResponse = HttpManager.execute(httpGet);
			if (httpResponse.getEntity() != null)
				httpResponse.getEntity().getContentLength();

			// Only 200 counts as success; any other code, other 2xx codes included, goes to
			// handleException.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = httpResponse.getEntity();
				InputStream inputStream = entity.getContent();
				handler.handleResponse(inputStream);
			} else {
				handler.handleException();
			}
		} catch (Exception e) {
			// Exceptions thrown inside handleResponse land here too, so a handler can see
			// handleResponse followed by handleException.
			handler.handleException();
			HttpManager.reset();
		} finally {
			// Runs after the handler has finished with the stream; an IOException from
			// consumeContent reaches the caller.
			if (entity != null)
				entity.consumeContent();
		}
	}

	public static void executePostRequest(String urlString, JSONObject req,
			ResponseHandler handler) throws IOException {
		HttpEntity entity = null;
		try {
			HttpPost httpPost = null;
			try {
				// A malformed URL makes the HttpPost constructor throw, which is reported and ends
				// the call before any body is built.
				httpPost = new HttpPost(urlString);
			} catch (Exception e) {
				handler.handleException();
				HttpManager.reset();
				return;
			}
			StringEntity se = null;
			// Any failure while building, sending or handling the request is reported to the handler
			try {
				 // The body is encoded as UTF-8 to match the charset in the Content-Type header
				 // set below.
				 se = new StringEntity(req.toString(),"UTF-8");
				 CCLog.e("ccqx", "req.toString()"+req.toString());
				 httpPost.setHeader( new BasicHeader(HTTP.CONTENT_TYPE,"application/json; charset=utf-8"));
				 httpPost.setEntity(se);

				HttpResponse httpResponse = HttpManager.execute(httpPost);

				if (httpResponse.getEntity() != null)
					httpResponse.getEntity().getContentLength();

				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					entity = httpResponse.getEntity();
					InputStream inputStream = entity.getContent();
					handler.handleResponse(inputStream);
				} else {
					handler.handleException();
				}
			} catch (Exception e) {
				// If execute failed, entity is still null and finally skips it; if the handler
				// threw, entity is set and finally still consumes it.
				handler.handleException();
				HttpManager.reset();
				return;
			}
		} finally {
			if (entity != null)
				entity.consumeContent();
		}
	}
}
