/*
 * Produces the encrypted param string for requests and an MD5 helper, both rethrowing any failure
 * as IllegalStateException. composeJson runs the map through Gson, then a CBC-mode AES cipher
 * keyed by the KEY and IV constants, then Base64 with no line breaks.
 */
package com.sylevo.mobile.commonlibrary.util;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc  :请求参数加密：参数表转成JSON后做 AES/CBC/PKCS5Padding 加密，再做 Base64（标准字母表，不换行），
 * 即每个请求的 param 字段；服务端用同样的 KEY 与 IV 解开
 */
public class AESOperator {
    /**
     * 16字节密钥
     */
    public static final String KEY = "p4ram-AES-key-16";
    /**
     * 16字节偏移量
     */
    public static final String IV = "p4ram-AES-iv-16b";

    /**
     * 参数表 -> JSON -> AES加密 -> Base64
     */
    public static String composeJson(Map<String, Object> map) {
        String json = new Gson().toJson(map);
        try {
            // Checked failures here, such as a missing algorithm or a key or IV of the wrong
            // length, are rethrown unchecked.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            // PKCS5 padding rounds up to whole 16-byte blocks: an empty map's 2-byte JSON gives 16
            // bytes and 24 Base64 characters, a 20-byte JSON gives 32 bytes and 44 characters.
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5摘要，32位小写十六进制
     */
    public static String getMD5Value(String value) {
        try {
            // A null value throws inside the try and also surfaces as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff; 16
                // digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
