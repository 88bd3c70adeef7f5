package com.lanrarix.sqdata.crypto;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.ModuleId;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;

import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.rfc7748.X25519;
import org.bouncycastle.util.Pack;

/**
 * crypto_box in detached form: an X25519 key pair, the shared key precomputed from the remote
 * public key (X25519 then HSalsa20), XSalsa20 encryption of the payload with its 16-byte Poly1305
 * tag kept apart. Each direction has its own 24-byte nonce, incremented after every message.
 */
public class Nacl {
    public static final int E_NO_SHARED_KEY = ErrorCode.makeErrorCode(ModuleId.NACL, ErrorCode.ERROR, 1);
    public static final int E_FORGED = ErrorCode.makeErrorCode(ModuleId.NACL, ErrorCode.ERROR, 2);

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Nacl global;

    private final byte[] secret_key = new byte[32];
    private final byte[] public_key = new byte[32];
    private final byte[] write_nonce = new byte[24];
    private final byte[] read_nonce = new byte[24];
    private byte[] remote_public;
    private byte[] shared_key;

    /** A new key pair for this process, which cloneGlobal hands to each client. */
    public static void setGlobal() {
        Nacl nacl = new Nacl();
        X25519.generatePrivateKey(RANDOM, nacl.secret_key);
        nacl.init();
        global = nacl;
    }

    public static Nacl cloneGlobal() {
        return new Nacl(global);
    }

    private Nacl() {
    }

    /** Same key pair, fresh nonces, no shared key yet. */
    public Nacl(Nacl nacl) {
        System.arraycopy(nacl.secret_key, 0, secret_key, 0, 32);
        init();
    }

    /** identity is a file whose text starts with the 32-byte secret key in hex. */
    public Nacl(String identity) throws IOException {
        String hex = Files.readString(Path.of(identity), StandardCharsets.US_ASCII).trim();
        byte[] key = HexFormat.of().parseHex(hex.substring(0, 64));
        System.arraycopy(key, 0, secret_key, 0, 32);
        init();
    }

    private void init() {
        X25519.generatePublicKey(secret_key, 0, public_key, 0);
        RANDOM.nextBytes(write_nonce);
        RANDOM.nextBytes(read_nonce);
    }

    public byte[] getWriteNonce() {
        return write_nonce;
    }

    public byte[] getReadNonce() {
        return read_nonce;
    }

    public byte[] getPublicKey() {
        return public_key;
    }

    public void setRemotePublic(byte[] remote_public) {
        this.remote_public = remote_public;
    }

    /** crypto_box_beforenm: HSalsa20 of the X25519 secret under a zero nonce. */
    public void calculateSharedKey() {
        byte[] dh = new byte[32];
        if (!X25519.calculateAgreement(secret_key, 0, remote_public, 0, dh, 0)) {
            shared_key = null;
            return;
        }
        int[] state = new int[16];
        state[0] = 0x61707865;
        state[5] = 0x3320646e;
        state[10] = 0x79622d32;
        state[15] = 0x6b206574;
        Pack.littleEndianToInt(dh, 0, state, 1, 4);
        Pack.littleEndianToInt(dh, 16, state, 11, 4);
        int[] x = new int[16];
        Salsa20Engine.salsaCore(20, state, x);
        // salsaCore adds the input back in; HSalsa20 keeps the words without it
        int[] words = {0, 5, 10, 15, 6, 7, 8, 9};
        shared_key = new byte[32];
        for (int i = 0; i < 8; i++) {
            Pack.intToLittleEndian(x[words[i]] - state[words[i]], shared_key, i * 4);
        }
    }

    /** Encrypts len bytes of in into out with the write nonce; the tag goes to tag16. */
    public int encrypt(byte[] out, byte[] in, int len, byte[] tag16) {
        if (shared_key == null) {
            return E_NO_SHARED_KEY;
        }
        byte[] mac_key = new byte[32];
        XSalsa20Engine engine = start(write_nonce, mac_key);
        engine.processBytes(in, 0, len, out, 0);
        mac(mac_key, out, len, tag16);
        increment(write_nonce);
        return 0;
    }

    /** Checks tag16 over len bytes of in, then decrypts them into out with the read nonce. */
    public int decrypt(byte[] in, int len, byte[] out, byte[] tag16) {
        if (shared_key == null) {
            return E_NO_SHARED_KEY;
        }
        byte[] mac_key = new byte[32];
        XSalsa20Engine engine = start(read_nonce, mac_key);
        byte[] expected = new byte[16];
        mac(mac_key, in, len, expected);
        if (!MessageDigest.isEqual(expected, tag16)) {
            return E_FORGED;
        }
        engine.processBytes(in, 0, len, out, 0);
        increment(read_nonce);
        return 0;
    }

    /** The first 32 bytes of the key stream become the Poly1305 key, the rest encrypts. */
    private XSalsa20Engine start(byte[] nonce, byte[] mac_key) {
        XSalsa20Engine engine = new XSalsa20Engine();
        engine.init(true, new ParametersWithIV(new KeyParameter(shared_key), nonce));
        engine.processBytes(new byte[32], 0, 32, mac_key, 0);
        return engine;
    }

    private static void mac(byte[] key, byte[] data, int len, byte[] tag16) {
        Poly1305 poly = new Poly1305();
        poly.init(new KeyParameter(key));
        poly.update(data, 0, len);
        poly.doFinal(tag16, 0);
    }

    private static void increment(byte[] nonce) {
        for (int i = 0; i < nonce.length && ++nonce[i] == 0; i++) {
        }
    }
}
