/*
 * Runs a video ad inside a supplied view and sends its tracking reports. bindView reads the ad
 * bean, either parsing a VAST document (xmltype 1) or using the plain video fields, then fills the
 * player, texts, icon and action button, starts playback and sends the exposure reports. Each
 * report family goes through AdDotReporter with URLs filled by expandMacros and replaceMacros, and
 * is guarded by a flag so it fires once until reset clears it. Playback state, the countdown and
 * the progress timer are shared by the listener classes, the handler, and pause, release and
 * reset. A click opens the click URL, downloads or installs an APK, or opens the alternate URL.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.vast.MediaFile;
import com.vallavan.lib.leto.api.vast.Tracking;
import com.vallavan.lib.leto.api.vast.VastParser;
import com.vallavan.lib.leto.api.vast.VastRoot;
import com.vallavan.lib.leto.api.ad.dialog.VideoAdDialog;
import com.vallavan.lib.leto.api.ad.view.EndPageView;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.PlayPercentage;
import com.pelnefen.game.base.ad.util.DoubleComparator;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Depends on adBean being filled before bindView runs; when adBean or its video is null, bindView
 * reports an error through the callback and starts nothing.
 */
public final class VideoAdPresenter extends OwnAdViewProvider {
    AppConfig appConfig;
    /**
     * Created by startCountdown; pause and cancelCountdown cancel it but keep the reference, while
     * release also drops it.
     */
    CountDownTimer countDownTimer;
    /**
     * The constructor's context; bindView and togglePlayback cast it to Activity, and
     * getLetoContainer needs it to be a container or a container provider.
     */
    Context context2;
    View rootView;
    VideoView videoView;
    TextView titleView = null;
    TextView countdownView = null;
    /**
     * Ad length in milliseconds, taken from the VAST Duration or from video.duration in seconds
     * times 1000; it feeds the __DURATION__ and __ENDTIME__ macros.
     */
    long duration = 0;
    /**
     * Set to the full duration when playback starts, and zeroed by cancelCountdown and release.
     */
    long playPosition = 0;
    /**
     * Id returned by BaseAppUtil.downloadApk; a nonzero value makes downloadOrInstall skip
     * starting another download while a partial file exists.
     */
    long downloadId2 = 0;
    /**
     * Non-VAST play monitor URLs, sent once with the exposure report.
     */
    List<String> playMonitorUrls = new ArrayList();
    /**
     * The VAST tracking lists are appended to in bindView, sorted by event name.
     */
    List<String> startTrackUrls = new ArrayList();
    List<String> midpointTrackUrls = new ArrayList();
    List<String> completeTrackUrls = new ArrayList();
    List<String> clickTrackUrls = new ArrayList();
    int counter = 0;
    long midpointTime = 0;
    Timer progressTimer = null;
    /**
     * Value substituted for the __TYPE__ macro; bindView sets it back to 1 before each playback.
     */
    int trackType = 1;
    long playCount = 0;
    boolean playing = false;
    boolean paused = false;
    boolean completed = false;
    boolean loadedReported = false;
    /**
     * Set to 1 once the 0.0 checkpoint has been reported.
     */
    int zeroPercentReached = 0;
    /**
     * Maps each play-percentage checkpoint to whether its trackers were already sent; bindView
     * rebuilds it as a sorted map.
     */
    Map<Double, Boolean> percentageCheckpoints = new HashMap();
    /**
     * Checkpoints in the sorted order of percentageCheckpoints, for code that walks them by index.
     */
    List<Double> checkpointList = new ArrayList();
    Handler handler = new VideoAdHandler(this);
    EndPageView endPageView = null;

    /**
     * The context either is the container or provides one; any other context type fails the cast
     * with a ClassCastException.
     */
    static ILetoContainer getLetoContainer(VideoAdPresenter presenter) {
        return presenter.context2 instanceof ILetoContainer ? (ILetoContainer) presenter.context2
                : ((ILetoContainerProvider) presenter.context2).getLetoContainer();
    }

    public VideoAdPresenter(Context context) {
        super(context);
        this.context2 = context;
    }

    /**
     * Unlike release, this keeps the timer reference and the playback flags and only zeroes
     * playPosition.
     */
    public final void cancelCountdown() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.playPosition = 0L;
    }

    /**
     * Stops both timers and drops them, so a later start has to create new ones.
     */
    public final void release() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
        Timer timer = this.progressTimer;
        if (timer != null) {
            timer.cancel();
            this.progressTimer = null;
        }
        this.playing = false;
        this.paused = false;
        this.playPosition = 0L;
    }

    // VideoView does not expose its MediaPlayer, so the volume is set through reflection
    public static void setPlayerVolume(float volume, Object target) {
        // Sets the same level on both channels; if the field is absent or the player is null, the
        // exception is swallowed and the volume stays unchanged.
        try {
            Field declaredField = Class.forName("android.widget.VideoView").getDeclaredField("mMediaPlayer");
            declaredField.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) declaredField.get(target);
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception unused) {
        }
    }

    /**
     * Requires a root view holding the child ids looked up below; when the VAST document fails to
     * parse, the callback gets an error and nothing plays.
     */
    public final void bindView(Context context, View view, final VideoAdDialog.Callback callback) {
        this.rootView = view;
        this.paused = false;
        // Checkpoint state from an earlier binding is cleared so every checkpoint starts
        // unreported.
        this.percentageCheckpoints.clear();
        this.checkpointList.clear();
        if (this.adBean != null && this.adBean.video != null && this.adBean.video.playPercentage != null && this.adBean.video.playPercentage.size() > 0) {
            for (PlayPercentage playPercentage : this.adBean.video.playPercentage) {
                // Duplicate checkpoint values collapse into one key, so each is reported at most
                // once.
                this.percentageCheckpoints.put(playPercentage.checkpoint, false);
            }
            Map<Double, Boolean> map = this.percentageCheckpoints;
            if (map != null && !map.isEmpty()) {
                // Copying into a TreeMap ordered by DoubleComparator makes keySet iterate in that
                // order, and checkpointList below inherits it.
                TreeMap treeMap = new TreeMap(new DoubleComparator());
                treeMap.putAll(map);
                map = treeMap;
            } else {
                map = null;
            }
            this.percentageCheckpoints = map;
            for (Double d : this.percentageCheckpoints.keySet()) {
                this.checkpointList.add(d);
            }
        }
        // Child views are looked up by fixed numeric ids
        view.findViewById(99995);
        Button button = (Button) view.findViewById(99993);
        this.titleView = (TextView) view.findViewById(99983);
        this.countdownView = (TextView) view.findViewById(99981);
        TextView textView = this.countdownView;
        if (textView != null) {
            // The countdown label stays hidden until a countdown is running.
            textView.setVisibility(8);
        }
        final CheckBox checkBox = (CheckBox) view.findViewById(99989);
        // The sound checkbox starts with the voice-open icon; its listener handles later toggles.
        checkBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
        checkBox.setOnCheckedChangeListener(new VoiceCheckedChangeListener(this, checkBox, context));
        this.videoView = (VideoView) view.findViewById(99986);
        if (this.adBean != null && this.adBean.video != null) {
            // xmltype 1 selects the VAST path; any other value uses the direct video URL fields.
            if (this.adBean.video.xmltype == 1) {
                VastRoot vast = VastParser.parse(this.adBean.video.vastxml);
                if (vast == null) {
                    if (callback != null) {
                        callback.onAdError("video ad vast is invalid");
                    }
                    return;
                }
                // Only the first ad, first linear creative and first media file are used; other
                // media files are ignored.
                this.videoView.setVideoPath(((MediaFile) vast.ads.get(0).getInLine().getCreatives().getLinearCreative().linears.get(0).getMediaFiles().getMediaFileList().get(0)).url);
                List<Tracking> list = vast.ads.get(0).getInLine().getCreatives().getLinearCreative().linears.get(0).getTrackingEvents().trackings;
                for (int i = 0; i < list.size(); i++) {
                    // Tracking events other than start, midpoint and complete are dropped.
                    if (list.get(i).event.equals("start")) {
                        this.startTrackUrls.add(list.get(i).url);
                    } else if (list.get(i).event.equals("midpoint")) {
                        this.midpointTrackUrls.add(list.get(i).url);
                    } else if (list.get(i).event.equals("complete")) {
                        this.completeTrackUrls.add(list.get(i).url);
                    }
                }
                // Duration is given as HH:MM:SS
                String[] split = vast.ads.get(0).getInLine().getCreatives().getLinearCreative().linears.get(0).getDuration().split(":");
                // Example: "00:01:15.5" gives (0*3600 + 1*60)*1000 + 15.5*1000 = 60000 + 15500 =
                // 75500 ms; fractional seconds survive only in the last field.
                this.duration = ((Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60)) * 1000L + (long) (Double.parseDouble(split[2]) * 1000);
                // The VAST click trackings replace the list outright, unlike the event lists
                // above, which are appended to.
                this.clickTrackUrls = vast.ads.get(0).getInLine().getCreatives().getLinearCreative().linears.get(0).getVideoClicks().getClickTrackings();
            } else {
                this.videoView.setVideoPath(this.adBean.video.videourl);
                this.playMonitorUrls = this.adBean.video.playmonurls;
                // The plain path gives duration in whole seconds; multiplying by 1000L keeps the
                // value in milliseconds like the VAST path.
                this.duration = this.adBean.video.duration * 1000L;
                // Images are preloaded only while the hosting Activity is alive; the cast assumes
                // context2 is an Activity.
                if (this.adBean.video.ext != null && this.context2 != null && !((Activity) this.context2).isDestroyed()) {
                    GlideUtil.loadImageResource(context, this.adBean.video.ext.preimgurl, new PreImageLoadListener(this));
                    GlideUtil.load(context, this.adBean.video.ext.endimgurl);
                }
            }
            this.videoView.setOnPreparedListener(new VideoPreparedListener(this, context));
            this.playCount = 0L;
            this.trackType = 1;
            // playPosition starts at the full duration, so a 30 s ad begins at 30000.
            this.playPosition = this.duration;
            this.playing = true;
            // Playback is requested before the error, click and info listeners are attached; the
            // prepared listener is set just above.
            this.videoView.start();
            this.videoView.setOnErrorListener(new VideoErrorListener(this, context, callback));
            this.videoView.setOnClickListener(new VideoClickListener(this, context));
            this.videoView.setOnInfoListener(new VideoInfoListener(this));
            TextView titleText = (TextView) view.findViewById(99991);
            String title = this.adBean.video.title;
            // The ad title is used unless it is empty and ext exists, in which case ext.endtitle
            // is shown; the description below follows the same rule.
            titleText.setText(TextUtils.isEmpty(title) && this.adBean.video.ext != null ? this.adBean.video.ext.endtitle : title);
            TextView descText = (TextView) view.findViewById(99992);
            String desc = this.adBean.video.desc;
            descText.setText(TextUtils.isEmpty(desc) && this.adBean.video.ext != null ? this.adBean.video.ext.enddesc : desc);
            ImageView imageView = (ImageView) view.findViewById(99990);
            String iconUrl = this.adBean.video.iconurl;
            if (TextUtils.isEmpty(iconUrl) && this.adBean.video.ext != null) {
                iconUrl = this.adBean.video.ext.endiconurl;
            }
            // Icon fallback chain: video.iconurl, then ext.endiconurl, then the bean's
            // dappIconUrl.
            GlideUtil.load(context, TextUtils.isEmpty(iconUrl) ? this.adBean.dappIconUrl : iconUrl, imageView);
            // adActionType 2 is the same value that makes handleClick start a download, so the
            // button label matches the action.
            if (this.adBean.adActionType == 2) {
                button.setText(MResource.getIdByName(context, "R.string.leto_video_download_apk"));
            } else {
                button.setText(MResource.getIdByName(context, "R.string.leto_video_go_detail"));
            }
            button.setOnClickListener(new AdViewClickListener(this, context));
            // Exposure is sent right after binding, not when the first frame renders.
            reportExpose2();
            return;
        }
        // Reached only when adBean or its video is null.
        if (callback != null) {
            callback.onAdError("video ad data is null");
        }
    }

    // Fills the tracking URL macros; times are reported in seconds
    private String replaceMacros(String url, long durationMs, long endTimeMs, int type) {
        long durationSec = durationMs / 1000;
        long endSec = endTimeMs / 1000;
        String expandMacros = expandMacros(url);
        if (expandMacros.contains("__DURATION__")) {
            try {
                expandMacros = expandMacros.replace("__DURATION__", String.valueOf(durationSec));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__BEGINTIME__")) {
            try {
                expandMacros = expandMacros.replace("__BEGINTIME__", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__ENDTIME__")) {
            // Exposure reports pass endTimeMs 0, while click and download reports pass the full
            // duration.
            try {
                expandMacros = expandMacros.replace("__ENDTIME__", String.valueOf(endSec));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__FIRST_FRAME__")) {
            try {
                expandMacros = expandMacros.replace("__FIRST_FRAME__", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__LAST_FRAME__")) {
            try {
                // Compared in whole seconds: a 30500 ms click report gives 30 == 30, so 1; an
                // exposure report gives 0 != 30, so 0; but an ad shorter than 1 s gives 0 == 0, so
                // 1.
                if (endSec == durationSec) {
                    expandMacros = expandMacros.replace("__LAST_FRAME__", "1");
                } else {
                    expandMacros = expandMacros.replace("__LAST_FRAME__", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__SCENE__")) {
            try {
                expandMacros = expandMacros.replace("__SCENE__", "4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__TYPE__")) {
            try {
                expandMacros = expandMacros.replace("__TYPE__", String.valueOf(type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__BEHAVIOR__")) {
            try {
                expandMacros = expandMacros.replace("__BEHAVIOR__", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (expandMacros.contains("__STATUS__")) {
            try {
                expandMacros = expandMacros.replace("__STATUS__", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return expandMacros;
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final void handleClick(Context context) {
        if (!TextUtils.isEmpty(this.adBean.clickUrl)) {
            try {
                // parseUri accepts both plain links and intent: URIs; a malformed one throws and
                // ends the click silently without trying the fallback.
                Intent clickIntent = Intent.parseUri(this.adBean.clickUrl, 0);
                // With the component and selector cleared, the intent can only match browsable
                // activities through normal resolution, not a target named inside the URI.
                clickIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                clickIntent.setComponent(null);
                clickIntent.setSelector(null);
                if (clickIntent.resolveActivity(context.getPackageManager()) != null) {
                    clickIntent.setFlags(268435456);
                    context.startActivity(clickIntent);
                } else {
                    // When no activity handles the parsed intent, alternateClickUrl is tried; if
                    // that resolves to nothing either, the click does nothing.
                    Uri uri = Uri.parse(this.adBean.alternateClickUrl);
                    Intent fallbackIntent = new Intent("android.intent.action.VIEW", uri);
                    if (fallbackIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(fallbackIntent);
                    }
                }
                return;
            } catch (Exception unused) {
                return;
            }
        }
        if (this.adBean.adActionType == 2) {
            downloadOrInstall(context);
            return;
        }
        // The final fallback also does nothing when no activity can open alternateClickUrl.
        Uri uri = Uri.parse(this.adBean.alternateClickUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * When the view is not playing, it posts message 10082 to the handler 10 ms later and sets the
     * player volume to match the sound checkbox; when playing, it only reloads the pre-image.
     */
    public final void togglePlayback() {
        if (this.videoView != null) {
            if (!this.videoView.isPlaying()) {
                this.handler.sendEmptyMessageDelayed(10082, 10L);
                this.paused = true;
                CheckBox checkBox = (CheckBox) this.rootView.findViewById(99989);
                if (checkBox != null) {
                    if (checkBox.isChecked()) {
                        // A checked box means muted: volume 0 and the voice-close icon; unchecked
                        // restores full volume and the open icon.
                        setPlayerVolume(0.0f, this.videoView);
                        checkBox.setButtonDrawable(MResource.getIdByName(this.context2, "R.drawable.leto_voice_close"));
                    } else {
                        setPlayerVolume(1.0f, this.videoView);
                        checkBox.setButtonDrawable(MResource.getIdByName(this.context2, "R.drawable.leto_voice_open"));
                    }
                }
            } else if (this.adBean != null && this.adBean.video != null && this.adBean.video.ext != null && !TextUtils.isEmpty(this.adBean.video.ext.endimgurl) && this.context2 != null && !((Activity) this.context2).isDestroyed()) {
                GlideUtil.loadImageResource(this.context2, this.adBean.video.ext.preimgurl, new PreImageRefreshListener(this));
            }
        }
    }

    /**
     * Does nothing unless the video is actually playing; exceptions from the player or timers are
     * swallowed.
     */
    public final void pause() {
        try {
            if (this.videoView != null && this.videoView.isPlaying()) {
                this.videoView.pause();
                if (this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                }
                this.paused = true;
                if (this.progressTimer != null) {
                    // A cancelled java.util.Timer cannot schedule again, so resuming progress
                    // tracking needs a new Timer.
                    this.progressTimer.cancel();
                    this.progressTimer.purge();
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Zero or negative durations are ignored, leaving any running countdown in place.
     */
    public final void startCountdown(long millis) {
        if (millis > 0) {
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                // The old timer is cancelled and its label hidden before the replacement starts.
                this.countdownView.setVisibility(8);
            }
            this.countDownTimer = new VideoCountDownTimer(this, millis);
            this.countDownTimer.start();
        }
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final long getDownloadId() {
        return this.downloadId2;
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final void resetDownloadId() {
        this.downloadId2 = 0L;
    }

    /**
     * Example: with a package name that isn't installed, a file of 3,200,000 bytes against a
     * dappSize of 5,000,000, and downloadId2 of 0, control reaches the final download call and the
     * APK is fetched again.
     */
    public final void downloadOrInstall(Context context) {
        if (!TextUtils.isEmpty(this.adBean.dappPkgName)) {
            // An installed package is simply opened and reported as opened, with no file check.
            if (BaseAppUtil.isInstallApp(context, this.adBean.dappPkgName)) {
                BaseAppUtil.openAppByPackageName(context, this.adBean.dappPkgName);
                reportOpened();
                return;
            }
            // The local file is named by the MD5 of alternateClickUrl inside the app's external
            // Downloads directory, so the same URL always maps to the same file.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(this.adBean.alternateClickUrl));
            if (file.exists()) {
                // A file whose length equals dappSize counts as complete and is installed.
                if (this.adBean.dappSize == file.length()) {
                    BaseAppUtil.installApk(context, file);
                    return;
                } else if (this.downloadId2 != 0) {
                    return;
                }
            } else if (this.downloadId2 == 0) {
                this.downloadId2 = BaseAppUtil.downloadApk(context, this.adBean.alternateClickUrl, this.adBean.dappName);
                reportDownloadStart();
                return;
            } else {
                return;
            }
        } else {
            // Without a package name the same checks run, but no installed-app shortcut exists.
            File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(this.adBean.alternateClickUrl));
            if (apkFile.exists()) {
                if (this.adBean.dappSize == apkFile.length()) {
                    BaseAppUtil.installApk(context, apkFile);
                    return;
                } else if (this.downloadId2 != 0) {
                    return;
                }
            } else if (this.downloadId2 != 0) {
                return;
            }
        }
        // Reached when no file exists and no download is recorded, or when a partial file exists
        // with no download recorded.
        this.downloadId2 = BaseAppUtil.downloadApk(context, this.adBean.alternateClickUrl, this.adBean.dappName);
        reportDownloadStart();
    }

    private void reportExpose2() {
        // Sent once per binding; reset clears exposeReported so the next bindView reports again.
        if (!this.exposeReported && this.adBean != null) {
            Map<String, List<String>> map = this.adBean.exposeReportUrls;
            if (map != null && map.size() > 0) {
                for (List<String> list : map.values()) {
                    for (int i = 0; i < list.size(); i++) {
                        System.out.println("Value = " + list.get(i));
                        AdDotReporter.reportDot(expandMacros(list.get(i)), null);
                    }
                }
            }
            for (String str : this.playMonitorUrls) {
                // Play monitor URLs get the full duration and an end time of 0, and this presenter
                // is passed to AdDotReporter, unlike the null passed for the plain exposure URLs.
                AdDotReporter.reportDot(replaceMacros(str, this.duration, 0L, this.trackType), this);
            }
            if (!TextUtils.isEmpty(this.adBean.mgcExposeReportUrl)) {
                AdDotReporter.reportDot(this.adBean.mgcExposeReportUrl, null);
            }
            this.exposeReported = true;
        }
    }

    public final void reportLoaded() {
        // loadedReported is set even when the platform is not "yike" and nothing was sent, so
        // later calls do nothing; reset leaves it set.
        if (!this.loadedReported && this.adBean != null && this.adBean.video != null) {
            AdConfig adConfig = com.pelnefen.game.base.ad.AdConfigManager.getInstance().adConfig;
            if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform())) {
                List<String> list = this.adBean.video.loadedtrackers;
                if (list != null && list.size() > 0) {
                    for (String str : list) {
                        AdDotReporter.reportDot(str, null);
                    }
                }
            }
            this.loadedReported = true;
        }
    }

    /**
     * Sends one checkpoint's trackers the first time that checkpoint is reached; a second call
     * with the same value finds its flag true and sends nothing.
     */
    public final void reportPlayPercentage(double checkpoint) {
        try {
            PlayPercentage matched = null;
            if (this.adBean != null && this.adBean.video != null) {
                for (PlayPercentage percentage : this.adBean.video.playPercentage) {
                    // Matching uses exact double equality, and when several entries share a value
                    // the last one wins.
                    if (checkpoint == percentage.checkpoint) {
                        matched = percentage;
                    }
                }
                // A checkpoint missing from the map makes get return null; the resulting exception
                // is caught below and nothing is sent.
                if (matched != null && this.percentageCheckpoints != null && !this.percentageCheckpoints.get(Double.valueOf(checkpoint)).booleanValue()) {
                    Log.d("PlayPercentageDot", "PlayPercentageDot checkPoint=" + checkpoint);
                    AdConfig adConfig = com.pelnefen.game.base.ad.AdConfigManager.getInstance().adConfig;
                    // On the "adview" platform the exposure URLs are sent again at every newly
                    // reached checkpoint.
                    if (adConfig != null && "adview".equalsIgnoreCase(adConfig.getPlatform())) {
                        Map<String, List<String>> map = this.adBean.exposeReportUrls;
                        if (map != null && map.size() > 0) {
                            for (List<String> list : map.values()) {
                                for (int i = 0; i < list.size(); i++) {
                                    AdDotReporter.reportDot(expandMacros(list.get(i)), null);
                                }
                            }
                        }
                    }
                    for (String str : matched.trackers) {
                        AdDotReporter.reportDot(replaceMacros(str, this.duration, 0L, this.trackType), this);
                    }
                    this.percentageCheckpoints.put(Double.valueOf(checkpoint), true);
                    if (checkpoint == 0.0d) {
                        this.zeroPercentReached = 1;
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    public final void reportClick2() {
        // Sent once until reset; clickReportUrls go through expandMacros only, while VAST click
        // trackings also get the duration macros.
        if (!this.clickReported) {
            List<String> list = this.adBean.clickReportUrls;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    System.out.println("Value = " + list.get(i));
                    AdDotReporter.reportDot(expandMacros(list.get(i)), null);
                }
            }
            for (String str : this.clickTrackUrls) {
                // Passing the duration as both length and end time makes __LAST_FRAME__ resolve to
                // 1 for ads of one second or more.
                AdDotReporter.reportDot(replaceMacros(str, this.duration, this.duration, this.trackType), this);
            }
            if (!TextUtils.isEmpty(this.adBean.mgcClickReportUrl)) {
                AdDotReporter.reportDot(this.adBean.mgcClickReportUrl, null);
            }
            this.clickReported = true;
        }
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final void reportDownloaded() {
        // The flag is set only when URLs were sent, yet downloadId2 is cleared whenever the flag
        // was false, so a later click may start a new download.
        if (!this.downloadedReported) {
            if (this.adBean != null && this.adBean.dappDownloadedReportUrls != null && this.adBean.dappDownloadedReportUrls.size() > 0) {
                for (String str : this.adBean.dappDownloadedReportUrls) {
                    AdDotReporter.reportDot(replaceMacros(str, this.duration, this.duration, this.trackType), this);
                }
                this.downloadedReported = true;
            }
            this.downloadId2 = 0L;
        }
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final void reportDownloadStart() {
        // When the URL list is null or empty the flag stays false, so each later download start
        // checks again; the opened and installed reports below follow the same rule.
        if (!this.startDownloadReported && this.adBean != null && this.adBean.dappStartDownloadReportUrls != null && this.adBean.dappStartDownloadReportUrls.size() > 0) {
            for (String str : this.adBean.dappStartDownloadReportUrls) {
                AdDotReporter.reportDot(replaceMacros(str, this.duration, this.duration, this.trackType), this);
            }
            this.startDownloadReported = true;
        }
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final void reportOpened() {
        if (!this.openedReported && this.adBean != null && this.adBean.dappOpenedReportUrls != null && this.adBean.dappOpenedReportUrls.size() > 0) {
            for (String str : this.adBean.dappOpenedReportUrls) {
                AdDotReporter.reportDot(replaceMacros(str, this.duration, this.duration, this.trackType), this);
            }
            this.openedReported = true;
        }
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final void reportInstalled() {
        if (!this.installedReported && this.adBean != null && this.adBean.dappInstalledReportUrls != null && this.adBean.dappInstalledReportUrls.size() > 0) {
            for (String str : this.adBean.dappInstalledReportUrls) {
                AdDotReporter.reportDot(replaceMacros(str, this.duration, this.duration, this.trackType), this);
            }
            this.installedReported = true;
        }
    }

    @Override // com.vallavan.lib.leto.api.ad.OwnAdViewProvider
    public final void reset() {
        this.playing = false;
        this.paused = false;
        this.completed = false;
        this.downloadId2 = 0L;
        this.clickReported = false;
        this.exposeReported = false;
        this.downloadedReported = false;
        this.startDownloadReported = false;
        this.installedReported = false;
        this.openedReported = false;
        this.percentageCheckpoints.clear();
        this.checkpointList.clear();
        Timer timer = this.progressTimer;
        if (timer != null) {
            // The timer is cancelled and purged before being dropped, so no queued progress task
            // runs after reset.
            timer.cancel();
            this.progressTimer.purge();
            this.progressTimer = null;
        }
    }
}
