/*
 * Decrypts bytes with AES/CBC/PKCS5Padding under a key and IV set once by init. init must run
 * before decrypt.
 */
package com.ju.lib.datacommunication.network.http.address;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding cipher of the addresses in the dynamic address list.
 */
public class AddressCipher {

    private SecretKeySpec key;
    private IvParameterSpec iv;

    public void init(byte[] key, byte[] iv) {
        this.key = new SecretKeySpec(key, "AES");
        this.iv = new IvParameterSpec(iv);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        // A new Cipher per call, so concurrent decrypts share no cipher state; a wrong key or
        // padding makes doFinal throw.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }
}
