/*
 * Decrypts byte arrays into strings with AES/CBC/PKCS5Padding, using a key assembled from this
 * class's own data array and a one-block IV of zeros. The data, adapter and game list classes get
 * their embedded strings by calling enigmatization here. keyToBytes feeds decrypt, and
 * enigmatization turns every failure into a null result.
 */
package com.garvalix.enigma;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LibEnigmaUtils {
    private static final int[] data = { // AES key characters; only whole 16-char blocks are used
    };

    /**
     * Returns null rather than throwing, for example when the input length is not a whole number
     * of 16-byte blocks. A caller that concatenates the result then inserts the text "null".
     */
    public static String enigmatization(byte[] bytes) {
        try {
            byte[] decoded = decrypt(keyToBytes(data), bytes);
            return new String(decoded);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    private static byte[] decrypt(byte[] key, byte[] encrypted) throws Exception {
        SecretKeySpec  skeySpec= new SecretKeySpec(key, "AES");
        Cipher cipher= Cipher.getInstance("AES/CBC/PKCS5Padding");
        // new byte[] fills the array with zeros, so every call uses the same 16-byte IV.
        byte[] ivByte=new byte[cipher.getBlockSize()];
        IvParameterSpec ivParamsSpec= new IvParameterSpec(ivByte);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParamsSpec);
        return cipher.doFinal(encrypted);
    }

    private static byte[] keyToBytes(int[] key) {
        // Only whole groups of 16 entries count. For example, 20 entries yield 16 key characters
        // and 8 entries yield an empty key, which SecretKeySpec rejects.
        int len = key.length / 16 * 16;
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<len; i++) {
            sb.append((char) key[i]);
        }
        String k = sb.toString();
        // Each char is encoded with the default charset. Characters above 127 can take several
        // bytes, so the byte count may not equal len.
        return k.getBytes();
    }
}
