/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, two characters per byte, 32 in
 * all.
 */
package com.dalvenex.mists.learner.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密的工具类
 **/

public class MD5Utils {

    /**
     * md5加密
     */
    public static String encode(String security) {
        try {
            // 1,指定加密算法类型
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //2,将需要加密的字符串中转换成byte类型的数组,然后进行哈希过程
            byte[] bs = digest.digest(security.getBytes());
            //3,循环遍历bs,然后让其生成32位字符串,固定写法
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bs) {
                // Masking drops the byte's sign, so -1 becomes 255 and prints as ff rather than
                // ffffffff.
                int i = b & 0xff;
                //int类型的i需要转换成16进制的字符
                String hexString = Integer.toHexString(i);
                // A byte below 16 gives one digit (0x0a gives a), so a 0 goes in front to keep two
                // digits per byte.
                if (hexString.length() == 1) {
                    //补0
                    stringBuffer.append(0);
                }
                stringBuffer.append(hexString);
            }
            //32位加密
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, and callers then get null.
        return null;
    }
}
