package com.vallavan.lib.leto.main;

import static com.vallavan.lib.leto.LetoTestSupport.lastUrl;
import static com.vallavan.lib.leto.LetoTestSupport.views;
import static com.vallavan.lib.leto.LetoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.MD5;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import localserver.LetoServer;

/** A packaged mini-game in LetoActivity. */
@RunWith(RobolectricTestRunner.class)
public class LetoActivityTest {

    private static boolean logged(String appId, String field, String text) {
        for (JsonObject log : LetoServer.LOGS) {
            if (log.get(field).getAsString().contains(text) && log.get("app_id").getAsString().equals(appId)) return true;
        }
        return false;
    }

    /** Game 2002, as jumpToSmallGameMGC starts it. */
    private static LetoActivity open() throws Exception {
        final Activity host = Robolectric.setupActivity(Activity.class);
        Leto.getInstance().jumpMiniGameWithAppId(host, "2002");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), intent.getComponent().getClassName());
        final LetoActivity activity = Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
        waitFor(() -> activity.page != null && activity.downloadButton.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void download_fromTheGame_isCountedOnceStarted_andNotInstalledWhenCancelled() throws Exception {
        String base = LetoTestSupport.start();
        final LetoActivity activity = open();
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(base + "/apk/block-tower.apk"));
        activity.downloadButton.performClick();
        for (int i = 0; i < 500 && !apk.exists(); i++) Thread.sleep(20);
        Thread.sleep(200);
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(() -> !activity.downloadButton.isEnabled());
        assertEquals(0, activity.downloadId);
        waitFor(() -> logged("2002", "event", String.valueOf(StatisticEvent.LETO_GAME_DOWNLOAD.ordinal())));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void gameStartedFromAGamePage_goesBackToThatPage() throws Exception {
        LetoTestSupport.start();
        final LetoActivity source = open();
        source.invoke("navigateToMiniProgram", "{\"appId\":\"2002\"}", result -> { });
        waitFor(() -> shadowOf(source).peekNextStartedActivity() != null);
        Intent started = shadowOf(source).getNextStartedActivity();
        assertEquals("index.html", started.getStringExtra("src_app_path"));
        LetoActivity game = Robolectric.buildActivity(LetoActivity.class, started).setup().get();
        waitFor(() -> game.page != null);
        game.invoke("navigateBackMiniProgram", "{}", result -> { });
        assertEquals("mgc.game.box://mgc.com/2002/index.html", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void packagedGame_isUnpackedAndLoaded_andTellsTheProcessServiceAndTheGame() throws Exception {
        LetoTestSupport.start();
        LetoTestSupport.bindProcessService();
        Context app = RuntimeEnvironment.getApplication();
        final LetoActivity activity = open();
        WebView page = views(activity.page.refreshLayout, WebView.class).get(0);
        waitFor(() -> lastUrl(page).equals("file://" + activity.gameDir + "/index.html"));
        assertEquals("file://" + activity.gameDir + "/service.html", lastUrl(views(activity.appService.refreshLayout, WebView.class).get(0)));
        assertEquals("task started by 2002", ShadowLog.getLogsForTag("ProcessManager").get(0).msg);
        assertTrue(!activity.loader.isShowing());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(null);
        WebView service = views(activity.appService.refreshLayout, WebView.class).get(0);
        assertTrue(shadowOf(service).getLastEvaluatedJavascript().startsWith("LetoJSBridge.subscribeHandler(\"onAppNetworkStatusChange\",{\"isConnected\": true"));
    }

    @Test
    public void packageWithoutService_isReportedAndCloses() throws Exception {
        String base = LetoTestSupport.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class)
                .putExtra("app_id", "9999").putExtra("package_url", base + "/zip/9999.zip");
        LetoActivity activity = Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        waitFor(() -> logged("9999", "error", "service.html"));
        assertTrue(!new File(activity.gameDir, "service.html").exists());
    }
}
