/* Stand-in for the Uniplay (com.uniplay.adsdk) ad SDK, which is not served: only the members this project calls. */
package com.uniplay.adsdk.utils;

import java.io.File;

public class Utils {
    /** Deletes the files under dir, and dir itself when deleteDir is set. */
    public static void deleteDirWihtFile(File dir, boolean deleteDir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirWihtFile(file, true);
            }
        }
        if (deleteDir || dir.isFile()) {
            dir.delete();
        }
    }
}
