package com.quavovel.exception;

/**
 * 网络请求异常
 * <p>
 * A request that got no usable answer: code is the HTTP status code, or -1 when there was no
 * response at all. Unchecked, so it can be thrown from any data-layer method.
 */
public class NetworkException extends RuntimeException {

    private final int code;

    public NetworkException(String message, int code) {
        super(message);
        this.code = code;
    }

    public NetworkException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "NetworkException{code=" + code + ", message=" + getMessage() + "}";
    }
}
