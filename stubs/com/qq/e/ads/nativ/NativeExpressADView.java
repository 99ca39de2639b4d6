/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import adnetworks.PlainAd;

/** The template view: a plain ad (a tap is a click) with the template's close button. */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        PlainAd.post(new Runnable() {
            public void run() {
                TextView ad = PlainAd.view(getContext(), "GDT express ad " + posId, NativeADDataRef.COLOR);
                ad.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onADClicked(NativeExpressADView.this);
                    }
                });
                addView(ad, new LayoutParams(-1, -2));
                Button close = new Button(getContext());
                close.setText("X");
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onADClosed(NativeExpressADView.this);
                    }
                });
                addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
