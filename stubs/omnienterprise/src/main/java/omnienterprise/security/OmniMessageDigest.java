// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One shared SHA-256 digest for the model header digests: reset, update with the header text,
 * then digest (which also resets it).
 */
public final class OmniMessageDigest {

    private static OmniMessageDigest instance;

    private final MessageDigest digest;

    private OmniMessageDigest() {
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }

    public static synchronized OmniMessageDigest getInstance() {
        if (instance == null) {
            instance = new OmniMessageDigest();
        }
        return instance;
    }

    public static synchronized void reset() {
        getInstance().digest.reset();
    }

    /** Adds the text, as UTF-8, to the digest. */
    public static synchronized void update(String text) {
        getInstance().digest.update(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The digest of everything added since the last reset; the digest is then reset. */
    public static synchronized byte[] digest() {
        return getInstance().digest.digest();
    }
}
