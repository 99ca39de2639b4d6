package com.pelnefen.game.base.ad.util;

import java.util.Comparator;

public final class DoubleComparator implements Comparator<Double> {

    @Override
    public final int compare(Double a, Double b) {
        return Double.compare(a, b);
    }
}
