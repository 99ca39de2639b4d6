package com.vallavan.lib.leto.main;

import static com.vallavan.lib.leto.LetoTestSupport.lastUrl;
import static com.vallavan.lib.leto.LetoTestSupport.views;
import static com.vallavan.lib.leto.LetoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.pelnefen.game.base.download.DownloadDialog;
import com.pelnefen.game.base.event.PayResultEvent;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MD5;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.minigame.config.GameCenterState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import localserver.LetoServer;

/** The H5 web container (WebViewFragment in LetoWebContainerActivity), as a game page drives it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    String base;
    LetoWebContainerActivity activity;
    WebViewFragment fragment;
    WebView webView;
    ActivityController<LetoWebContainerActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        GameCenterState.enabled = false;
    }

    @Before
    public void setUp() throws Exception {
        base = LetoTestSupport.start();
        GameCenterState.enabled = true;
        final Activity host = Robolectric.setupActivity(Activity.class);
        Leto.getInstance().jumpMiniGameWithAppId(host, "2002", "2001", LetoScene.GAME);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LetoWebContainerActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(LetoWebContainerActivity.class, intent).setup();
        activity = controller.get();
        fragment = activity.fragment;
        webView = fragment.webView;
        waitFor(() -> lastUrl(webView).startsWith(base + "/h5/2001/index.html"));
    }

    @Test
    public void gameFromAnotherGame_loadsItsPageWithCommonParams_andIsRecordedAsRecent() throws Exception {
        assertTrue(lastUrl(webView).contains("?user_token=&timestamp="));
        assertEquals("android", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Leto-Client"));
        fragment.getRecentList();
        waitFor(() -> lastUrl(webView).startsWith("javascript:syncRecentList("));
        assertTrue(lastUrl(webView).contains("Star Catcher"));
    }

    private String login(String mobile) throws Exception {
        fragment.checkUser();
        waitFor(() -> views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).size() == 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(mobile);
        views(dialog.getWindow().getDecorView(), Button.class).get(0).performClick();
        waitFor(() -> LetoServer.codeFor(mobile) != null);
        fields.get(1).setText(LetoServer.codeFor(mobile));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lastUrl(webView).startsWith("javascript:checkUserNotify("));
        return lastUrl(webView);
    }

    @Test
    public void checkUser_withoutAccount_logsInThroughTheDialog() throws Exception {
        assertEquals("javascript:checkUserNotify(\"m13800000001\")", login("13800000001"));
        assertEquals("m13800000001", LoginManager.getUserId(activity));
        fragment.checkUser();
        waitFor(() -> !LetoServer.LOGS.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:checkUserNotify(\"m13800000001\")", lastUrl(webView));
    }

    @Test
    public void signedIn_pageGetsCodeVerificationAndSync() throws Exception {
        login("13800000002");
        fragment.getCode();
        waitFor(() -> lastUrl(webView).startsWith("javascript:getCodeNotify("));
        assertEquals("javascript:getCodeNotify(\"" + LetoServer.codeFor("13800000002") + "\")", lastUrl(webView));
        fragment.verificationUser();
        waitFor(() -> lastUrl(webView).startsWith("javascript:verificationUserNotify("));
        assertTrue(lastUrl(webView).contains("m13800000002"));
        fragment.syncUserInfo();
        waitFor(() -> lastUrl(webView).startsWith("javascript:syncUserNotify("));
        assertTrue(lastUrl(webView).contains(LoginManager.getUserToken(activity)));
    }

    @Test
    public void hostLogin_isSyncedWithThePlatform() throws Exception {
        Leto.getInstance().setLoginCallBack(new Leto.LoginCallBack() {
            @Override
            public void show(android.content.Context context, ILoginListener listener) {
                listener.onLoginSuccess("host42", "host-token");
            }
        });
        fragment.checkUser();
        waitFor(() -> lastUrl(webView).startsWith("javascript:checkUserNotify("));
        assertEquals("javascript:checkUserNotify(\"thost42\")", lastUrl(webView));
        assertEquals("host42", GameUtil.getThirdUserInfo(activity).getGuid());
    }

    @Test
    public void favorites_addListAndCancel() throws Exception {
        fragment.addFavorites("2002");
        waitFor(() -> lastUrl(webView).startsWith("javascript:syncAddFavorites("));
        assertTrue(lastUrl(webView).contains("\\\"status\\\":1"));
        fragment.getFavoritesList();
        waitFor(() -> lastUrl(webView).startsWith("javascript:syncFavoritesList("));
        assertTrue(lastUrl(webView).contains("Block Tower"));
        fragment.cancelFavorites("2002");
        waitFor(() -> lastUrl(webView).startsWith("javascript:syncCancelFavorites("));
        assertTrue(lastUrl(webView).contains("\\\"status\\\":1"));
        fragment.cancelFavorites("2002");
        waitFor(() -> lastUrl(webView).contains("\\\"status\\\":2"));
    }

    @Test
    public void close_withAppToCollect_downloadsAndInstallsIt() throws Exception {
        waitFor(() -> fragment.gameModel != null && fragment.clientType == 1);
        fragment.closeLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(base + "/apk/star-catcher.apk"));
        waitFor(() -> !fragment.favoriteIcon.isEnabled());
        assertTrue(apk.length() > 0);
        assertEquals(0, fragment.downloadTaskId);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void download_fromTheIcon_countsOnceStarted_evenIfCancelled() throws Exception {
        waitFor(() -> fragment.favoriteIcon.getVisibility() == View.VISIBLE);
        fragment.favoriteIcon.performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(() -> !fragment.favoriteIcon.isEnabled());
        assertEquals(0, fragment.downloadTaskId);
        waitFor(() -> LetoServer.LOGS.stream().anyMatch(log -> log.get("app_id").getAsString().equals("2001")
                && log.get("event").getAsString().equals(String.valueOf(StatisticEvent.LETO_GAME_DOWNLOAD.ordinal()))));
    }

    @Test
    public void startGame_fromThePage_startsThroughTheRunningGame() throws Exception {
        fragment.startGame("2002");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2001", intent.getStringExtra("src_app_id"));
    }

    @Test
    public void banner_fromThePage_showsTheContainersOwnAd() throws Exception {
        activity.invokeHandler("BannerAd_show", "{}", "3");
        waitFor(() -> activity.adContainer.findViewById(99980).isShown());
    }

    @Test
    public void moreGames_showAfterTheDetail_andOpenTheGameCenter() throws Exception {
        waitFor(() -> fragment.moreLayout.getVisibility() == View.VISIBLE);
        fragment.moreLayout.performClick();
        assertEquals(FunctionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameCenterOfAnotherGame_startsTheGameTapped() throws Exception {
        Leto.getInstance().startGameCenter(activity, "portrait", "2002", "index.html");
        final FunctionActivity center = Robolectric.buildActivity(FunctionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> center.list.getChildCount() == 2);
        ((ViewGroup) center.list.getChildAt(1)).getChildAt(1).performClick();
        waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent started = shadowOf(center).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("index.html", started.getStringExtra("src_app_path"));
    }

    @Test
    public void payment_orderIsQueriedUntilPaidOrOutOfTries() throws Exception {
        fragment.paySuccess("s1", "o1", 6f);
        waitFor(() -> lastUrl(webView).startsWith("javascript:payNotify("));
        assertEquals("javascript:payNotify(\"o1\",\"1\")", lastUrl(webView));
        LetoServer.setOrderPaid("o2");
        fragment.paySuccess("s2", "o2", 6f);
        waitFor(() -> lastUrl(webView).equals("javascript:payNotify(\"o2\",\"2\")"));
        EventBus.getDefault().post(new PayResultEvent("2001", 0, "s3", "o3", 6f));
        waitFor(() -> lastUrl(webView).equals("javascript:payNotify('s3','-1','6.0')"));
        assertFalse(activity.isFinishing());
    }
}
