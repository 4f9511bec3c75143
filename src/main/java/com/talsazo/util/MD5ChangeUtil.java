/*
 * Computes MD5 digests of a UTF-8 string, or of a file read in 8 KB chunks, and renders the
 * 16-byte result as 32 lowercase hex digits.
 */
package com.talsazo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5：32位小写十六进制
 */
public class MD5ChangeUtil {

    public static String Md5_32(String text) {
        MessageDigest md = newDigest();
        return toHex(md.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * The stream is closed in finally even if a read fails, and the IOException then reaches the
     * caller.
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest md = newDigest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return toHex(md.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff maps the signed byte to 0..255, so -1 prints as "ff" and 10 as "0a", always
            // two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
