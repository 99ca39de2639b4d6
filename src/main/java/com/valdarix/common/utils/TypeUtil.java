package com.valdarix.common.utils;

public class TypeUtil {

    /** null gives "". */
    public static String ObjectToString(Object obj) {
        return ObjectToStringDef(obj, "");
    }

    public static String ObjectToStringDef(Object obj, String def) {
        return obj == null ? def : String.valueOf(obj);
    }

    /** Parses the text of obj as an int ("12", 12, 12.0); anything else gives def. */
    public static int ObjectToIntDef(Object obj, int def) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(obj).trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(String.valueOf(obj).trim());
            } catch (Exception e1) {
                return def;
            }
        }
    }
}
