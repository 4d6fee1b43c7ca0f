// Stand-in for the host app's image format detector (com.yy.peiwan.util.ImageFormatDetector): reads the
// format from the file's leading bytes.
package com.yy.peiwan.util;

public class ImageFormatDetector {
    public static ImageFormat detect(byte[] data) {
        if (data == null || data.length < 4) {
            return ImageFormat.UNKNOWN;
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return ImageFormat.GIF;
        }
        if ((data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return ImageFormat.PNG;
        }
        if ((data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) {
            return ImageFormat.JPEG;
        }
        if (data.length >= 12 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return ImageFormat.WEBP;
        }
        return ImageFormat.UNKNOWN;
    }

    /** Reads a number; anything unreadable gives 0. */
    public static long parseLong(String value) {
        return PlayTypeUtils.toLongValue(value);
    }
}
