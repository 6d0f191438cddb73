/*
 * Sends requests to the backend base URL taken from VolleyCenter and returns the response body as
 * a string. For post, the request map is serialized to JSON and sent as a form field,
 * DES-encrypted when its type is listed. A reply marked des=yes has its result field decrypted.
 * Network and status failures come back as error strings instead of exceptions. There are also a
 * GET helper, a case-insensitive regex replace, a stream reader and a GBK JSON upload to sync.do.
 */
package com.net.shop.car.manager.utils;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.thirdparty.des.DESUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RestUtil {


	/**
	 * Timeout in milliseconds, used as both the connect and the socket timeout, so each phase may
	 * wait up to 10 seconds.
	 */
	private static int timeOut = 10000;
	/**
	 * Request types whose payload is encrypted; matching is exact and case-sensitive.
	 */
	private static String[] STS_NS = new String[]{"imimask","imiupordelmsg","imiupallmsg"};
	
	/**判断该类型的请求是否需要加密
	 * @return
	 */
	private static boolean containsType(String type){
			boolean flag = false;
			for(String temp : STS_NS){
				if(temp.equals(type)){
					flag = true;
					break;
				}
			}
			return flag;
		}
	/**
	 * The whole map, including its "type" key, is serialized, so the server sees the type inside
	 * the content. A non-String type value fails the cast with ClassCastException before any
	 * request is made.
	 */
	public static String post(Map<String,Object> temp_map){
		String type = (String)temp_map.get("type");
		String str = JSON.toJSONString(temp_map);
		
	    List<NameValuePair> nameValuePair = new ArrayList<>();
	    if(containsType(type)){
	    	str = DESUtil.encryptToHex(str, "DES_KEY_PLACEHOLDER");
	    	// This flag tells the server that content holds hex ciphertext rather than plain JSON.
	    	nameValuePair.add(new BasicNameValuePair("des", "yes"));
	    }
	    nameValuePair.add(new BasicNameValuePair("content", str));  
		System.out.println(str);
		return httpPost(VolleyCenter.getVolley().getBaseUrl(),nameValuePair);
	}
	
	/**
	 * post请求
	 */
	public static String httpPost(String url, List<NameValuePair> list) {
		String returnString = "";
		HttpPost httpRequest = new HttpPost(url);
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
			HttpConnectionParams.setSoTimeout(httpParams, timeOut);
			// ClientProtocolException is a subclass of IOException, so its catch must come before
			// the IOException catch to be reached.
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				String strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				// A body that is not a JSON object makes parsing throw, and the generic catch
				// turns that into "服务请求出错！". When des is "yes", only the decrypted result field is
				// returned, not the wrapper object.
				Map<String,Object> map = JSON.parseObject(strResult, Map.class);
				if(map.containsKey("des") && "yes".equals(map.get("des"))){
				strResult = DESUtil.decryptHex((String)map.get("result"), "DES_KEY_PLACEHOLDER");
				}
				returnString = strResult;
			} else {
				returnString = httpError("未知错误！");
			}
		} catch (ClientProtocolException e) {
			returnString = httpError("连接错误！");
			e.printStackTrace();
		} catch (IOException e) {
			returnString = httpError("连接远程服务超时！");
			e.printStackTrace();
		} catch (Exception e) {
			returnString = httpError("服务请求出错！");
			e.printStackTrace();
		}
		System.out.println(returnString);
		return returnString;
	}
	
	/**
	 * get请求
	 */
	public String httpGet(String url) {
		String returnString = "";
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
			HttpConnectionParams.setSoTimeout(httpParams, timeOut);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				returnString = strResult;
			} else {
				returnString = "10004&@&服务无法访问!";
			}
		} catch (ClientProtocolException e) {
			returnString = "10001&@&连接错误！";
			e.printStackTrace();
		} catch (IOException e) {
			returnString = "10002&@&连接远程服务超时！";
			e.printStackTrace();
		} catch (Exception e) {
			returnString = "10003&@&服务请求出错！";
			e.printStackTrace();
		}
		return returnString;
	}
	
	/**
	 * For example, httpError("x") returns {"flag":"exception","info":"x"}; flag is inserted as is.
	 */
	public static String httpError(String flag){
		return "{\"flag\":\"exception\",\"info\":\""+flag+"\"}";
	}
	
	/**
	 * strFrom is a regex, not literal text. The find check returns the original string when
	 * nothing matches. Otherwise replaceAll replaces every match, and "$" or "\" in strTo act as
	 * replacement syntax.
	 */
	public static String eregi_replace(String strFrom, String strTo, String strTarget) {
		String strPattern = "(?i)" + strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if (m.find()) {
			return strTarget.replaceAll(strPattern, strTo);
		} else {
			return strTarget;
		}
	}
	
	/**
	 * Reads in 1024-byte chunks until -1 and decodes all bytes at once, so multi-byte characters
	 * split across chunks stay intact. A null stream or any error gives "". The stream is not
	 * closed here.
	 */
	public static String inputStreamToString(InputStream is, String encoding) {
		String return_str = "";
		try {
			byte[] buffer = new byte[1024];
			if (is != null) {
				int len;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((len = is.read(buffer, 0, 1024)) != -1) {
					bos.write(buffer, 0, len);
				}
				return_str = bos.toString(encoding);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return_str = "";
		}
		return return_str;
	}
	
	/**
	 * Any exception, including error statuses that make getInputStream throw, returns "".
	 */
	public String uploadRequest(String methodName,String data){
		String returnParam = "";
		try {
			// The leading slash makes this resolve against the base URL's host, replacing its
			// path. methodName is inserted unencoded.
			String serviceUrl = "/sync.do?method="+methodName+"&version=1.0.0&data=";
			URL url = new URL(new URL(VolleyCenter.getVolley().getBaseUrl()), serviceUrl);
			HttpURLConnection httpUrlConnection = (HttpURLConnection)url.openConnection();
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestProperty("Content-type", "application/json;charset=gbk");
			httpUrlConnection.setRequestMethod("POST");
			OutputStream outStrm = httpUrlConnection.getOutputStream();
			DataOutputStream objOutputStrm = new DataOutputStream(outStrm);
			objOutputStrm.write(data.getBytes("GBK"));
			objOutputStrm.flush();
			objOutputStrm.close();
			returnParam = inputStreamToString(httpUrlConnection.getInputStream(), "gbk");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnParam;
	}
}
