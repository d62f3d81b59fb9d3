/*
 * Callback pair: handleResponse consumes a response body stream, handleException builds the
 * fallback result.
 */
package com.galdefen.whgjj.http;

import java.io.IOException;
import java.io.InputStream;

/**
 *  网络处理接口
 */
public interface ResponseHandler {
	public void handleResponse(InputStream in) throws IOException;

	public void handleException();
}
