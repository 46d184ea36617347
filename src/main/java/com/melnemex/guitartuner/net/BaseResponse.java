package com.melnemex.guitartuner.net;

/**
 * Body of every answer from the stats server: a code, an info text and the data.
 * Getters and setters let fastjson fill it.
 */
public class BaseResponse<T> {

    /** The code the server sends on success. */
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String info;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
