package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUBannerListener;

public interface DbtBannerListener extends DAUBannerListener {
}
