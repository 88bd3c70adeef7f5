// Stand-in for the daemon's end of the encrypted channel that the client's crypto.Nacl opens:
// crypto_box in detached form (X25519 agreement, HSalsa20 shared key, XSalsa20 with a separate
// 16-byte Poly1305 tag), one 24-byte nonce per direction, incremented after each message.
package com.lanrarix.stubs.cdcdaemon;

import java.security.MessageDigest;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.rfc7748.X25519;
import org.bouncycastle.util.Pack;

final class Box {
    final byte[] secretKey = new byte[32];
    /** The key announced to clients; it is the secret key's own unless a key file says otherwise. */
    final byte[] publicKey = new byte[32];
    byte[] readNonce;
    byte[] writeNonce;
    private byte[] shared;

    Box(byte[] secret, byte[] announced) {
        if (secret == null) {
            X25519.generatePrivateKey(new SecureRandom(), secretKey);
        } else {
            System.arraycopy(secret, 0, secretKey, 0, 32);
        }
        if (announced == null) {
            X25519.generatePublicKey(secretKey, 0, publicKey, 0);
        } else {
            // Unlike a NaCl key pair, the announced key need not belong to secretKey. If it does
            // not, the client's agreement with it and agree here give different shared keys, so
            // tags never match.
            System.arraycopy(announced, 0, publicKey, 0, 32);
        }
    }

    Box(Box keys) {
        this(keys.secretKey, keys.publicKey);
    }

    boolean agree(byte[] remotePublic) {
        byte[] dh = new byte[32];
        if (!X25519.calculateAgreement(secretKey, 0, remotePublic, 0, dh, 0)) {
            return false;
        }
        int[] in = new int[16];
        in[0] = 0x61707865;
        in[5] = 0x3320646e;
        in[10] = 0x79622d32;
        in[15] = 0x6b206574;
        Pack.littleEndianToInt(dh, 0, in, 1, 4);
        Pack.littleEndianToInt(dh, 16, in, 11, 4);
        int[] x = new int[16];
        Salsa20Engine.salsaCore(20, in, x);
        int[] words = {0, 5, 10, 15, 6, 7, 8, 9};
        shared = new byte[32];
        for (int i = 0; i < 8; i++) {
            Pack.intToLittleEndian(x[words[i]] - in[words[i]], shared, i * 4);
        }
        return true;
    }

    byte[] seal(byte[] plain, byte[] tag) {
        byte[] macKey = new byte[32];
        XSalsa20Engine engine = start(writeNonce, macKey);
        byte[] cipher = new byte[plain.length];
        engine.processBytes(plain, 0, plain.length, cipher, 0);
        mac(macKey, cipher, tag);
        increment(writeNonce);
        return cipher;
    }

    /** null when the tag does not match. */
    byte[] open(byte[] cipher, byte[] tag) {
        byte[] macKey = new byte[32];
        XSalsa20Engine engine = start(readNonce, macKey);
        byte[] expected = new byte[16];
        mac(macKey, cipher, expected);
        if (shared == null || !MessageDigest.isEqual(expected, tag)) {
            return null;
        }
        byte[] plain = new byte[cipher.length];
        engine.processBytes(cipher, 0, cipher.length, plain, 0);
        increment(readNonce);
        return plain;
    }

    private XSalsa20Engine start(byte[] nonce, byte[] macKey) {
        XSalsa20Engine engine = new XSalsa20Engine();
        engine.init(true, new ParametersWithIV(new KeyParameter(shared == null ? new byte[32] : shared), nonce));
        engine.processBytes(new byte[32], 0, 32, macKey, 0);
        return engine;
    }

    private static void mac(byte[] key, byte[] data, byte[] tag) {
        Poly1305 poly = new Poly1305();
        poly.init(new KeyParameter(key));
        poly.update(data, 0, data.length);
        poly.doFinal(tag, 0);
    }

    /**
     * crypto_box leaves nonces to its caller. Here each seal, or each open that passes its tag,
     * steps its direction's nonce as a little-endian counter.
     */
    private static void increment(byte[] nonce) {
        for (int i = 0; i < nonce.length && ++nonce[i] == 0; i++) {
        }
    }
}
