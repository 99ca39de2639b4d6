package com.pelnefen.game.base.util;

import android.content.Context;

/**
 * Looks resources up by name, as "R.type.name" or as type and name.
 */
public class MResource {

    public static int getIdByName(Context context, String rName) {
        String[] parts = rName.split("\\.");
        return getIdByName(context, parts[1], parts[2]);
    }

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
