package com.valdarix.api.video;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.valdarix.api.file.DownLoaderUtil;
import com.valdarix.api.utils.ResponseData;
import com.valdarix.common.utils.EncryptUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Caches a video ad's file and hands VideoAct what it plays and reports. */
public class VideoController {
    private final Context ctx;
    private ResponseData data;
    private VideoStateListener listener;
    private String filePath;

    public interface VideoStateListener {
        void LoadSuccess(Boolean isSuc);
    }

    public VideoController(Context ctx) {
        this.ctx = ctx;
    }

    public void setVideoData(ResponseData data) {
        this.data = data;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /** Downloads the video into the cache (once per URL) and reports whether it is there. */
    public void load() {
        final File file = new File(ctx.getCacheDir(), EncryptUtil.getMD5String(data.getVideoVurl()) + ".mp4");
        if (file.exists()) {
            loaded(file);
            return;
        }
        VolleySingleton.getInstance(ctx).addToRequestQueue(new DownLoaderUtil.BytesRequest(data.getVideoVurl(), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] video) {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(video);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    file.delete();
                    listener.LoadSuccess(false);
                    return;
                }
                loaded(file);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.LoadSuccess(false);
            }
        }));
    }

    private void loaded(File file) {
        filePath = file.getAbsolutePath();
        listener.LoadSuccess(true);
    }

    public String getFilePath() {
        return filePath;
    }

    public int getVideoDura() {
        return data.getVideoVdura();
    }

    public Serializable getPgtMap() {
        return copy(data.getVideoPgtd());
    }

    public Serializable getEvtMap() {
        return copy(data.getVideoEvt());
    }

    public Serializable getTrackMap() {
        return copy(data.getTracking());
    }

    private static HashMap<String, Object> copy(Map<String, Object> map) {
        return map == null ? new HashMap<String, Object>() : new HashMap<>(map);
    }

    /** The companion card ("cAd") resource shown at the video's start or end, or null. */
    private String getCad(String occasion) {
        if (data.getVideoCad() != null) {
            for (Map<String, Object> cad : data.getVideoCad()) {
                if (occasion.equals(cad.get("occasion"))) {
                    return (String) cad.get("cAdRes");
                }
            }
        }
        return null;
    }

    public String getCadStartFile() {
        return getCad("start");
    }

    public String getCadEndFile() {
        return getCad("end");
    }

    public String getDeepLink() {
        return data.getAdDeepLink();
    }

    public int getUrlAtt() {
        try {
            return Integer.parseInt(data.getActionType());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getUrlAtu() {
        return data.getUrlAction() == null ? null : (String) data.getUrlAction().get("atu");
    }

    public int getClickPosType() {
        return data.getClickPositionType();
    }

    public String getDlPkg() {
        return data.getDownloadPackageName();
    }

    public int getKeepTime() {
        return data.getVideoKeep();
    }
}
