/*
 * Shows the back text and return icon when the fragment's WebView can go back, and hides them
 * otherwise. FragmentWebViewClient posts it on the main thread.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

class NavButtonsUpdater implements Runnable {
    final FragmentWebViewClient owner;

    NavButtonsUpdater(FragmentWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.webView.canGoBack()) {
            owner.fragment.backText.setVisibility(View.VISIBLE);
            owner.fragment.returnIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the views' space in the layout, so the bar does not
            // shift.
            owner.fragment.backText.setVisibility(View.INVISIBLE);
            owner.fragment.returnIcon.setVisibility(View.INVISIBLE);
        }
    }
}
