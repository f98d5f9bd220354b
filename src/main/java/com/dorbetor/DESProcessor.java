package com.dorbetor;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES encryption of the payment request posted to the gateway.
 */
public class DESProcessor {

    // The key shared with the gateway is not in the source; the gateway's own value goes here.
    private static final byte[] KEY = "000000000000000000000000".getBytes(StandardCharsets.US_ASCII);

    public byte[] encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        // The text is encoded as UTF-8 first. PKCS5 padding always adds 1 to 8 bytes, so 5 input
        // bytes give 8 output bytes and 8 give 16.
        return cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each byte becomes two uppercase hex digits, so the result is twice as long: bytes 0x0A, 0xFF
     * give "0AFF".
     */
    public String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
