/*
 * One lazily built Apache DefaultHttpClient shared by every caller. It uses HTTP/1.1, UTF-8
 * content, 20-second connect and read timeouts, and plain and TLS schemes on ports 80 and 443. A
 * thread-safe connection manager lets requests from several threads run at once. reset() drops the
 * client, so the next execute builds a new one.
 */
package com.galdefen.whgjj.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 共享的 HttpClient：所有请求经由此处发送
 */
public class HttpManager {
	private static final int TIMEOUT = 20 * 1000;
	private static DefaultHttpClient client;

	/**
	 * Synchronized so two first calls cannot build two clients; reset holds the same lock.
	 */
	private static synchronized DefaultHttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					params, registry);
			client = new DefaultHttpClient(manager, params);
		}
		return client;
	}

	public static HttpResponse execute(HttpUriRequest request)
			throws Exception {
		// The request runs outside the lock, so requests do not wait on each other; any failure
		// goes to the caller.
		return getClient().execute(request);
	}

	/** 失败后丢弃共享连接，下次请求重新建立 */
	public static synchronized void reset() {
		if (client != null) {
			// Closes the pooled connections, including any that a request still running on another
			// thread is using.
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
