/*
 * Copies plain text to the system clipboard and confirms it with a short toast.
 */
package com.talsazo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class Util {

    /**
     * 复制文本到剪贴板并提示
     */
    public static void copy(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label is only the clip's description; the copied content is the text
        // argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
