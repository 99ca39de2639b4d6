package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.widget.Button;

/**
 * A button that a game places over itself (createFeedbackButton).
 */
public class WXButton extends Button {
    public WXButton(Context context) {
        super(context);
    }
}
