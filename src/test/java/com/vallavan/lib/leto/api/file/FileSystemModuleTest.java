package com.vallavan.lib.leto.api.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallavan.lib.leto.api.ContainerActivity;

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
    public void writeReadAndListFilesOfTheGameStore() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        assertEquals("FileSystemManager_writeFileSync:ok", game.call("FileSystemManager_writeFileSync",
                "{\"filePath\":\"wdfile://a.txt\",\"data\":\"68656c6c6f\",\"encoding\":\"hex\"}").getString("errMsg"));
        game.call("FileSystemManager_appendFile", "{\"filePath\":\"wdfile://a.txt\",\"data\":\"IQ==\",\"encoding\":\"base64\"}");
        assertEquals("hello!", game.call("FileSystemManager_readFile",
                "{\"filePath\":\"wdfile://a.txt\",\"encoding\":\"utf8\"}").getString("data"));
        JSONObject raw = game.call("FileSystemManager_readFileSync", "{\"filePath\":\"wdfile://a.txt\"}");
        assertEquals("aGVsbG8h", raw.getString("data"));
        assertTrue(raw.getBoolean("base64"));
        game.call("FileSystemManager_mkdirSync", "{\"dirPath\":\"wdfile://d/e\",\"recursive\":true}");
        assertEquals(262144, game.call("FileSystemManager_statSync", "{\"path\":\"wdfile://d\"}")
                .getJSONObject("stats").getInt("mode"));
        assertEquals("[wdfile://a.txt, wdfile://d, wdfile://d/e]", sorted(game.call(
                "FileSystemManager_readdir", "{\"dirPath\":\"wdfile://\"}").getJSONArray("files")));
        assertEquals("FileSystemManager_unlinkSync:ok", game.call("FileSystemManager_unlinkSync",
                "{\"filePath\":\"wdfile://a.txt\"}").getString("errMsg"));
    }

    @Test
    public void failuresCarryTheirMessage() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        game.call("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://b.txt\",\"data\":\"x\"}");
        assertEquals("FileSystemManager_appendFile:fail file encoding is not support koi8, open wdfile://b.txt",
                game.call("FileSystemManager_appendFile", "{\"filePath\":\"wdfile://b.txt\",\"data\":\"y\",\"encoding\":\"koi8\"}").getString("errMsg"));
        assertEquals("FileSystemManager_readFile:fail no such file or directory, open wdfile://none",
                game.call("FileSystemManager_readFile", "{\"filePath\":\"wdfile://none\"}").getString("errMsg"));
        game.call("FileSystemManager_mkdir", "{\"dirPath\":\"wdfile://dir\"}");
        assertEquals("FileSystemManager_unlink:fail operation not permitted, unlink wdfile://dir",
                game.call("FileSystemManager_unlink", "{\"filePath\":\"wdfile://dir\"}").getString("errMsg"));
        assertEquals("FileSystemManager_rmdirSync:fail no such file or directory wdfile://b.txt",
                game.call("FileSystemManager_rmdirSync", "{\"dirPath\":\"wdfile://b.txt\"}").getString("errMsg"));
    }

    private static String sorted(JSONArray array) throws Exception {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getString(i));
        }
        Collections.sort(items);
        return items.toString();
    }
}
