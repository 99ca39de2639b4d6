package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUInterstitialListener;

public interface DbtIntersListener extends DAUInterstitialListener {
}
