// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.generator;

import omnienterprise.client.generic.config.DBMSDetails;
import omnienterprise.metadata.error.UnsupportedDatabaseTypeException;
import omnienterprise.metadata.model.CDCDatabaseType;

/**
 * Tells whether a source column datatype can be replicated between two kinds of database.
 */
public final class SupportedDatatypesTool {

    private SupportedDatatypesTool() {
    }

    /**
     * True when the source kind's datatype table knows the datatype (the part before any
     * length, upper case, as the callers pass it).
     *
     * @throws UnsupportedDatabaseTypeException when either kind is missing or is no DBMS kind
     *         (storage and schema-registry kinds have no datatype table)
     */
    public static boolean isSupported(CDCDatabaseType sourceType, CDCDatabaseType targetType, String datatype)
            throws UnsupportedDatabaseTypeException {
        checkDbmsKind(sourceType, "source");
        checkDbmsKind(targetType, "target");
        return new DBMSDetails(sourceType.getShareType()).isDBMSDatatypeSupported(datatype);
    }

    private static void checkDbmsKind(CDCDatabaseType type, String role) throws UnsupportedDatabaseTypeException {
        if (type == null || type.getShareType() == null) {
            throw new UnsupportedDatabaseTypeException("Unsupported " + role + " database type: " + type);
        }
    }
}
