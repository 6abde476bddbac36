/*
 * Sends one HTTP GET with Apache Commons HttpClient and reduces the outcome to a boolean. It
 * returns true only for status 200, and false for any other status or when the call throws an
 * HttpException or IOException, which are printed.
 */
package com.mitatia.framework.util;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

public class HttpUtil {

	/**
	 * Send HTTP GET request, returns true if the response status is 200
	 * 
	 */
	public static boolean sendRequest(String url) {
		boolean result = false;

		HttpClient http = new HttpClient();
		GetMethod method = new GetMethod(url);

		try {

			int statusCode = http.executeMethod(method);
			result = (statusCode == HttpStatus.SC_OK) ? true : false;

		} catch (HttpException e) {
			e.printStackTrace();
			result = false;

		} catch (IOException e) {
			e.printStackTrace();
			result = false;

		} finally {
			// The connection is released in finally, so it is freed whether the request succeeded,
			// returned another status or threw.
			method.releaseConnection();
		}

		return result;

	}

}
