package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.DialogCloseListener;

/**
 * The coins earned in the running game, shown over it.
 */
public class CoinFloatView extends TextView {
    private int coinCount;

    public CoinFloatView(Context context) {
        super(context);
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void onPageFinished() {
        setVisibility(VISIBLE);
    }

    public void showCoinDialog(Activity activity, final DialogCloseListener listener) {
        new AlertDialog.Builder(activity).setMessage(String.valueOf(coinCount))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onClose();
                    }
                }).show();
    }

    public void updateGame(AppConfig game) {
        applyAppConfig(game);
    }

    public void applyAppConfig(AppConfig config) {
        setText(String.valueOf(coinCount));
    }
}
