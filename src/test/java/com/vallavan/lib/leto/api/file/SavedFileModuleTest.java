package com.vallavan.lib.leto.api.file;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedFileModuleTest {

    @Test
    public void aTempFileIsSavedListedDescribedAndRemoved() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        call(game, "FileSystemManager_writeFile", "{\"filePath\":\"wdtmp://t.txt\",\"data\":\"abc\"}");
        String saved = call(game, "saveFile", "{\"tempFilePath\":\"wdtmp://t.txt\"}").getString("savedFilePath");
        // md5("abc") + suffix
        assertEquals("wdfile://900150983cd24fb0d6963f7d28e17f72.txt", saved);
        assertTrue(call(game, "getSavedFileList", "{}").getJSONArray("fileList").toString().contains("900150983cd24fb0d6963f7d28e17f72.txt"));
        String query = "{\"filePath\":\"" + saved + "\"";
        assertEquals("900150983cd24fb0d6963f7d28e17f72", call(game, "getFileInfo", query + "}").getString("digest"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                call(game, "getFileInfo", query + ",\"digestAlgorithm\":\"sha1\"}").getString("digest"));
        assertEquals(3, call(game, "getSavedFileInfo", query + "}").getInt("size"));
        assertEquals("removeSavedFile:ok", call(game, "removeSavedFile", query + "}").getString("errMsg"));
        assertEquals("removeSavedFile:fail", call(game, "removeSavedFile", query + "}").getString("errMsg"));
        assertEquals("getFileInfo:fail", call(game, "getFileInfo", query + "}").getString("errMsg"));
    }
}
