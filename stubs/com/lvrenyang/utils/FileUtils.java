package com.lvrenyang.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for the lvrenyang printer library (outside code not served here): the text files
 * of the print work, in the platform's default charset.
 */
public final class FileUtils {

    /** The printer's dump log on external storage. */
    public static final String sdcard_dump_txt =
            new File(Environment.getExternalStorageDirectory(), "pos_dump.txt").getPath();

    private FileUtils() {
    }

    /** Appends the text to the file, creating it if needed; a failed write is dropped. */
    public static void AddToFile(String text, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path, true);
            out.write(text.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** The whole file as text, or null if it cannot be read. */
    public static String ReadToString(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray());
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
