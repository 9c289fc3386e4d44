/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters.
 */
package com.yl.hawkintl.utility;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class MD5Tools {

    public static String md5(String unencrypted) {
        MessageDigest md;
        try { // 获取MD5算法对象
            md = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
// 对传入的字符串进行加密，返回值是字节数组
        byte[] digest = md.digest(unencrypted.getBytes());
// 将加密后的字字节数据转换成16进制形式的字符串，返回值为32位
        BigInteger bigInteger = new BigInteger(1, digest);
        String hex = bigInteger.toString(16);
        // BigInteger drops leading zero digits. A digest whose first byte is 0x0f prints as 31
        // characters and gets one '0' added in front.
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }

}
