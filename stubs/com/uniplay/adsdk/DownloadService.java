/* Stand-in for the Uniplay (com.uniplay.adsdk) ad SDK, which is not served: only the members this project calls. */
package com.uniplay.adsdk;

public class DownloadService {
    /** The SDK's video download folder, set when the SDK is initialised. */
    public static String DL_PATH;
}
