/*
 * Prepares statistics text for sending by gzip-compressing its UTF-8 bytes and Base64-encoding the
 * result on a single line, and decodes Base64 strings back to bytes.
 */
package com.valvivik.hjcfk.util.statistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 统计数据的压缩与Base64编码
 */
public class Base64 {

    private static final String TAG = "Base64";

    /**
     * UTF-8文本gzip压缩后Base64编码(不换行)
     */
    public static String compressAndBase64(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            // Closing finishes the gzip stream and writes its trailer into the buffer, so the
            // bytes must be read only after this call.
            gzip.close();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        }
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
