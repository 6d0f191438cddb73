/*
 * Fetches web pages and form responses over HTTP and cuts the wanted text out of them as plain
 * strings. getWuliuList and getWeather open a URL connection, read the body as UTF-8 lines and
 * join them without line breaks: the first keeps only one marked section, the second keeps
 * everything. executePost sends form-encoded parameters through Apache HttpClient and keeps only
 * lines around image and label markup. On failure or empty output it returns a small JSON object
 * with a negative errorCode. The methods share no state, and each call opens its own connection.
 */
package com.net.shop.car.manager.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
	public static String PushForHttp(JSONObject arguments) {
		return null;
	}

	/**
	 * Keeps the lines from the second line containing the clear div marker up to, but not
	 * including, the next line containing "</form>". For example, the first marker line sets
	 * divCount to 1 and keeps nothing, and the second sets it to 2 and is itself kept. Any later
	 * marker starts keeping lines again.
	 */
	public static String getWuliuList(String url) {
		try {
			HttpClient client = new DefaultHttpClient(); 
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 100);// 设置请求超时  
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 100); // 设置等待数据超时  
			String getURL = url;
			URL getUrl = new URL(getURL);
			System.out.println("url:" + getUrl.toString());
			HttpURLConnection connection = (HttpURLConnection) getUrl
					.openConnection();

			connection.connect();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));

			StringBuffer strBuffer = new StringBuffer("");
			String lines = null;

			boolean isGet = false;
			int divCount = 0;
			while ((lines = reader.readLine()) != null) {

				if (lines.contains("<div class=\"clear\"></div>")) {
					isGet = true;
					divCount ++;
				}
				// This is checked before the append below, so the "</form>" line itself is
				// dropped.
				if (lines.contains("</form>")) {
					isGet = false;
				}

				if (isGet && divCount > 1) {
					strBuffer.append(lines);
				}
			}
			reader.close();
			connection.disconnect();
			return strBuffer.toString();
		} catch (Exception e) {

			e.printStackTrace();
			try {
				return "";

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns the whole body with line terminators removed, because readLine strips them, or "" on
	 * any exception.
	 */
	public static String getWeather(String url) {
		try {
			System.out.println(url);
			HttpClient client = new DefaultHttpClient(); 
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 100);// 设置请求超时  
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 100); // 设置等待数据超时  
			String getURL = url;
			URL getUrl = new URL(getURL);
			System.out.println("url:" + getUrl.toString());
			HttpURLConnection connection = (HttpURLConnection) getUrl
					.openConnection();

			connection.connect();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));

			StringBuffer strBuffer = new StringBuffer("");
			String lines = null;

			while ((lines = reader.readLine()) != null) {
				strBuffer.append(lines);
			}
			reader.close();
			connection.disconnect();
			return strBuffer.toString();
		} catch (Exception e) {

			e.printStackTrace();
			try {
				System.out.println("异常：：：：：" + e.toString());
				return "";

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Drops everything before the first '{' and turns CRLF into LF, so "cb({\"a\":1})\r\n" becomes
	 * "{\"a\":1})\n". Text after the closing brace is kept. With no '{', only the line endings
	 * change.
	 */
	public static String JsonFilter(String jsonstr) {
		String temp = jsonstr.indexOf("{") >= 0 ? jsonstr.substring(jsonstr.indexOf("{")) : jsonstr;
		return temp.replace("\r\n", "\n");
	}
	
	public static String executePost(String uri, List<NameValuePair> postParameters){
		 String result = null;
			long time=System.currentTimeMillis();
			BufferedReader reader = null;
			try {
				HttpClient client = new DefaultHttpClient(); 
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 35000);// 设置请求超时  
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 35000); // 设置等待数据超时  
				HttpPost request = new HttpPost();
				request.addHeader("Content-Type","application/x-www-form-urlencoded");
				request.addHeader("X-HTTP-Method-Override","POST");
				request.setURI(new URI(uri));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters ,"UTF-8"); 
				request.setEntity(entity); 
				HttpResponse response = client.execute(request); 
				reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				String lines = null;
				StringBuffer strBuffer = new StringBuffer("");
				boolean isAppend = false;
				// In the else-if chain, a "<label id=" line sets isAppend before the check below,
				// so the opening label line is kept. Lines up to the closing label are then kept.
				// The "</label" line is appended in its own branch after capture is switched off,
				// so it appears only once. Image lines and the no-violation text are kept one line
				// at a time.
				while ((lines = reader.readLine()) != null) {
					if (lines.contains("<img src=")) {
						strBuffer.append(lines);
					}else if (lines.contains("<label id=")) {
						isAppend = true;
					}else if (lines.contains("</label")) {
						strBuffer.append(lines);
						isAppend = false;

					}else if (lines.contains("该车辆暂无违法信息")) {
						strBuffer.append(lines);

					}
					if (isAppend) {
						strBuffer.append(lines);
					}
					
				}
				result = strBuffer.toString();
			} catch (ConnectTimeoutException e) {
				result = null;
				JSONObject obj=new JSONObject();
				try {
					obj.put("errorCode",-2);
					result = String.valueOf(obj);
				} catch (JSONException e1) {
					e.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				result = null;
				JSONObject obj=new JSONObject();
				try {
					obj.put("errorCode",-3);
					result = String.valueOf(obj);
				} catch (JSONException e1) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
				JSONObject obj=new JSONObject();
				try {
					obj.put("errorCode",-1);
					result = String.valueOf(obj);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}finally{
				// Closes the reader on every path, including after the error JSON has been built.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The error JSON strings are never empty, so -4 marks a response in which no line
			// matched.
			if (result==null || "".equals(result)) {
				JSONObject obj=new JSONObject();
				result = null;
				try {
					obj.put("errorCode",-4);
					result = String.valueOf(obj);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}else {
				System.out.println("  111 result "+result);
			}
			return result; 
	    }
}
