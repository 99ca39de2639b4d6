package com.valdarix.api.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.VolleySingleton;
import com.valdarix.api.utils.Position;
import com.valdarix.api.utils.SDKCommonFunc;
import com.valdarix.api.utils.TrackUtils;

import java.util.List;
import java.util.Map;

/**
 * Plays a cached video ad full screen. Its events ("evt": start, complete) and clicks are tracked;
 * a tap opens the deep link or the action URL; the close button shows after the "keep" seconds.
 * The result carries api_id, position_type, video_click and video_complete.
 */
public class VideoAct extends Activity {
    private VideoView videoView;
    private TrackUtils trackUtils;
    private Bundle bd;
    private boolean clicked;
    private boolean completed;
    private final Position position = new Position();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bd = getIntent().getExtras();
        trackUtils = new TrackUtils(this, VolleySingleton.getInstance(this), bd.getInt("apiId"), bd.getString("positionType"));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        final TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 30, 30, 30);
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    position.down_x = event.getX();
                    position.down_y = event.getY();
                    position.down_r_x = Math.round(event.getX());
                    position.down_r_y = Math.round(event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    position.up_x = event.getX();
                    position.up_y = event.getY();
                    position.up_r_x = Math.round(event.getX());
                    position.up_r_y = Math.round(event.getY());
                    click();
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                trackEvent("complete");
                close.setVisibility(View.VISIBLE);
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                close.setVisibility(View.VISIBLE);
            }
        }, bd.getInt("keep") * 1000L);
        videoView.setVideoURI(Uri.fromFile(new java.io.File(bd.getString("videoPath"))));
        videoView.start();
        trackEvent("start");
    }

    @SuppressWarnings("unchecked")
    private void trackEvent(String event) {
        Map<String, Object> evt = (Map<String, Object>) bd.getSerializable("videoEvtMap");
        if (evt != null && evt.get(event) != null) {
            for (String url : (List<String>) evt.get(event)) {
                trackUtils.doTrack(TrackUtils.replaceUrl(url, videoView.getCurrentPosition() / 1000));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void click() {
        if (!clicked) {
            clicked = true;
            trackUtils.doTrack((Map<String, Object>) bd.getSerializable("trackMap"), "Track_Click", position);
        }
        if (SDKCommonFunc.deepLink(this, bd.getString("dpUrl")) != 1 && bd.getString("urlAtu") != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bd.getString("urlAtu"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent()
                .putExtra("api_id", bd.getInt("apiId"))
                .putExtra("position_type", bd.getString("positionType"))
                .putExtra("video_click", clicked)
                .putExtra("video_complete", completed));
        super.finish();
    }
}
