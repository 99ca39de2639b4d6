package adnetworks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import localserver.AdImageServer;

/**
 * Stand-in support shared by the ad networks' stand-ins (GDT, TT, Mintegral, Uniplay, AdView): the
 * plain ad they show (a solid block with its network's name) and the main-thread posting their
 * callbacks use. Not part of any network's SDK.
 */
public final class PlainAd {
    /** How long a stand-in video "plays" before it counts as completed. */
    public static final long VIDEO_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Events {
        void onClick();

        void onClose();
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static TextView view(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /** Full-screen ad over the activity: a tap on the ad is a click, the close button removes it. */
    public static View showOverlay(Activity activity, String label, int color, final Events events) {
        final FrameLayout overlay = new FrameLayout(activity);
        TextView ad = view(activity, label, color);
        ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                events.onClick();
            }
        });
        overlay.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                remove(overlay);
                events.onClose();
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(overlay, new ViewGroup.LayoutParams(-1, -1));
        return overlay;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static String imageUrl(String name, int width, int height, int color) {
        return AdImageServer.url() + name + ".png?w=" + width + "&h=" + height + "&c=" + Integer.toHexString(color & 0xffffff);
    }
}
