/*
 * Defers work on a list: when run, it passes its owner ImageListLoader and the list to
 * ImageListLoader.access$2800.
 */
package com.vallavan.lib.leto.api.image;

import java.util.ArrayList;

final class ImageListRunnable implements Runnable {
    final ImageListLoader owner;
    final ArrayList items;

    ImageListRunnable(ImageListLoader loader, ArrayList arrayList) {
        this.owner = loader;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        ImageListLoader.access$2800(this.owner, this.items);
    }
}
