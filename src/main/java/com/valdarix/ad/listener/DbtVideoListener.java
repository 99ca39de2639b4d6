package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUVideoListener;

public interface DbtVideoListener extends DAUVideoListener {
}
