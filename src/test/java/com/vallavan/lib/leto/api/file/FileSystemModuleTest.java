package com.vallavan.lib.leto.api.file;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSystemModuleTest {

    @Test
    public void filesOfTheGameStoreAreWrittenReadAndListed() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        assertEquals("FileSystemManager_writeFileSync:ok", call(game, "FileSystemManager_writeFileSync",
                "{\"filePath\":\"wdfile://a.txt\",\"data\":\"68656c6c6f\",\"encoding\":\"hex\"}").getString("errMsg"));
        call(game, "FileSystemManager_appendFile", "{\"filePath\":\"wdfile://a.txt\",\"data\":\"IQ==\",\"encoding\":\"base64\"}");
        assertEquals("hello!", call(game, "FileSystemManager_readFile", "{\"filePath\":\"wdfile://a.txt\",\"encoding\":\"utf8\"}").getString("data"));
        JSONObject raw = call(game, "FileSystemManager_readFileSync", "{\"filePath\":\"wdfile://a.txt\"}");
        assertEquals("aGVsbG8h", raw.getString("data"));
        assertTrue(raw.getBoolean("base64"));
        call(game, "FileSystemManager_mkdirSync", "{\"dirPath\":\"wdfile://d/e\",\"recursive\":true}");
        assertEquals(262144, call(game, "FileSystemManager_statSync", "{\"path\":\"wdfile://d\"}").getJSONObject("stats").getInt("mode"));
        JSONArray files = call(game, "FileSystemManager_readdir", "{\"dirPath\":\"wdfile://\"}").getJSONArray("files");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.length(); i++) names.add(files.getString(i));
        Collections.sort(names);
        assertEquals("[wdfile://a.txt, wdfile://d, wdfile://d/e]", names.toString());
        assertEquals("FileSystemManager_appendFile:fail file encoding is not support koi8, open wdfile://a.txt", call(game,
                "FileSystemManager_appendFile", "{\"filePath\":\"wdfile://a.txt\",\"data\":\"y\",\"encoding\":\"koi8\"}").getString("errMsg"));
    }
}
