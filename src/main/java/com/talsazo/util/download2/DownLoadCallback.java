/*
 * Receives an integer result; ConfirmDialog sends 1 for confirm and 0 for cancel.
 */
package com.talsazo.util.download2;

public interface DownLoadCallback {
    void callback(int result);
}
