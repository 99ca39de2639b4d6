/*
 * Performs blocking HTTP GET or form POST requests and keeps each successful result in a static
 * map keyed by the decimal uid. Callers then read the status code and body from that map.
 * startHttpRequest validates the URL, creates a per-thread set of visited redirect targets, and
 * calls receiveFromServer. receiveFromServer sends cookies built from gToken and gSession,
 * captures csrftoken from 200 responses and sessionid from 301/302 responses, and follows
 * same-server redirects as GETs. initPool must be called before any request; until then, or after
 * releasePool, every accessor returns its failure value.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.util.Patterns;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class HttpManager {
	/**
	 * Null until initPool. A new successful request with an existing uid replaces the earlier
	 * HttpStruct.
	 */
	private static HashMap<String, Object> g_httpMap = null;
	/**
	 * Filled only inside startHttpRequest. receiveFromServer's redirect branch needs it set, and a
	 * target that repeats within one call ends the redirect chain.
	 */
	private static final ThreadLocal<HashSet<String>> g_redirectTargets = new ThreadLocal<HashSet<String>>();


	private static String TAG = "cocos2d-x debug: " + HttpManager.class.getSimpleName();
	public static int BUFFER_SIZE = 8192;  
	/**
	 * The whole csrftoken pair, such as csrftoken=abc, sent as the Cookie header and split by
	 * getTokenMessage for POST bodies.
	 */
	public static String gToken ="";
	/**
	 * The sessionid pair from a redirect; once set, it is appended after gToken in the Cookie
	 * header.
	 */
	public static String gSession = null;
	
	public static void initPool(){
		releasePool();
		g_httpMap = new HashMap<String, Object>();
	}

	public static void releasePool(){
		if( g_httpMap != null ){
			g_httpMap.clear();
			g_httpMap = null;
		}
	}

	/**
	 * null or "GET" means GET. Any other content, including an empty string, is posted as a form
	 * body with the token appended, e.g. a=1 becomes a=1&csrfmiddlewaretoken=abc. Returns true
	 * only when the final response, after any redirects, is 200 and its body was read.
	 */
	private static boolean receiveFromServer(HttpStruct httpStruct, String content) {
		byte[] data = new byte[BUFFER_SIZE];
		boolean result = false ;
		HttpURLConnection conn = null;
		
		try {  
	    	String params = content;
	    	boolean bIsPost = (content != null && !content.equals("GET")) ? true : false;
	    	// This static setting affects every HttpURLConnection in the process, not only this
	    	// one, so 301/302 responses reach the manual handling below.
	    	HttpURLConnection.setFollowRedirects(false);
	    	URL url = new URL(httpStruct.m_url);
	    	Log.d(TAG, "receiveFromServer url:"+url);
	    	Proxy proxy = null;
	    	
	    	if (proxy == null) {
	    		conn = (HttpURLConnection) url.openConnection();
	    	} else {
	    		conn = (HttpURLConnection) url.openConnection(proxy);
	    	}
	    	if (bIsPost) {
	    		params = content + "&csrfmiddlewaretoken=" +getTokenMessage();		
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
			} else {
				conn.setRequestMethod("GET");
			}
	    	conn.setDoInput(true);		
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(20000);			
			conn.setReadTimeout(20000);			
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			if(gSession != null){
				conn.setRequestProperty("Cookie", gToken + "; " + gSession);
			} else {
				conn.setRequestProperty("Cookie", gToken);
			}
			
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			
			if(bIsPost) {
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.write(params.getBytes("UTF-8"));
				dos.flush();
				dos.close();
			}			
			
			int respondCode = conn.getResponseCode();
			Log.d(TAG, "receiveFromServer respondCode:"+respondCode);
			httpStruct.m_responseCode = respondCode;
			httpStruct.m_responseHeader = null;
			// Only a 200 response updates gToken and fills m_responseData; other codes are
			// recorded in m_responseCode alone.
			if (respondCode == HttpURLConnection.HTTP_OK) {				
					Map<String, List<String>> headers = conn.getHeaderFields();
					List<String> values = headers.get("Set-Cookie");
					if(values != null && values.size() > 0){
						for(String str : values) {
							if(str.startsWith("csrftoken")) {
								parseToken(str);
							}
						}						
					}			
					
					String encoding = conn.getHeaderField("Content-Encoding");
					BufferedInputStream in;
					// Any Content-Encoding value containing gzip is unwrapped before the body is
					// buffered.
					if (encoding != null && encoding.indexOf("gzip") != -1) {
						GZIPInputStream zin = new GZIPInputStream(conn.getInputStream());
						in = new BufferedInputStream(zin);
					} else { 
						in = new BufferedInputStream(conn.getInputStream());
					}

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					while(true) {
						int read = in.read(data);
						if (read == -1) {
							break;
						}
						out.write(data, 0, read);
					}
					out.close();					
					in.close();
					httpStruct.m_responseData = out.toByteArray();
					result = true;
			} else if(respondCode == HttpURLConnection.HTTP_MOVED_PERM || respondCode == HttpURLConnection.HTTP_MOVED_TEMP){
				String value = conn.getHeaderField("Set-Cookie");
				parseSession(value);
				String location = conn.getHeaderField("Location");
				URL target = location != null ? new URL(url, location) : null;
				if (target != null && isSameServer(url, target) && g_redirectTargets.get().add(target.toString())) {
					httpStruct.m_url = target.toString();
					result = receiveFromServer(httpStruct, "GET");
				} else {
					Log.d(TAG, "destUrl" + httpStruct.m_url + " responeCode:" + respondCode + " location:" + location);
				}
			} else{
				Log.d(TAG, "destUrl" + httpStruct.m_url + " responeCode:" + respondCode);
			}

			
		} catch (Exception ex) {   
			result = false;
			ex.printStackTrace();
		} finally {
			if (null != conn) {	
				conn.disconnect();
			}
		}
		
		return result;
	}

	/**
	 * The URL must match Patterns.WEB_URL. A failed request stores nothing, so later lookups for
	 * that uid see no entry.
	 */
	public static boolean startHttpRequest(String url,String sender,int uid) {
		boolean result = false;
		if(g_httpMap == null){
			return result;
		}

		
		try {				
			Pattern URL_PATTERN = Patterns.WEB_URL;
		    if (!URL_PATTERN.matcher(url).matches()) { 
				Log.d(TAG, "startHttpRequest url error:"+ url);
				return result;
		    }       
			    
			HttpStruct httpStruct = new HttpStruct();
			httpStruct.m_url =url;
			httpStruct.m_uid = (int)uid;
			g_redirectTargets.set(new HashSet<String>());
			result = receiveFromServer(httpStruct, sender);
			g_redirectTargets.remove();
			if(result){
				result = true;
				g_httpMap.put(Integer.toString(httpStruct.m_uid), httpStruct);
			}

		} catch (Exception e) {
			Log.d(TAG, "startHttpRequest url error:"+ url);
			
		}
		return result;
	}

	
	/**
	 * Reads without removing the entry. Returns 404 when the pool is off or the uid has no entry,
	 * which covers failed requests and bodies already taken.
	 */
	public static int getResponseCode(String sender, int uid ){
		int responseCode = HttpURLConnection.HTTP_NOT_FOUND;
		if(g_httpMap == null){
			return responseCode;
		}
		try {
			HttpStruct httpStruct = (HttpStruct)g_httpMap.get(Integer.toString(uid));
			if(httpStruct != null){
				responseCode = httpStruct.m_responseCode;
			}
		} catch (Exception e) {
			
		}
		return responseCode;
	}

	/**
	 * Consumes the entry, so a second call returns null and getResponseCode then reports 404; read
	 * the code first.
	 */
	public static byte[] getResponseBody(String sender, int uid ){
		byte[] responseBody = null;
		if(g_httpMap == null){
			return responseBody;
		}
		
		try {
			HttpStruct httpStruct = (HttpStruct)g_httpMap.get(Integer.toString(uid));
			if(httpStruct != null){
				g_httpMap.remove(Integer.toString(uid));
				responseBody = httpStruct.m_responseData;
			}
			
		} catch (Exception e) {
			
		}
		
		return responseBody;
	}
	
	public static String getResponseHeader(String sender, int uid){
		String responseHeader = null;
		try {
			if(g_httpMap == null){
				return responseHeader;
			}
			HttpStruct httpStruct = (HttpStruct)g_httpMap.get(Integer.toString(uid));
			if(httpStruct != null){
				responseHeader = httpStruct.m_responseHeader;
			}
			
		} catch (Exception e) {
			
		}
		
		return responseHeader;
	}
	
	/**
	 * Returns true whenever the pool exists, whether or not uid had an entry.
	 */
	public static boolean removeHttpRequest(String sender,int uid) {
		boolean result = false;
		if(g_httpMap == null){
			return result;
		}
		
		g_httpMap.remove(Integer.toString(uid));
		result = true;

		return result;
	}
	
	/**
	 * Sample requests stored under uids 0 and 1; they do nothing until initPool has run.
	 */
	public static void testGet() {
		startHttpRequest("http://game.example:8000/admin/", null, 0);
	}
	
	public static void testPost() {
		startHttpRequest("http://203.0.113.24:8000/guest/login/", "", 1);
	}
	
	/**
	 * Keeps the first ';'-separated part starting with csrftoken, ignoring case. For example,
	 * "csrftoken=abc; Path=/" sets gToken to csrftoken=abc.
	 */
	private static void parseToken(String cookie){
		if(cookie != null)  {
			String [] results = cookie.split(";");		
			for(int i = 0; i < results.length; ++i)    {
				String temp = results[i];
				if(temp.toLowerCase().startsWith("csrftoken")) {
					gToken = temp;
					Log.v(TAG, "csrftoken updated");
					return;					
				}
			}		
			
		}
	}
	
	private static boolean isSameServer(URL from, URL to) {
		if (from.getHost() == null || !from.getHost().equalsIgnoreCase(to.getHost())) {
			return false;
		}
		String fromProtocol = from.getProtocol().toLowerCase();
		String toProtocol = to.getProtocol().toLowerCase();
		if (fromProtocol.equals(toProtocol)) {
			int fromPort = from.getPort() == -1 ? from.getDefaultPort() : from.getPort();
			int toPort = to.getPort() == -1 ? to.getDefaultPort() : to.getPort();
			return fromPort == toPort;
		}
		return "http".equals(fromProtocol) && "https".equals(toProtocol);
	}

	/**
	 * Returns the text between the first and second '=', so csrftoken=abc gives abc. Returns an
	 * empty string when gToken has no '='.
	 */
	public static String getTokenMessage() {
		String [] temp = gToken.split("=");
		if(temp.length >= 2) {
			return temp[1];			
		}
		return "";
	}
	/**
	 * Same scan as parseToken, but for sessionid. A redirect without Set-Cookie passes null and
	 * leaves gSession unchanged.
	 */
	private static void parseSession(String cookie){
		if(cookie != null) {
			String [] results = cookie.split(";");		
			for(int i = 0; i < results.length; ++i) {
				String temp = results[i];
				
				if(temp.toLowerCase().startsWith("sessionid")) {
					gSession = temp;
					Log.v(TAG, "http gSession updated");
					return;					
				}
			}		
			
		}
	}
}
