package org.cocos2dx.lib;

/**
 * One request of HttpManager and its response, kept by uid.
 */
public class HttpStruct {
	public String m_url;
	public int m_uid;
	public int m_responseCode;
	public String m_responseHeader;
	public byte[] m_responseData;
}
