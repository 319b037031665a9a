package com.quavovel.exception;

import java.io.IOException;

/**
 * 错误信息包装
 * <p>
 * Turns an exception from a use case into the text shown to the user. Network failures and the
 * web page's internal states get a fixed Chinese text; any other exception gives its own message.
 * An empty result means "no text", and the screens then show their own default.
 */
public class DefaultErrorBundle {

    private static final String DEFAULT_ERROR_MSG = "";
    private static final String NETWORK_ERROR_MSG = "网络连接失败，请稍后再试";
    private static final String WEB_LOADING_MSG = "数据加载中，请稍后再试";
    private static final String WEB_FAIL_MSG = "数据获取失败，请稍后重试";

    private final Exception exception;

    public DefaultErrorBundle(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public String getErrorMessage() {
        if (exception == null) {
            return DEFAULT_ERROR_MSG;
        }
        if (exception instanceof NetworkException || exception instanceof IOException) {
            return NETWORK_ERROR_MSG;
        }
        String message = exception.getMessage();
        if (exception instanceof WebJsResponseException) {
            // WebJsAPI uses these names for its own states; they are not texts from the page.
            if ("WEBVIEW_LOADING".equals(message) || "loading".equals(message)) {
                return WEB_LOADING_MSG;
            }
            if ("WEBVIEW_LOAD_FAIL".equals(message) || "WEBVIEW_INIT_Fail".equals(message)) {
                return WEB_FAIL_MSG;
            }
        }
        return message == null ? DEFAULT_ERROR_MSG : message;
    }
}
