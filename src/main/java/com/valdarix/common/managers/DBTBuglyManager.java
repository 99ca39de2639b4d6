package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface DBTBuglyManager {
    void initBugly(Context context, String buglyId);
}
