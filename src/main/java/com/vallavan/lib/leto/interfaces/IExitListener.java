package com.vallavan.lib.leto.interfaces;

public interface IExitListener {
    void onExit();
}
