package com.zennora.data.open;

import android.content.Context;

interface EventListener {
    void onTrigger(Context context, String policy, int tag);
}
