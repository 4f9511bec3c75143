/*
 * Delivers a server reply's message, error number and fastjson object to a success handler or a
 * failure handler.
 */
package com.talsazo.http;

import com.alibaba.fastjson.JSONObject;

public interface ServiceResponseCallback {
    public void done(String msg, int errorNo, JSONObject result);

    //当服务器接口返回错误的时候调用
    public void error(String msg, int errorNo, JSONObject result);

}
