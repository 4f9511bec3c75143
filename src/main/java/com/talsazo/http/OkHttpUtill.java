/*
 * Sends form or multipart POST requests through one OkHttpClient and turns each reply into a done
 * or error callback run on the main thread. doPostContent and doPostFile only build the body; post
 * enqueues the call and parses the reply with fastjson, and deliver hops to the main looper. The
 * what value passes through unchanged, so one callback can tell its requests apart.
 */
package com.talsazo.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：表单或文件上传，结果在主线程回调
 */
public class OkHttpUtill {

    private static OkHttpUtill instance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the instance under the class lock, so callers of getInstance share one client
     * and its connection pool.
     */
    public static synchronized OkHttpUtill getInstance() {
        if (instance == null) {
            instance = new OkHttpUtill();
        }
        return instance;
    }

    public void doPostContent(String url, int what, Map<String, String> map, ServiceResponseCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // String.valueOf turns a null value into the text "null" rather than failing.
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        post(url, what, builder.build(), callback);
    }

    public void doPostFile(String url, int what, Map<String, String> map, File file, ServiceResponseCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        post(url, what, builder.build(), callback);
    }

    private void post(String url, final int what, RequestBody body, final ServiceResponseCallback callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports the exception message, or "null" when it has none,
                // together with an empty JSONObject, so the callback's json is never null here.
                deliver(callback, false, String.valueOf(e.getMessage()), what, new JSONObject());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked, so any body that parses as a JSON object is
                // judged only by its code field.
                String text = response.body().string();
                JSONObject json;
                try {
                    json = JSON.parseObject(text);
                } catch (Exception e) {
                    json = null;
                }
                // A body that is not a JSON object, such as "oops" or "[1]", is reported as the
                // status, for example "HTTP 502".
                if (json == null) {
                    deliver(callback, false, "HTTP " + response.code(), what, new JSONObject());
                } else {
                    // Success means code 0, and because getIntValue gives 0 for a missing key, a
                    // reply without a code field also counts as success.
                    deliver(callback, json.getIntValue("code") == 0, json.getString("msg"), what, json);
                }
            }
        });
    }

    private void deliver(final ServiceResponseCallback callback, final boolean ok, final String msg,
                         final int what, final JSONObject json) {
        // Both outcomes run on the main thread, so callbacks may touch views; callback must not be
        // null.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.done(msg, what, json);
                } else {
                    callback.error(msg, what, json);
                }
            }
        });
    }
}
