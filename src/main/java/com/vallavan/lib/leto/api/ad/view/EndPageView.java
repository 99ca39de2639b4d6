package com.vallavan.lib.leto.api.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallavan.lib.leto.api.constant.Constant;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.MResource;

/**
 * The page an ad shows after its video or on a click: a web page, html or an image, with an action
 * button (the listener's onEndAction) and a close button.
 */
public final class EndPageView {

    public interface ActionListener {
        void onEndAction();
    }

    private Dialog dialog;

    public final void show(Context context, String content, String type, final ActionListener listener) {
        WebView webView = new WebView(context);
        if (Constant.yk_type_url.equals(type)) {
            webView.loadUrl(content);
        } else {
            String html = Constant.yk_type_image.equals(type) ? "<img src=\"" + content + "\" width=\"100%\">" : content;
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        Button action = new Button(context);
        action.setText(MResource.getIdByName(context, "R.string.leto_video_go_detail"));
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEndAction();
            }
        });
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(action, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(close, new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
    }

    /** The end card of a video ad: its end icon, title and description. */
    public final void show(Context context, MgcAdBean bean, ActionListener listener) {
        MgcAdBean.Ext ext = bean.video.ext;
        show(context, "<img src=\"" + ext.endiconurl + "\" width=\"64\"><h3>" + TextUtils.htmlEncode(String.valueOf(ext.endtitle))
                + "</h3><p>" + TextUtils.htmlEncode(String.valueOf(ext.enddesc)) + "</p>", Constant.yk_type_html, listener);
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
