/*
 * Checked exception that only passes its detail message on to Exception.
 */
package com.valvivik.hjcfk.base;

/**
 * 无网络异常
 */

public class NoNetworkException extends Exception {

    public NoNetworkException(String detailMessage) {
        super(detailMessage);
    }
}
