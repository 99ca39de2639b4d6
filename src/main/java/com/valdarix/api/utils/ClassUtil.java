package com.valdarix.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The ad views' activity launcher; preferences go through com.valdarix.jh.utils.ClassUtil. */
public class ClassUtil {
    public static final int REQUEST_CODE = 1;

    /** Starts cls from the activity ctx for a result (REQUEST_CODE), finishing ctx when asked. */
    public static void startActivityForResult(Context ctx, Class<?> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent(ctx, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) ctx).startActivityForResult(intent, REQUEST_CODE);
        if (finish) {
            ((Activity) ctx).finish();
        }
    }
}
