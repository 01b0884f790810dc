/*
 * Fetches one URL with a GET request and returns the body as text. ListaProntoSoccorsi,
 * MonitorPSAsl and the tests build the query strings and pass them in. Each call opens and closes
 * its own connection.
 */
package it.eng.prontosoccorsosardegna.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of one URL.
 */
public class RestConnection {

	private final String url;

	public RestConnection(String url) {
		this.url = url;
	}

	/**
	 * Returns the body of the answer as UTF-8 text. A status other than 200 throws IOException.
	 */
	public String getResponse() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Both limits are 15000 ms. A stalled connect or read throws an IOException, which the
		// calling tasks turn into a null result.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + status + " from " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				body.write(buffer, 0, read);
			// The bytes are collected before decoding, so a multi-byte character split across two
			// reads still decodes correctly.
			return body.toString("UTF-8");
		} finally {
			// Runs on the error path too, including the non-200 case.
			connection.disconnect();
		}
	}
}
