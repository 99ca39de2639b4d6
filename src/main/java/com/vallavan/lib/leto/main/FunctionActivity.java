package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.vallavan.lib.minigame.view.PlayNowButton;

/**
 * The game center: the platform's game list (cached, then loaded through MiniGameLoader), a name
 * and a PlayNowButton a game; the button starts that game. It closes itself shortly after the list
 * fails to load.
 */
public class FunctionActivity extends Activity implements PlayNowButton.OnJumpListener {
    LinearLayout list;
    String srcAppId;
    final FinishHandler finishHandler = new FinishHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        srcAppId = getIntent().getStringExtra("src_app_id");
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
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
        list.removeAllViews();
        if (data.getGameCenterData() == null) return;
        for (GameSection section : data.getGameCenterData()) {
            if (section.getGameList() == null) continue;
            for (MiniGame game : section.getGameList()) {
                LinearLayout row = new LinearLayout(this);
                TextView name = new TextView(this);
                name.setText(game.getName());
                row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                PlayNowButton play = new PlayNowButton(this);
                play.setGame(game, 0, this);
                row.addView(play);
                list.addView(row);
            }
        }
    }

    @Override
    public void onJump(MiniGame game, int jumpSource) {
        Leto.getInstance().jumpMiniGameWithAppId(this, srcAppId, getIntent().getStringExtra("src_app_path"), String.valueOf(game.getId()),
                TextUtils.isEmpty(srcAppId) ? LetoScene.DEFAULT : LetoScene.GAME);
    }

    @Override
    protected void onDestroy() {
        finishHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
