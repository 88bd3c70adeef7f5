// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible scrambling of secrets written into a model (passwords, keys): AES with a key that
 * the client and the engine share, so the same secret always scrambles to the same bytes.
 * {@link #toScrambledString(byte[])} turns scrambled bytes (or a digest) into the hex text the
 * model carries.
 */
public final class Scramble {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY_MATERIAL = sha256("model secret scrambling key");
    private static final SecretKeySpec KEY = new SecretKeySpec(Arrays.copyOf(KEY_MATERIAL, 16), "AES");
    private static final IvParameterSpec IV = new IvParameterSpec(Arrays.copyOfRange(KEY_MATERIAL, 16, 32));

    private Scramble() {
    }

    public static byte[] enScrambleToBA(String clearText) throws ScrambleException {
        if (clearText == null) {
            throw new ScrambleException("Nothing to scramble");
        }
        return run(Cipher.ENCRYPT_MODE, clearText.getBytes(StandardCharsets.UTF_8));
    }

    /** Upper-case hex of the bytes. */
    public static String toScrambledString(byte[] bytes) {
        return HexFormat.of().withUpperCase().formatHex(bytes);
    }

    private static byte[] run(int mode, byte[] input) throws ScrambleException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, KEY, IV);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new ScrambleException("Scrambling failed: " + e.getMessage(), e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
