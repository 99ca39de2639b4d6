/*
 * Wraps a bare script or markup snippet in a full HTML page with a non-scalable viewport, and
 * makes sure the returned text contains the HTML5 doctype.
 */
package com.valdarix.api.utils;

public class H5Utils {
	private static String jsOrHtmlFragment="<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\"/></head><body>%s</body></html>";
	private static String DOCTYPE="<!DOCTYPE html>";
	public static String getHtmlData(String str) {
        if (isJsOrHtmlFragment(str)){
            str = String.format(jsOrHtmlFragment, str);
        }
        // A page that has "<html>" but no doctype is not wrapped; it only gets the doctype
        // prefixed.
        if(!str.contains(DOCTYPE))
        	str = DOCTYPE+ str;
        return str;
    }
	private static boolean isJsOrHtmlFragment(String str) {
        return !(str.contains(DOCTYPE) || str.contains("<html>"));
    }
}
