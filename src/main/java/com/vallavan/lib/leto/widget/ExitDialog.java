package com.vallavan.lib.leto.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.MResource;

/**
 * Asks, on leaving a game that has an app, whether to download that app as well.
 */
public class ExitDialog {

    public interface ExitListener {
        void onDownloadAndExit();

        void onExit();
    }

    public void show(Activity activity, GameModel game, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(game.getName())
                .setMessage(MResource.getIdByName(activity, "R.string.leto_exit_message"))
                .setPositiveButton(MResource.getIdByName(activity, "R.string.leto_exit_download"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownloadAndExit();
                    }
                })
                .setNegativeButton(MResource.getIdByName(activity, "R.string.leto_exit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .show();
    }
}
