/*
 * Downloads one URL into dirPath/fileName on a new background thread and reports to the given
 * Handler: progress percentages while reading, then a final success or failure message. The
 * messages are handled on the Handler's own thread.
 */
package com.talsazo.util;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程下载安装包：1002 进度(obj为百分比)，1000 完成，1005 失败
 */
public class DownLoadAPKUtil {

    private Handler mHandler;
    private String url;
    private String dirPath;
    private String fileName;

    public DownLoadAPKUtil(Handler handler, String url, String dirPath, String fileName) {
        mHandler = handler;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // After any progress messages, the result is sent as 1000 or 1005.
                mHandler.sendEmptyMessage(download() ? 1000 : 1005);
            }
        }).start();
    }

    private boolean download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server gives no length. In that case no progress is sent and any
            // read that reaches the end counts as success.
            long total = conn.getContentLength();
            long done = 0;
            int percent = -1;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // A message goes out only when the whole percent changes; for example, total
                    // 20000 and done 8192 gives 40. done*100 is computed as a long, so large files
                    // don't overflow.
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        mHandler.obtainMessage(1002, percent).sendToTarget();
                    }
                }
            }
            // With a known length, a stream that ends short, for example 15000 of 20000 bytes,
            // counts as failure.
            return total <= 0 || done == total;
        } catch (IOException e) {
            LogUtil.e("lxx", "download-->" + e.toString());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
