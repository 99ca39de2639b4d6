package com.pelnefen.game.base.listener;

public enum JumpError {
    COMMON
}
