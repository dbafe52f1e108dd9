/*
 * Encrypts and decrypts text with the RSA public key held in ApiConfig, using PKCS#1 v1.5 padding
 * and Base64 for transport. Both directions parse the key on each call and split the bytes with
 * doCipher into blocks that fit one RSA operation. Any failure is wrapped in a RuntimeException
 * whose message contains the input.
 */
package com.brabevel;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    public static RSAPublicKey parsePublicKey(String keyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects Base64 of a DER X.509 public key encoding; a key that parses but is not RSA, or
        // malformed key bytes, makes generatePublic throw.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(keyString, Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    public static String decrypt(String data) {

        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(ApiConfig.publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Decrypting with a public key only reads data produced with the matching private key.
            cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);

            // The input must decode to whole modulus-sized blocks; the joined plaintext is read as
            // UTF-8.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bytes = doCipher(cipher, Cipher.DECRYPT_MODE, bytes, rsaPublicKey.getModulus().bitLength());
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("解密字符串[" + data + "]时遇到异常", e);
        }
    }

    public static String encrypt(String data) {

        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(ApiConfig.publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The result can only be read by the holder of the matching private key.
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

            byte[] bytes = data.getBytes("UTF-8");
            bytes = doCipher(cipher, Cipher.ENCRYPT_MODE, bytes, rsaPublicKey.getModulus().bitLength());
            // Base64.DEFAULT inserts line breaks into longer output; decrypt also decodes with
            // DEFAULT, which accepts them.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("加密字符串[" + data + "]时遇到异常", e);
        }
    }

    /**
     * Splits input into blocks no larger than one RSA operation allows. Decrypt mode reads
     * whole modulus-sized blocks, for example 1024 / 8 = 128 bytes. Encrypt mode reserves 11
     * bytes for PKCS#1 v1.5 padding, so 128 - 11 = 117 bytes of plaintext per block.
     */
    public static byte[] doCipher(Cipher cipher, int mode, byte[] input, int keySize) {
        int blockSize;
        if (mode == Cipher.DECRYPT_MODE) {
            blockSize = keySize / 8;
        } else {
            blockSize = keySize / 8 - 11;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] chunk = null;
        int count = 0;
        try {
            // offset advances as count times blockSize. With a 1024-bit key, 300 plaintext bytes
            // are encrypted as 117 + 117 + 66, giving three 128-byte blocks, 384 bytes in all.
            // Empty input skips the loop and yields an empty array.
            for (int offset = 0; input.length > offset; offset = count * blockSize) {
                if (input.length - offset > blockSize) {
                    chunk = cipher.doFinal(input, offset, blockSize);
                    outputStream.write(chunk, 0, chunk.length);
                } else {
                    chunk = cipher.doFinal(input, offset, input.length - offset);
                    outputStream.write(chunk, 0, chunk.length);
                }

                count++;
            }
        } catch (Exception e) {
            // A failure in any block, such as a decrypt block that is not validly padded, ends the
            // whole operation and returns no partial output.
            throw new RuntimeException("加解密阀值为[" + blockSize + "]的数据时发生异常", e);
        }

        byte[] result = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
