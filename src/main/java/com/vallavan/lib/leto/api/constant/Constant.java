package com.vallavan.lib.leto.api.constant;

/** Content types of an ad's end page. */
public final class Constant {
    public static final String yk_type_url = "url";
    public static final String yk_type_html = "html";
    public static final String yk_type_image = "image";
}
