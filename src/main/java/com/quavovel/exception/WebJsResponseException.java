package com.quavovel.exception;

/**
 * 页面(webjs)返回的错误
 * <p>
 * code is either a WebJsAPI state (WEBVIEW_LOADING, WEBVIEW_LOAD_FAIL, an init state) or the code
 * the page sent back; message is the page's text or the state's name.
 */
public class WebJsResponseException extends Exception {

    private final int code;

    public WebJsResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "WebJsResponseException{code=" + code + ", message=" + getMessage() + "}";
    }
}
