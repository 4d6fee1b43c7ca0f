/*
 * Provides AES helpers that pad a string key with '0' to at least 16 characters. They encrypt
 * UTF-8 text to an upper-case hex string and decrypt hex back to UTF-8 text. Both directions build
 * the cipher the same way, so output of aesEncryptHex decrypts with aesDecryptHex under the same
 * key. Hex conversions and a lazily created shared Executor sit alongside.
 */
package com.platform.riskcontrol.sdk.core.anti;

import android.util.Base64;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RiskCrypto {
    public static String TAG = "RiskImpl";


    // 在末尾追加 fillChar，直到长度不小于 blockLen
    private static String padLeft(String value, int blockLen, String fillChar) {

        // Example: ("abc", 16, "0") appends thirteen '0's, giving "abc0000000000000". A value
        // already 16 or longer is returned unchanged, and a multi-character fill string can
        // overshoot blockLen.
        int strLen = value.length();

        if (strLen < blockLen) {
            while (strLen < blockLen) {
                value = new StringBuffer().append(value).append(fillChar).toString();
                strLen = value.length();
            }
        }

        return value;
    }


    private static void appendHexByte(StringBuffer out, byte b) {
        // Masking after the shift drops sign extension: for (byte)0xFF, b >> 4 is -1, masked to
        // 15, so the output is "FF".
        final String HEX_CHARS = "0123456789ABCDEF";

        out.append(HEX_CHARS.charAt((b >> 4) & 0x0F));
        out.append(HEX_CHARS.charAt(b & 0x0F));
    }

    /**
     * 用补齐到16位的密钥解密十六进制密文
     *
     * @param keyString  key
     * @param plainText 十六进制密文
     * @return 明文
     * @throws Exception 异常
     */
    private static String aesDecryptHex(String keyString, String plainText) throws Exception {
        // Key bytes come from getBytes() with the platform charset, so only single-byte characters
        // give exactly 16 bytes after padding. AES accepts 16, 24 or 32 byte keys, and cipher.init
        // throws for other lengths.
        byte[] raw = padLeft(keyString, 16, "0").getBytes();
        byte[] result2 = hexToBytes(plainText);
        byte[] result = aesDecrypt(raw, result2);
        String str = "" + new String(result, "utf-8");
        return str;
    }

    /**
     * 解密
     */
    private static byte[] aesDecrypt(byte[] raw, byte[] ivb) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // The IV is a new array of the cipher's block size, built identically in aesEncrypt so
        // both directions use the same IV.
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher
                .getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        byte[] result = cipher.doFinal(ivb);
        return result;
    }

    /**
     * 加密
     */
    private static String aesEncryptHex(String key, String content) throws Exception {
        byte[] raw = padLeft(key, 16, "0").getBytes();
        byte[] result = aesEncrypt(raw, content.getBytes("utf-8"));
        Log.i("encrypt", " len:" + result.length);

        Log.i("encrypt", " base64:" + Base64.encodeToString(result, Base64.DEFAULT));

        return bytesToHex(result);
    }

    private static byte[] aesEncrypt(byte[] raw, byte[] contentb) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher
                .getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        byte[] result = cipher.doFinal(contentb);
        return result;

    }


    private static volatile Executor executor;

    protected static Executor getExecutor() {
        // Double-checked locking on the volatile field creates the pool once, even when the first
        // calls are concurrent.
        if (executor == null) {
            synchronized (RiskCrypto.class) {
                if (executor == null) {
                    // With an unbounded queue, ThreadPoolExecutor queues tasks instead of growing
                    // past the core size, so tasks run one at a time on the single core thread.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(
                            1,
                            2, 5, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                    executor = pool;
                }
            }
        }
        return executor;
    }

    private static byte[] hexToBytes(String str) {

        // Each byte takes two hex digits, so an odd-length input drops its last digit, and a
        // non-hex pair throws NumberFormatException. "FF" parses to 255, and byteValue() narrows
        // it to -1.
        byte[] bytes = new byte[str.length() / 2];

        for (int i = 0; i < bytes.length; i++) {

            bytes[i] = Integer

                    .valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();

        }

        return bytes;

    }


    private static String stringToHex(String str) {
        return bytesToHex(str.getBytes());
    }

    private static String bytesToHex(byte[] b) {
        if (b == null) return "";
        StringBuffer out = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexByte(out, b[i]);
        }
        return out.toString();
    }


    private static String bytesToString(byte[] ba) {
        if (ba == null) return "";
        StringBuffer out = new StringBuffer(ba.length * 2);
        for (int i = 0; i < ba.length; i++) {
            // Each byte becomes one char with no charset decoding; only bytes 0x00 to 0x7F map to
            // the same ASCII char.
            out.append((char) ba[i]);
        }
        return out.toString();
    }


}
