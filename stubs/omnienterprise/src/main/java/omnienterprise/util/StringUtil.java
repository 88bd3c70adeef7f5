// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.util;

/**
 * Small text helpers for building listener commands.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The value between single quotes, each quote inside it doubled, as a command literal:
     * O'Neil gives 'O''Neil'. Null gives an empty literal ''.
     */
    public static String singleQuote(String value) {
        if (value == null) {
            return "''";
        }
        return "'" + value.replace("'", "''") + "'";
    }
}
