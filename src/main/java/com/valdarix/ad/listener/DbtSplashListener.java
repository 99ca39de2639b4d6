package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUSplashListener;

public interface DbtSplashListener extends DAUSplashListener {
}
