/*
 * Converts between strings and compressed bytes: gzip compression with a chosen charset, gzip and
 * zlib decompression into strings, and a check of the two-byte gzip header. Each method buffers
 * all data in memory. I/O failures are logged rather than thrown, and the method returns null or
 * an empty string, depending on which one it is.
 */
package tv.athena.gift.core.giftservice.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterOutputStream;

import log.GiftLogger;

public class CompressUtil {
    public static final String UTF8_CHARSET = "UTF-8";
    public static final String ISO_8859_1_CHARSET = "ISO-8859-1";

    /**
     * gzip压缩
     *
     * @param str  需要被压缩的字符串
     * @param charsetName 编码
     * @return 压缩后的字节流
     */
    public static byte[] gzipCompress(String str, String charsetName) {
        byte[] returnByte = null;
        // Null or empty input returns null rather than an empty gzip stream.
        if (str != null && str.length() != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gout = new GZIPOutputStream(out);
                gout.write(str.getBytes(charsetName));
                // close finishes the deflater and writes the gzip trailer, so toByteArray must
                // come after it to get the complete stream.
                gout.close();
            } catch (IOException e) {
                // An unknown charsetName surfaces here as UnsupportedEncodingException, a subclass
                // of IOException. The method still returns whatever out holds at that point.
                GiftLogger.errorFormat("gzip compress error.", e.getMessage());
            }
            returnByte = out.toByteArray();
        }
        return returnByte;
    }

    /**
     * Returns whether the given data starts with the GZIP magic bytes 0x1f 0x8b
     *
     * @param data the byte array to be examined
     * @return whether data is a GZIP buffer
     */
    public static boolean isGzipData(byte[] data) {
        // Needs at least two bytes, or indexing throws. With data {0x1f, 0x8b, ...}: 0x1f << 8 is
        // 0x1f00 and (0x8b & 0xff) is 0x8b, so the OR is 0x1f8b and the result is true. The mask
        // stops the negative byte 0x8b from sign-extending to 0xffffff8b.
        return ((data[0] << 8) | (data[1] & 0xff)) == 0x1f8b;
    }

    /**
     * Zlib decompress to string.
     *
     * @param compress the compressed data
     * @return the string
     */
    public static String zlibDecompress(byte[] compress) {
        if (compress == null || compress.length == 0) {
            return "";
        }

        String result = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Unlike the gzip methods, this expects a zlib-wrapped stream and always decodes as UTF-8.
        // Null, empty or failing input yields "".
        InflaterOutputStream infOutputStream = new InflaterOutputStream(outputStream);

        try {
            infOutputStream.write(compress);
            // close flushes the remaining inflated bytes into outputStream, so the text is read
            // only after it.
            infOutputStream.close();
            result = outputStream.toString(UTF8_CHARSET);
        } catch (IOException e) {
            GiftLogger.errorFormat("ZLib compress error.", e.getMessage());
            try {
                infOutputStream.close();
            } catch (IOException ignored) {
            }
        }

        return result;
    }

    public static String gzipDecompress(byte[] compress) {
        return gzipDecompressWithCharset(compress, UTF8_CHARSET);
    }

    /**
     * gzip解压
     *
     * @param compress 解压缩的字节流
     * @param charsetName 编码
     * @return 解压后的字符串，无法解压时返回null
     */
    public static String gzipDecompressWithCharset(byte[] compress, String charsetName) {
        if (compress == null || compress.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compress);

        try (GZIPInputStream gIn = new GZIPInputStream(in)) {
            byte[] b = new byte[256];
            int offset = -1;
            // read returns the number of bytes placed in b, or -1 at end of stream, so each pass
            // copies exactly that many bytes.
            while ((offset = gIn.read(b)) >= 0) {
                out.write(b, 0, offset);
            }
            return out.toString(charsetName);
        } catch (IOException e) {
            GiftLogger.errorFormat("gzip compress error.", e.getMessage());
        }
        return null;
    }
}
