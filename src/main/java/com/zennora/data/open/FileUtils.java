package com.zennora.data.open;

import com.zennora.open.udid.FileUtils2;

import java.io.File;
import java.io.IOException;

final class FileUtils {

    /**
     * null when the file does not exist.
     */
    static String readString(String path) throws IOException {
        return new File(path).exists() ? FileUtils2.readFile(path, "UTF-8") : null;
    }

    static void writeString(String path, String text) throws IOException {
        FileUtils2.writeFile(path, text);
    }
}
