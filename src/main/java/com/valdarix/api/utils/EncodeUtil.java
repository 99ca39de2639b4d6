/*
 * Base64-encodes the UTF-8 bytes of a string and passes the result through
 * CommonUtil.getReverseString; decoding applies getReverseString first, then Base64-decodes into
 * UTF-8 text.
 */
package com.valdarix.api.utils;

import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.CommonUtil;

public class EncodeUtil {
	public static String getBase64Encode(String source){
		String encode = null;
		// Any exception is swallowed, so a null source or a failed step returns null.
		try{
		encode = CommonUtil.getReverseString(AESCrypt.base64Encode(source.getBytes("UTF-8")));
		}catch(Exception e){}
		return encode;
	}
	
	public static String getBase64Decode(String source){
		String encode = null;
		try{
		encode = new String(AESCrypt.base64Decode(CommonUtil.getReverseString(source)),"UTF-8");
		}catch(Exception e){}
		return encode;
	}
}
