package com.lvrenyang.pos;

/**
 * Replacement for the lvrenyang printer library (outside code not served here): turns bitmap
 * pixels into printer dots.
 */
public final class ImageProcessing {

    private ImageProcessing() {
    }

    /**
     * Writes one byte per pixel into data: 1 (a printed dot) where the pixel's grey level is below
     * the image's mean grey, else 0. Transparent pixels count as white paper. Grey is
     * 0.299 R + 0.587 G + 0.114 B.
     */
    public static void format_K_threshold(int[] pixels, int width, int height, byte[] data) {
        int n = width * height;
        int[] grey = new int[n];
        long sum = 0;
        for (int i = 0; i < n; i++) {
            int p = pixels[i];
            int a = (p >>> 24) & 0xff;
            int g = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            grey[i] = 255 - a * (255 - g) / 255;
            sum += grey[i];
        }
        int threshold = n == 0 ? 0 : (int) (sum / n);
        for (int i = 0; i < n; i++) {
            data[i] = (byte) (grey[i] < threshold ? 1 : 0);
        }
    }
}
