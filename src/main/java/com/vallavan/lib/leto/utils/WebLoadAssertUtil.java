package com.vallavan.lib.leto.utils;

import com.pelnefen.game.base.bean.WebLoadAssert;

import java.util.Arrays;
import java.util.List;

public class WebLoadAssertUtil {

    /** Files that web containers serve from the app's assets. */
    public static List<WebLoadAssert> getAsserts() {
        return Arrays.asList(new WebLoadAssert("leto/framework.js", "application/javascript"));
    }
}
