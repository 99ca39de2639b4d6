package com.zennora.data.open;

/**
 * A parsed answer: code 200 is success.
 */
public class Result<T> {
    public final int code;
    public final T data;
    public final String msg;

    private Result(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public static <T> Result<T> of(int code, T data, String msg) {
        return new Result<T>(code, data, msg);
    }

    @SuppressWarnings("unchecked")
    public static <T> Result<T> of(int code, Object data) {
        return new Result<T>(code, (T) data, null);
    }
}
