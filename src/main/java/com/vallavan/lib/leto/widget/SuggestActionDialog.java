package com.vallavan.lib.leto.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnefen.game.base.util.MResource;

/**
 * The action the platform suggests after a login (suggest_action 2).
 */
public class SuggestActionDialog {

    public interface Listener {
        void onAction();
    }

    public void show(Context context, final Listener listener) {
        new AlertDialog.Builder(context)
                .setMessage(MResource.getIdByName(context, "R.string.leto_suggest_action_message"))
                .setPositiveButton(MResource.getIdByName(context, "R.string.leto_suggest_action_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAction();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
