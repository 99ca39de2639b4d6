package com.vallavan.lib.leto;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.event.RestartGameEvent;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.vallavan.lib.leto.main.WebViewFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts a game: a packaged game (a .zip package) in LetoActivity, an H5 game in a web container,
 * WebViewFragment's (LetoWebContainerActivity) when started from another game, WebViewActivity
 * otherwise. A game started from one open in a WebViewFragment goes through that one's RestartGameEvent.
 */
public class GameLauncher {

    public static void launch(Context context, String srcAppId, String srcAppPath, String appId, GameModel game, LetoScene scene,
                              String clientKey, String orientation) {
        String gameOrientation = TextUtils.isEmpty(orientation) ? game.getDeviceOrientation() : orientation;
        if (WebViewFragment.isOpen(srcAppId)) {
            EventBus.getDefault().post(RestartGameEvent.of(game, srcAppId, srcAppPath, gameOrientation, scene.ordinal(), clientKey));
        } else {
            start(context, srcAppId, srcAppPath, game, gameOrientation, scene.ordinal(), clientKey);
        }
    }

    static void start(Context context, String srcAppId, String srcAppPath, GameModel game, String orientation, int scene, String clientKey) {
        String url = game.getPackageurl();
        Class<?> container = url != null && url.endsWith(".zip") ? LetoActivity.class
                : scene == LetoScene.GAME.ordinal() ? LetoWebContainerActivity.class : WebViewActivity.class;
        Intent intent = new Intent(context, container)
                .putExtra("app_id", game.getAppId()).putExtra("src_app_id", srcAppId).putExtra("src_app_path", srcAppPath)
                .putExtra("name", game.getName()).putExtra("icon", game.getIcon()).putExtra("package_url", url)
                .putExtra("orientation", orientation).putExtra("scene", scene).putExtra("client_key", clientKey)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
