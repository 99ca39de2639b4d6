package com.zennora.data.open;

public abstract class Task implements Runnable {
    @Override
    public abstract void run();
}
