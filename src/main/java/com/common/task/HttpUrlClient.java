/*
 * Sends HTTP requests through HttpURLConnection and wraps the reply in an Apache HttpResponse,
 * returning either the body as a string or an open stream with its length and file name. Each
 * public request drops null-valued parameters, puts them in the query string for GET (method 0) or
 * in a form body for POST, PUT and PATCH, then runs the request with limited retries. Failures are
 * logged and become a null return rather than an exception.
 */
package com.common.task;

import android.os.Build;

import com.common.log.Logger;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

/**
 * Has no fields; each call opens its own connection.
 */
public class HttpUrlClient {

	/*
	 * Sends the request and returns the response body as a String
	 */
	public String requestString(final String url, final int methodType,
			final Map<String, String> header, Map<String, String> params) {
		String content = null;
		try {
			// Changes the caller's map: null-valued keys are removed before encoding, since
			// URLEncoder.encode cannot take a null value.
			removeNullValues(params);
			// For methods other than GET this is the URL unchanged, as the parameters travel in
			// the body instead.
			String attachUrl = buildGetUrl(url, methodType, params).toString();
			HttpResponse resp = executeWithRetry(attachUrl, methodType, header,
					params, null /* sslSocketFactory */, 0 /* retry */);
			if (resp != null) {
				HttpEntity entity = resp.getEntity();
				if (entity != null) {
					// Uses the charset named by the response when present, otherwise UTF-8.
					content = EntityUtils.toString(entity, "UTF-8");
				}
			}
		} catch (Exception e) {
			logException(e);
		} finally {
		}
		// Null when any step failed or no response was built.
		return content;
	}

	/*
	 * Sends the request and returns the response body as a stream
	 */
	public HttpResult requestStream(final String url, final int methodType,
			final Map<String, String> header, Map<String, String> params) {
		HttpResult result = null;
		try {
			removeNullValues(params);
			String attachUrl = buildGetUrl(url, methodType, params).toString();
			HttpResponse resp = executeWithRetry(attachUrl, methodType, header,
					params, null /* sslSocketFactory */, 0 /* retry */);
			if (resp != null) {
				HttpEntity entity = resp.getEntity();
				if (entity != null) {
					result = new HttpResult();
					// The stream is handed to the caller still open; nothing here reads or closes
					// it.
					result.content = entity.getContent();
					result.contentLength = parseContentLength(resp);
					result.fileName = parseFileName(resp);
				}
			}
		} catch (Exception e) {
			logException(e);
		} finally {
		}
		return result;
	}

	/**
	 * 获取文件长度
	 */
	private static int parseContentLength(HttpResponse response) {
		try {
			// A missing header gives a null Header whose getValue throws; that and a non-numeric
			// value both end in -1.
			Header contentLength = response.getFirstHeader("Content-Length");
			return Integer.parseInt(contentLength.getValue());
		} catch (Exception e) {
			logException(e);
			return -1;
		}
	}

	/**
	 * 获取文件名
	 */
	private static String parseFileName(HttpResponse response) {
		try {
			Header header = response.getFirstHeader("Content-Disposition");
			String value = header.getValue();
			// If "filename=" is missing, no file name is returned.
			int begin = value.indexOf("filename=");
			if (begin < 0) {
				return null;
			}
			int len = "filename=".length();
			// Everything after the marker is kept and decoded: for "attachment;
			// filename=report%201.pdf" the result is "report 1.pdf".
			value = value.substring(begin + len);
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			logException(e);
			return null;
		}
	}

	private void removeNullValues(Map<String, String> params) {
		if (params != null) {
			// Keys are collected first and removed in a second pass, because removing from the map
			// while iterating its keySet would break the iteration.
			List<String> list = new ArrayList<String>();
			Set<String> set = params.keySet();
			for (String key : set) {
				if (params.get(key) == null) {
					list.add(key);
				}
			}
			for (String string : list) {
				params.remove(string);
			}
		}
	}

	private StringBuilder buildGetUrl(String url, final int methodType,
			Map<String, String> params) {
		StringBuilder newUrl = new StringBuilder();
		newUrl.append(url);
		// 0 is GET: parameters go into the query string
		if (methodType == 0) {
			if (params != null && params.size() > 0) {
				newUrl.append("?");
				newUrl.append(encodeForm(params, "UTF-8" /* charset */));
			}
		}
		return newUrl;
	}

	private HttpResponse executeWithRetry(String httpUrl, int methodType,
			Map<String, String> header, Map<String, String> params,
			SSLSocketFactory sslSocketFactory, int retry) {
		try {
			return executeRequest(httpUrl, methodType, header, params,
					sslSocketFactory);
		} catch (IOException e) {
			// Recursion passes retry + 1, so a request runs at most four times: attempts with
			// retry 0, 1 and 2 may recurse, and at 3 shouldRetry returns false.
			if (shouldRetry(e, retry)) {
				return executeWithRetry(httpUrl, methodType, header, params,
						sslSocketFactory, retry + 1);
			} else {
				logException(e);
				return null;
			}
		} catch (Exception e) {
			logException(e);
			return null;
		}
	}

	/** Determines whether the http request should be retried */
	private boolean shouldRetry(final IOException e, final int retry) {
		// Only NoHttpResponseException is retried; interruptions, unknown hosts, connect timeouts,
		// SSL errors and any other IOException return false.
		final int MAX_RETRY = 3;
		if (retry >= MAX_RETRY) {
			return false;
		}
		// Also covers socket timeouts, since SocketTimeoutException extends
		// InterruptedIOException.
		if (e instanceof InterruptedIOException) {
			return false;
		}
		if (e instanceof UnknownHostException) {
			return false;
		}
		if (e instanceof ConnectTimeoutException) {
			return false;
		}
		if (e instanceof SSLException) {
			return false;
		}
		if (e instanceof NoHttpResponseException) {
			return true;
		}
		return false;
	}

	private HttpResponse executeRequest(String httpUrl, int method,
			Map<String, String> header, Map<String, String> params,
			SSLSocketFactory sslSocketFactory) throws MalformedURLException,
			ProtocolException, IOException {
		URL url = new URL(httpUrl);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		// Connect and read each wait at most 5000 ms.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setInstanceFollowRedirects(true);
		// Sets a JVM-wide system property, not a per-connection option, and only below API level
		// 8.
		disableKeepAliveOnOldApis();
		// A custom socket factory is applied only to https URLs and only when one is given; the
		// callers here always pass null, so the platform default is used.
		if ("https".equals(connection.getURL().getProtocol())) {
			if (sslSocketFactory != null) {
				HttpsURLConnection https = (HttpsURLConnection) connection;
				https.setSSLSocketFactory(sslSocketFactory);
			}
		}

		// Headers and method must be set before the connection opens; writing the body in
		// applyMethod or calling getResponseCode opens it, after which request properties can no
		// longer be changed.
		addHeaders(connection, header);
		applyMethod(connection, method, params);

		if (connection.getResponseCode() == -1) {
			// -1 is returned by getResponseCode() if the response code could
			// not be retrieved.
			// Signal to the caller that something was wrong with the
			// connection.
			System.out
					.println("Could not retrieve response code from HttpUrlConnection.");
			return null;
		}

		// Initialize HttpResponse with data from the HttpURLConnection.
		ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
		BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion,
				connection.getResponseCode(), connection.getResponseMessage());
		BasicHttpResponse response = new BasicHttpResponse(responseStatus);
		response.setEntity(toHttpEntity(connection));
		for (Map.Entry<String, List<String>> headerField : connection
				.getHeaderFields().entrySet()) {
			// The status line appears in getHeaderFields under a null key and is skipped; for a
			// repeated header only its first value is copied.
			if (headerField.getKey() != null) {
				Header h = new BasicHeader(headerField.getKey(), headerField
						.getValue().get(0));
				response.addHeader(h);
			}
		}
		return response;
	}

	private void applyMethod(HttpURLConnection connection, int methodType,
			Map<String, String> params) throws ProtocolException, IOException {
		// Codes 0 to 7 map to GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH; only 1, 2
		// and 7 send the parameters as a body, and an unknown code leaves HttpURLConnection's
		// default, GET.
		switch (methodType) {
		case 0:
			connection.setRequestMethod("GET");
			break;
		case 1:
			connection.setRequestMethod("POST");
			writeFormBody(connection, params);
			break;
		case 2:
			connection.setRequestMethod("PUT");
			writeFormBody(connection, params);
			break;
		case 3:
			connection.setRequestMethod("DELETE");
			break;
		case 4:
			connection.setRequestMethod("HEAD");
			break;
		case 5:
			connection.setRequestMethod("OPTIONS");
			break;
		case 6:
			connection.setRequestMethod("TRACE");
			break;
		case 7:
			connection.setRequestMethod("PATCH");
			writeFormBody(connection, params);
			break;
		default:
			break;
		}
	}

	private void writeFormBody(HttpURLConnection connection,
			Map<String, String> params) throws IOException {
		// Null or empty params send no body and no Content-Type.
		if (params != null && params.size() > 0) {
			byte[] formBytes = encodeFormBytes(params, "UTF-8" /* charset */);
			if (formBytes != null) {
				// setDoOutput has to precede getOutputStream, and the Content-Type is added before
				// getOutputStream opens the connection.
				connection.setDoOutput(true);
				connection.addRequestProperty("Content-Type",
						getFormContentType());
				DataOutputStream out = new DataOutputStream(
						connection.getOutputStream());
				out.write(formBytes);
				out.close();
			}
		}
	}

	private String encodeForm(Map<String, String> params, String charset) {
		if (params != null && params.size() > 0) {
			try {
				StringBuilder encodedParams = new StringBuilder();
				// Each key and value is URL-encoded and each pair is followed by '&', so {q: "a
				// b"} becomes "q=a+b&".
				for (Map.Entry<String, String> entry : params.entrySet()) {
					encodedParams.append(URLEncoder.encode(entry.getKey(),
							charset));
					encodedParams.append('=');
					encodedParams.append(URLEncoder.encode(entry.getValue(),
							charset));
					encodedParams.append('&');
				}
				return encodedParams.toString();
			} catch (Exception e) {
				// An encoding error is logged and the method returns null.
				logException(e);
			}
		} else {
			return "";
		}
		return null;
	}

	private byte[] encodeFormBytes(Map<String, String> params, String charset) {
		String encode = encodeForm(params, charset);
		try {
			return encode.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			System.out.println("Encoding not supported: " + charset);
			logException(e);
		}
		return null;
	}

	private HttpEntity toHttpEntity(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream;
		try {
			// getInputStream throws for error statuses such as 404; the error stream then supplies
			// the body, so callers still get the server's error response.
			inputStream = new BufferedInputStream(connection.getInputStream());
		} catch (Exception e) {
			logException(e);
			inputStream = new BufferedInputStream(connection.getErrorStream());
		}
		entity.setContent(inputStream);
		// getContentLength gives -1 when the server sends no length.
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	private void addHeaders(HttpURLConnection connection,
			Map<String, String> header) {
		if (header != null && header.size() > 0) {
			for (String key : header.keySet()) {
				// addRequestProperty adds to any value already set for the key instead of
				// replacing it.
				connection.addRequestProperty(key, header.get(key));
			}
		}
	}

	private void disableKeepAliveOnOldApis() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	private static void logException(Exception e) {
		// All errors in this class are logged under one tag.
		Logger.error("HttpURLConnectionClient", e.getMessage(), e);
	}

	private String getFormContentType() {
		// Matches the UTF-8 charset that encodeForm uses for the body.
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * contentLength is -1 when Content-Length is missing or not a number, and fileName is null
	 * when no file name could be read.
	 */
	public static final class HttpResult {
		public InputStream content;
		public int contentLength;
		public String fileName;
	}
}
