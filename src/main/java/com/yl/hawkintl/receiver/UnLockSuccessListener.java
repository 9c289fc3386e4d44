/*
 * Callback interface with one no-argument method, run when an unlock succeeds.
 */
package com.yl.hawkintl.receiver;

/**
 * 解锁成功后的回调
 */
public interface UnLockSuccessListener {

    void unLockSuccess();
}
