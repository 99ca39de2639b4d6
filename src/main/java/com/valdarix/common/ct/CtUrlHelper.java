package com.valdarix.common.ct;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

import java.lang.reflect.Field;

@Keep
public class CtUrlHelper {
    /**
     * Stays null until initRes finds a running app, so every caller re-attempts initialisation
     * while it is null.
     */
    private static Resources resources = null;
    private static String pkgName = "";
    public static final String CLICK_TARGET_URL = "Click_Target_Url";
    /**
     * Fills the cache only once; if no app exists yet, nothing is cached and a later call tries
     * again.
     */
    public static void initRes() {
        if ((resources == null) && (UserApp.curApp() != null)) {
            resources = UserApp.curApp().getResources();
            pkgName = UserApp.curApp().getPackageName();
        }
    }

    public static int getAndroidResourceIdOfURL(final String url) {
        int ret = 0;
        if (url == null || url.length() == 0) {
            return ret;
        }
        final String strUrl = url.trim();
        if (strUrl == null || strUrl.length() == 0) {
            return ret;
        }

        if (resources == null) {
            initRes();
        }

        if (resources == null) {
            return ret;
        }

        if (!strUrl.startsWith("res://")) {
            return ret;
        }

        String u = strUrl.substring("res://".length());

        // Example: "com.x:drawable/icon" gives package "com.x", type "drawable", name "icon"; pos
        // must exceed zero, so a leading ':' keeps the default package.
        int pos = u.indexOf(':');
        String pkg = pkgName;
        if (pos > 0) {
            pkg = u.substring(0, pos);
            u = u.substring(pos + 1);
        }

        // Without a slash, type stays null and the whole remainder is the name.
        pos = u.indexOf('/');
        String type = null;
        if (pos > 0) {
            type = u.substring(0, pos);
            u = u.substring(pos + 1);
        }

        // getIdentifier returns 0 when nothing matches, matching the other early returns.
        ret = resources.getIdentifier(u, type, pkg);

        return ret;
    }

    /**
     * 获取Android的String资源文件中的内容
     *
     * @param context 取资源的上下文，为null时使用curApp
     * @param keyStr  资源的key
     * @return 资源内容，找不到时返回空字符串
     */
    public static String getAndroidResourceString(final Context context, final String keyStr) {
        final int id = getAndroidResourceIdOfURL("res://string/" + keyStr);
        String ret = null;
        if (id > 0) {
            Context ctx = context != null ? context : UserApp.curApp();
            final Resources res = ctx.getResources();
            ret = res.getString(id);
        }

        return ret != null ? ret : "";
    }

    public static int getIdByName(String tyep, String name) {
        Context context = UserApp.curApp();
        // Gives -1 only if an exception is thrown; a missing resource yields 0 from getIdentifier.
        int id = -1;
        try {
            Resources r = context.getResources();
            id = r.getIdentifier(name, tyep, context.getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    public static Object getIdsByName(String className, String fieldname) {
        Class<?> cls = null;
        Object ret = null;
        String packageName = UserApp.curApp().getPackageName();
        try {
            Class[] clazzes = Class.forName(packageName + ".R").getClasses();
            for (int i = 0; i < clazzes.length; i++) {
                String classAllPath = clazzes[i].getName();
                // Nested R class names look like "pkg.R$string", so index 1 holds the simple name
                // "string".
                String[] splitClassPath = classAllPath.split("\\$");
                if (splitClassPath[1].equals(className)) {
                    cls = clazzes[i];
                    break;
                }
            }
            if (cls != null) {
                Field field = cls.getField(fieldname);
                // The field is read as static, so the object argument is not used; any failure
                // leaves null.
                ret = field.get(cls);
            }
        } catch (Exception e) {
        }
        return ret;
    }
}
