/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADStatusChanged();

    void onADExposed();

    void onADError(AdError error);

    void onADClicked();
}
