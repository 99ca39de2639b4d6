package com.pelnefen.game.base.ad.bean.mgc;

import java.util.ArrayList;
import java.util.List;

/** Trackers sent when play passes checkpoint (a fraction of the video, 0 to 1). */
public final class PlayPercentage {
    public double checkpoint;
    public List<String> trackers = new ArrayList<>();
}
