/*
 * Builds talsazo/<dirName> under external storage and creates any missing folders with mkdirs. The
 * File is returned whether or not creation succeeded.
 */
package com.talsazo.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * 创建并返回外部存储上本应用的目录 talsazo/dirName
     */
    public static File creatFileDirectory(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "talsazo" + File.separator + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
