package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameSection;
import com.vallavan.lib.minigame.bean.MiniGame;
import com.vallavan.lib.minigame.service.MiniGameLoader;
import com.vallavan.lib.minigame.service.MiniGameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The game center: the platform's game list (cached, then loaded through MiniGameLoader); a tap
 * starts that game. It closes itself shortly after the list fails to load.
 */
public class FunctionActivity extends Activity {
    final List<MiniGame> games = new ArrayList<>();
    ArrayAdapter<String> adapter;
    final FinishHandler finishHandler = new FinishHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String srcAppId = getIntent().getStringExtra("src_app_id");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Leto.getInstance().jumpMiniGameWithAppId(FunctionActivity.this, srcAppId,
                        String.valueOf(games.get(position).getId()), TextUtils.isEmpty(srcAppId) ? LetoScene.DEFAULT : LetoScene.GAME);
            }
        });
        setContentView(list);
        GameCenterData cache = MiniGameUtil.loadCache(this);
        if (cache != null) show(cache);
        MiniGameLoader.load(this, new HttpCallbackDecode<GameCenterData>(this, null) {
            @Override
            public void onDataSuccess(GameCenterData data) {
                GameUtil.saveJson(FunctionActivity.this, new Gson().toJson(data), "MORE_MINI_GAME_LIST");
                show(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtil.s(FunctionActivity.this, msg);
                finishHandler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    void show(GameCenterData data) {
        games.clear();
        adapter.clear();
        if (data.getGameCenterData() == null) return;
        for (GameSection section : data.getGameCenterData()) {
            if (section.getGameList() == null) continue;
            for (MiniGame game : section.getGameList()) {
                games.add(game);
                adapter.add(game.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        finishHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
