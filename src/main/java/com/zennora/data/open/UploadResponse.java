package com.zennora.data.open;

public class UploadResponse<T> {
    public boolean success;
    public T body;
    public Throwable error;
}
