package com.pelnefen.game.base.event;

public class SuggestActionEvent {
    public final String appId;

    public SuggestActionEvent(String appId) {
        this.appId = appId;
    }
}
