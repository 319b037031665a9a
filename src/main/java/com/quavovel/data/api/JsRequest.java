package com.quavovel.data.api;

/**
 * 页面函数调用请求
 * <p>
 * One call into the hidden page: type names the page function (e.g. "toGetRingingState"),
 * function is the JavaScript text that WebJsAPI runs as "javascript:" + function, and jsCallBack
 * receives the page's answer.
 */
public class JsRequest {

    private String type;
    private String function;
    private WebJsAPI.WebJsCallBack jsCallBack;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public WebJsAPI.WebJsCallBack getJsCallBack() {
        return jsCallBack;
    }

    public void setJsCallBack(WebJsAPI.WebJsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    @Override
    public String toString() {
        return "JsRequest{type='" + type + "', function='" + function + "'}";
    }
}
