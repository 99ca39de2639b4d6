package com.pelnefen.game.base.http;

public class GetCodeInteract {
    public interface GetCodeListener {
        void onCodeReceived(String code);

        void onCodeFailed(String errMsg);
    }
}
