package com.vallavan.lib.leto.api.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallavan.lib.leto.api.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedFileModuleTest {

    @Test
    public void aTempFileIsSavedListedDescribedAndRemoved() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        game.call("FileSystemManager_writeFile", "{\"filePath\":\"wdtmp://t.txt\",\"data\":\"abc\"}");
        String saved = game.call("saveFile", "{\"tempFilePath\":\"wdtmp://t.txt\"}").getString("savedFilePath");
        // md5("abc") + suffix
        assertEquals("wdfile://900150983cd24fb0d6963f7d28e17f72.txt", saved);
        assertTrue(game.call("getSavedFileList", "{}").getJSONArray("fileList").toString().contains("900150983cd24fb0d6963f7d28e17f72.txt"));
        String query = "{\"filePath\":\"" + saved + "\"";
        assertEquals("900150983cd24fb0d6963f7d28e17f72", game.call("getFileInfo", query + "}").getString("digest"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                game.call("getFileInfo", query + ",\"digestAlgorithm\":\"sha1\"}").getString("digest"));
        assertEquals(3, game.call("getSavedFileInfo", query + "}").getInt("size"));
        assertEquals("removeSavedFile:ok", game.call("removeSavedFile", query + "}").getString("errMsg"));
        assertEquals("removeSavedFile:fail", game.call("removeSavedFile", query + "}").getString("errMsg"));
        assertEquals("getFileInfo:fail", game.call("getFileInfo", query + "}").getString("errMsg"));
        assertEquals("saveFile:fail", game.call("saveFile", "{\"tempFilePath\":\"wdtmp://none\"}").getString("errMsg"));
    }
}
