/*
 * Decrypts Base64 text that was encrypted with AES in ECB mode with PKCS5 padding, and returns the
 * plaintext in the platform's default charset. The two methods differ only in how they make the
 * key. Each returns an empty string when one of the listed crypto exceptions occurs.
 */
package com.alrorio.tegang.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static String AESDecode(String content) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // The 128-bit key comes from a KeyGenerator using a SecureRandom seeded with the
            // constant's bytes. The key therefore depends on how that SecureRandom behaves, and
            // unlike in decode, it is not the constant itself.
            kgen.init(128, new SecureRandom(ConstantUtils.QUESTION_STEM_DECODE_STRING.getBytes()));
            //返回基本编码格式的密钥
            byte[] bytes = kgen.generateKey().getEncoded();
            //转换为AES专用密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            //创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            //解密
            byte[] byteResult = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(byteResult, Charset.defaultCharset());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decode(String content) {
        String result = "";
        try {
            String key = ConstantUtils.QUESTION_STEM_DECODE_STRING;
            // The constant's bytes are used directly as the AES key, so their length must be a
            // valid AES key size, such as 16 bytes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] byteResult = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            result = new String(byteResult, Charset.defaultCharset());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
}
