/*
 * Adds change-data-capture audit columns to a data-flow mapping and describes those columns for
 * the target. updateTargetMetadataMethodInMapping reads a map from metadata-kind names to option
 * names. For each kind set to INCLUDE, it appends a ColRelation built by
 * getTargetMethodColRelation. That relation pairs a target column name with a function-call
 * expression string. getCDCRowMetadataColumn returns the Column definition for the same kind,
 * under the same name constant, so a relation and its column match by name. All methods are
 * static, no mutable state is kept, and the class cannot be instantiated.
 */
package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.model.project.CDCRowMetadata;
import com.lanrarix.connect.common.model.project.CDCRowMetadataOption;

import java.util.Map;

import omnienterprise.meta2.dataflow.generated.ColMap;
import omnienterprise.meta2.dataflow.generated.ColRelation;
import omnienterprise.meta2.dataflow.generated.Column;
import omnienterprise.meta2.dataflow.generated.Expression;

/**
 * Helper class
 * Update dataFlow dynamically
 */
class TargetMetadataMapping {

    /**
     * Relation name - Metadata columns
     */
    public static final String  RELATION_NAME_ROW_MANIPULATION_TYPE = "sv_manip_type";
    /**
     * Each name constant is used twice: as the ColRelation name in getTargetMethodColRelation and
     * as the Column name in getCDCRowMetadataColumn. Changing one value therefore renames both the
     * mapped relation and its column definition together.
     */
    public static final String  RELATION_NAME_ROW_TRANSACTION_ID = "sv_trans_id";
    public static final String  RELATION_NAME_ROW_TRANSACTION_SEQ = "sv_trans_row_seq";
    public static final String  RELATION_NAME_ROW_SEND_TABLE_NAME = "sv_sending_table";
    public static final String  RELATION_NAME_ROW_SEND_DBMS = "sv_sending_dbms";
    public static final String  RELATION_NAME_ROW_SEND_SERVER_NAME = "sv_sending_server";
    public static final String  RELATION_NAME_ROW_TRANSACTION_TIMESTAMP = "sv_trans_timestamp";
    public static final String  RELATION_NAME_ROW_TRANSACTION_USER = "sv_trans_username";
    public static final String  RELATION_NAME_ROW_PROGRAM_NAME = "sv_program_name";
    public static final String  RELATION_NAME_ROW_JOB_NAME = "sv_job_name";
    public static final String  RELATION_NAME_ROW_JOB_USER = "sv_job_user";
    public static final String  RELATION_NAME_ROW_JOB_NUMBER = "sv_job_number";
    public static final String  RELATION_NAME_ROW_OP_TIMESTAMP = "sv_op_timestamp";
    public static final String  RELATION_NAME_ROW_FILE_MEMBER = "sv_file_member";
    public static final String  RELATION_NAME_ROW_RECEIVER_LIBRARY = "sv_receiver_library";
    public static final String  RELATION_NAME_ROW_RECEIVER_NAME = "sv_receiver_name";
    public static final String  RELATION_NAME_ROW_JOURNAL_SEQ_NO = "sv_journal_seqno";
    public static final String  RELATION_NAME_ROW_TRANSACTION_COMMIT_SEQ_NUMBER = "sv_trans_commit_seqno";



    /**
     * Relation value - Metadata columns
     */
    public static final String RELATION_VALUE_ROW_MANIPULATION_TYPE = "rowoptype()";
    /**
     * Each value constant becomes the expression text of a ColRelation, flagged with
     * IS_EXPRESSION. Only the switch in getTargetMethodColRelation decides which value goes with
     * which name, not the similarity of the constant names. For example,
     * RELATION_VALUE_ROW_SEND_DBMS_TYPE is paired with RELATION_NAME_ROW_SEND_DBMS.
     */
    public static final String RELATION_VALUE_ROW_TRANSACTION_ID = "tranid()";
    public static final String RELATION_VALUE_ROW_TRANSACTION_SEQ = "tranrowseq()";
    public static final String RELATION_VALUE_ROW_SEND_TABLE_NAME = "sendtable()";
    public static final String RELATION_VALUE_ROW_SEND_DBMS_TYPE = "senddbmstype()";
    public static final String RELATION_VALUE_ROW_SEND_SERVER_NAME = "sendserver()";
    public static final String RELATION_VALUE_ROW_TRANSACTION_TIMESTAMP = "trantime()";
    public static final String RELATION_VALUE_ROW_TRANSACTION_USER = "tranusername()";
    public static final String RELATION_VALUE_ROW_PROGRAM_NAME= "rowprogramname()";
    public static final String RELATION_VALUE_ROW_JOB_NAME = "rowjobname()";
    public static final String RELATION_VALUE_ROW_JOB_USER = "rowjobuser()";
    public static final String RELATION_VALUE_ROW_JOB_NUMBER = "rowjobnumber()";
    public static final String RELATION_VALUE_ROW_OP_TIMESTAMP = "rowoptime()";
    public static final String RELATION_VALUE_ROW_FILE_MEMBER = "sendfilemember()";
    public static final String RELATION_VALUE_ROW_RECEIVER_LIBRARY = "rowrcvrlibrary()";
    public static final String RELATION_VALUE_ROW_RECEIVER_NAME = "rowrcvrname()";
    public static final String RELATION_VALUE_ROW_JOURNAL_SEQ_NO = "rowjrnlseqno()";
    public static final String RELATION_VALUE_ROW_TRANSACTION_COMMIT_SEQ_NUMBER = "trancommitseqno()";

    /**
     * Target data type - Metadata columns
     */
    private static final String VARCHAR = "VARCHAR";
    /**
     * VARCHAR is the logical data type of every text column built below. VARCHAR2 is used as the
     * database type for only some of them; the others repeat VARCHAR as their database type.
     */
    private static final String VARCHAR2 = "VARCHAR2";

    // Expression in flow
    public static final String IS_EXPRESSION = "1";

    /**
     * Throwing here, rather than just leaving the constructor private, also blocks instances
     * created through reflection.
     */
    private TargetMetadataMapping() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Update the ColRelation section of dataFlow with audit parameters
     *
     * @param mapping data flow original script
     * @param targetParameters map of parameters
     * @return dataFlow
     */
    public static ColMap updateTargetMetadataMethodInMapping(ColMap mapping, Map<String, String> targetParameters) {
        // Past this guard, the map must hold a non-null value for each of the nine kinds read
        // without a containsKey check. These are manipulation type, transaction id, transaction
        // row sequence, send table, send DBMS, send server, transaction timestamp, user id and row
        // timestamp. A missing key makes get return null, and the following equals call throws
        // NullPointerException.
        if (targetParameters == null || targetParameters.isEmpty()) {
            throw new IllegalArgumentException("targetParameters must not be null or empty");
        }

        // metadata columns
        if (targetParameters.get(CDCRowMetadata.METADATA_ROW_MANIPULATION_TYPE.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            // The mapping passed in is changed in place by appending to its ColRelation list.
            // Relations are added in the order of these if blocks. Calling the method twice on the
            // same mapping appends every included relation a second time. The match against
            // INCLUDE is an exact, case-sensitive string comparison, so a value of "include"
            // leaves the column out.
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_MANIPULATION_TYPE));
        }
        // Each block follows the same pattern: look up the kind by its enum name, compare it with
        // INCLUDE, and append the matching relation. Any other option value simply skips that
        // kind.
        if (targetParameters.get(CDCRowMetadata.METADATA_TRANSACTION_ID.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_TRANSACTION_ID));
        }
        if (targetParameters.get(CDCRowMetadata.METADATA_TRANSACTION_ROW_SEQ.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_TRANSACTION_ROW_SEQ));
        }
        if (targetParameters.get(CDCRowMetadata.METADATA_SEND_TABLE_NAME.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_SEND_TABLE_NAME));

        }
        if (targetParameters.get(CDCRowMetadata.METADATA_SEND_DBMS_TYPE.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_SEND_DBMS_TYPE));

        }
        if (targetParameters.get(CDCRowMetadata.METADATA_SEND_SERVER_NAME.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_SEND_SERVER_NAME));

        }
        if (targetParameters.get(CDCRowMetadata.METADATA_TRANSACTION_TIMESTAMP.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_TRANSACTION_TIMESTAMP));

        }
        if (targetParameters.get(CDCRowMetadata.METADATA_USER_ID.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_USER_ID));
        }

        // This and the other kinds checked with containsKey are optional. When the key is absent
        // the relation is skipped, but a key that is present with a null value still throws on
        // equals. With only the nine required keys set to INCLUDE, nine relations are appended and
        // all containsKey-guarded kinds are left out.
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_PROGRAM_NAME.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_PROGRAM_NAME.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_PROGRAM_NAME));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_JOB_NAME.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_JOB_NAME.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_JOB_NAME));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_JOB_USER.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_JOB_USER.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_JOB_USER));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_JOB_NUMBER.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_JOB_NUMBER.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_JOB_NUMBER));
        }
        // The row timestamp sits among the optional kinds in this sequence but has no containsKey
        // check, so its key is required like the first eight.
        if (targetParameters.get(CDCRowMetadata.METADATA_ROW_TIMESTAMP.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_TIMESTAMP));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_FILE_MEMBER.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_FILE_MEMBER.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_FILE_MEMBER));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_RECEIVER_LIBRARY.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_RECEIVER_LIBRARY.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_RECEIVER_LIBRARY));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_RECEIVER_NAME.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_RECEIVER_NAME.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_RECEIVER_NAME));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_ROW_JOURNAL_SEQ_NO.name()) && targetParameters.get(CDCRowMetadata.METADATA_ROW_JOURNAL_SEQ_NO.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_ROW_JOURNAL_SEQ_NO));
        }
        if (targetParameters.containsKey(CDCRowMetadata.METADATA_TRANSACTION_COMMIT_SEQ_NB.name()) && targetParameters.get(CDCRowMetadata.METADATA_TRANSACTION_COMMIT_SEQ_NB.name()).equals(CDCRowMetadataOption.INCLUDE.name())) {
            mapping.getColRelation().add(TargetMetadataMapping.getTargetMethodColRelation(CDCRowMetadata.METADATA_TRANSACTION_COMMIT_SEQ_NB));
        }

        // The returned object is the same instance that was passed in, now holding the appended
        // relations.
        return mapping;
    }

    /**
     * Get ColRelation for parameters provided
     *
     * @param parameter metadata parameter
     * @return dataflow ColRelation
     */
    public static ColRelation getTargetMethodColRelation(CDCRowMetadata parameter) {
        // A fresh relation and expression are built on every call, so callers never share mutable
        // objects between mappings.
        ColRelation relation = new ColRelation();
        Expression expression = new Expression();

        // Switching on a null parameter throws NullPointerException. Some kinds map to constants
        // with different names: METADATA_ROW_TIMESTAMP uses the OP_TIMESTAMP pair, and
        // METADATA_USER_ID uses the TRANSACTION_USER pair. For example, METADATA_USER_ID produces
        // the name sv_trans_username with the expression tranusername().
        switch (parameter) {
            case METADATA_ROW_TIMESTAMP:
                expression.setvalue(RELATION_VALUE_ROW_OP_TIMESTAMP);
                relation.setName(RELATION_NAME_ROW_OP_TIMESTAMP);
                break;
            case METADATA_ROW_MANIPULATION_TYPE:
                expression.setvalue(RELATION_VALUE_ROW_MANIPULATION_TYPE);
                relation.setName(RELATION_NAME_ROW_MANIPULATION_TYPE);
                break;
            case METADATA_SEND_DBMS_TYPE:
                expression.setvalue(RELATION_VALUE_ROW_SEND_DBMS_TYPE);
                relation.setName(RELATION_NAME_ROW_SEND_DBMS);
                break;
            case METADATA_SEND_SERVER_NAME:
                expression.setvalue(RELATION_VALUE_ROW_SEND_SERVER_NAME);
                relation.setName(RELATION_NAME_ROW_SEND_SERVER_NAME);
                break;
            case METADATA_SEND_TABLE_NAME:
                expression.setvalue(RELATION_VALUE_ROW_SEND_TABLE_NAME);
                relation.setName(RELATION_NAME_ROW_SEND_TABLE_NAME);
                break;
            case METADATA_TRANSACTION_ID:
                expression.setvalue(RELATION_VALUE_ROW_TRANSACTION_ID);
                relation.setName(RELATION_NAME_ROW_TRANSACTION_ID);
                break;
            case METADATA_TRANSACTION_ROW_SEQ:
                expression.setvalue(RELATION_VALUE_ROW_TRANSACTION_SEQ);
                relation.setName(RELATION_NAME_ROW_TRANSACTION_SEQ);
                break;
            case METADATA_TRANSACTION_TIMESTAMP:
                expression.setvalue(RELATION_VALUE_ROW_TRANSACTION_TIMESTAMP);
                relation.setName(RELATION_NAME_ROW_TRANSACTION_TIMESTAMP);
                break;
            case METADATA_USER_ID:
                expression.setvalue(RELATION_VALUE_ROW_TRANSACTION_USER);
                relation.setName(RELATION_NAME_ROW_TRANSACTION_USER);
                break;
            case METADATA_ROW_PROGRAM_NAME:
                expression.setvalue(RELATION_VALUE_ROW_PROGRAM_NAME);
                relation.setName(RELATION_NAME_ROW_PROGRAM_NAME);
                break;
            case METADATA_ROW_FILE_MEMBER:
                expression.setvalue(RELATION_VALUE_ROW_FILE_MEMBER);
                relation.setName(RELATION_NAME_ROW_FILE_MEMBER);
                break;
            case METADATA_ROW_JOB_NAME:
                expression.setvalue(RELATION_VALUE_ROW_JOB_NAME);
                relation.setName(RELATION_NAME_ROW_JOB_NAME);
                break;
            case METADATA_ROW_JOB_NUMBER:
                expression.setvalue(RELATION_VALUE_ROW_JOB_NUMBER);
                relation.setName(RELATION_NAME_ROW_JOB_NUMBER);
                break;
            case METADATA_ROW_JOB_USER:
                expression.setvalue(RELATION_VALUE_ROW_JOB_USER);
                relation.setName(RELATION_NAME_ROW_JOB_USER);
                break;
            case METADATA_ROW_JOURNAL_SEQ_NO:
                expression.setvalue(RELATION_VALUE_ROW_JOURNAL_SEQ_NO);
                relation.setName(RELATION_NAME_ROW_JOURNAL_SEQ_NO);
                break;
            case METADATA_ROW_RECEIVER_LIBRARY:
                expression.setvalue(RELATION_VALUE_ROW_RECEIVER_LIBRARY);
                relation.setName(RELATION_NAME_ROW_RECEIVER_LIBRARY);
                break;
            case METADATA_ROW_RECEIVER_NAME:
                expression.setvalue(RELATION_VALUE_ROW_RECEIVER_NAME);
                relation.setName(RELATION_NAME_ROW_RECEIVER_NAME);
                break;
            case METADATA_TRANSACTION_COMMIT_SEQ_NB:
                expression.setvalue(RELATION_VALUE_ROW_TRANSACTION_COMMIT_SEQ_NUMBER);
                relation.setName(RELATION_NAME_ROW_TRANSACTION_COMMIT_SEQ_NUMBER);
                break;
            default:
                // Any kind without a case returns null before the expression flag is set. All
                // eighteen kinds passed by updateTargetMetadataMethodInMapping have a case, so
                // that method never appends null. A new enum constant needs a case here before it
                // can be added there.
                return null;
        }

        // The flag is set after the switch, so every relation returned by this method is marked as
        // an expression rather than a plain column reference.
        expression.setIsExpr(IS_EXPRESSION);
        relation.setExpression(expression);
        return relation;
    }

    /**
     * Get the Column Metadata for parameter
     *
     * @param parameter metadata parameter
     * @return dataflow Column
     */
    public static Column getCDCRowMetadataColumn(CDCRowMetadata parameter) {
        // The cases mirror those in getTargetMethodColRelation and use the same name constants, so
        // each relation has a matching column. Every column gets ordinal "0", sequence "0", no
        // scale and nullable "1". A kind without a case, or the default branch, yields null, and a
        // null parameter throws NullPointerException.
        switch (parameter) {
            case METADATA_ROW_TIMESTAMP:
                // The row operation timestamp is stored as text: logical VARCHAR, database
                // VARCHAR2, length 26.
                return generateCol(RELATION_NAME_ROW_OP_TIMESTAMP, "0", "0", VARCHAR, VARCHAR2, "26", null, "1");
            case METADATA_ROW_MANIPULATION_TYPE:
                // The manipulation type is the only fixed-width column: CHAR for both types with
                // length 1.
                return generateCol(RELATION_NAME_ROW_MANIPULATION_TYPE, "0", "0", "CHAR", "CHAR", "1", null, "1");
            case METADATA_SEND_DBMS_TYPE:
                return generateCol(RELATION_NAME_ROW_SEND_DBMS, "0", "0", VARCHAR, VARCHAR2, "20", null, "1");
            case METADATA_SEND_SERVER_NAME:
                return generateCol(RELATION_NAME_ROW_SEND_SERVER_NAME, "0", "0", VARCHAR, VARCHAR2, "20", null, "1");
            case METADATA_SEND_TABLE_NAME:
                return generateCol(RELATION_NAME_ROW_SEND_TABLE_NAME, "0", "0", VARCHAR, VARCHAR2, "128", null, "1");
            case METADATA_TRANSACTION_ID:
                return generateCol(RELATION_NAME_ROW_TRANSACTION_ID, "0", "0", VARCHAR, VARCHAR2, "20", null, "1");
            case METADATA_TRANSACTION_ROW_SEQ:
                // The transaction row sequence is the only numeric column: NUMERIC logical type,
                // NUMBER database type, length 38. Its scale is passed as null, so generateCol
                // never sets it.
                return generateCol(RELATION_NAME_ROW_TRANSACTION_SEQ, "0", "0", "NUMERIC", "NUMBER", "38", null, "1");
            case METADATA_TRANSACTION_TIMESTAMP:
                return generateCol(RELATION_NAME_ROW_TRANSACTION_TIMESTAMP, "0", "0", VARCHAR, VARCHAR2, "20", null, "1");
            case METADATA_USER_ID:
                // The user column is the widest text column after the table name: 70 characters,
                // against 128 for the send table name.
                return generateCol(RELATION_NAME_ROW_TRANSACTION_USER, "0", "0", VARCHAR, VARCHAR2, "70", null, "1");
            case METADATA_ROW_PROGRAM_NAME:
                // From here through the receiver name, both types are VARCHAR. The lengths are 10,
                // except the job number at 6 and the journal sequence number at 20.
                return generateCol(RELATION_NAME_ROW_PROGRAM_NAME, "0", "0", VARCHAR, VARCHAR, "10", null, "1");
            case METADATA_ROW_FILE_MEMBER:
                return generateCol(RELATION_NAME_ROW_FILE_MEMBER, "0", "0", VARCHAR, VARCHAR, "10", null, "1");
            case METADATA_ROW_JOB_NAME:
                return generateCol(RELATION_NAME_ROW_JOB_NAME, "0", "0", VARCHAR, VARCHAR, "10", null, "1");
            case METADATA_ROW_JOB_NUMBER:
                return generateCol(RELATION_NAME_ROW_JOB_NUMBER, "0", "0", VARCHAR, VARCHAR, "6", null, "1");
            case METADATA_ROW_JOB_USER:
                return generateCol(RELATION_NAME_ROW_JOB_USER, "0", "0", VARCHAR, VARCHAR, "10", null, "1");
            case METADATA_ROW_JOURNAL_SEQ_NO:
                return generateCol(RELATION_NAME_ROW_JOURNAL_SEQ_NO, "0", "0", VARCHAR, VARCHAR, "20", null, "1");
            case METADATA_ROW_RECEIVER_LIBRARY:
                return generateCol(RELATION_NAME_ROW_RECEIVER_LIBRARY, "0", "0", VARCHAR, VARCHAR, "10", null, "1");
            case METADATA_ROW_RECEIVER_NAME:
                return generateCol(RELATION_NAME_ROW_RECEIVER_NAME, "0", "0", VARCHAR, VARCHAR, "10", null, "1");
            case METADATA_TRANSACTION_COMMIT_SEQ_NB:
                // The commit sequence number goes back to the VARCHAR/VARCHAR2 pair, length 20. It
                // is held as text, not as a number like the transaction row sequence.
                return generateCol(RELATION_NAME_ROW_TRANSACTION_COMMIT_SEQ_NUMBER, "0", "0", VARCHAR, VARCHAR2, "20", null, "1");
            default:
                // Returning null here means callers must check the result before adding it to a
                // column list.
                return null;

        }
    }

    /**
     * Generate column metadata
     *
     * @param name: name
     * @param ord: ordinal
     * @param seq: sequence number
     * @param data: data type
     * @param dbdata: database data type
     * @param length: length
     * @param scale: scale
     * @param nullable: nullable
     * @return column
     */
    private static Column generateCol(String name, String ord, String seq, String data, String dbdata, String length,
                                         String scale, String nullable) {
        // All attributes are passed as strings and copied straight onto the new Column. Name,
        // ordinal, sequence, types and length are always set.
        Column column = new Column();
        column.setName(name);
        column.setOrdinal(ord);
        column.setSeqNo(seq);
        column.setDataType(data);
        column.setDbDataType(dbdata);
        column.setLength(length);
        // Scale and nullable are set only when non-null; otherwise the Column keeps whatever
        // default it has. Every caller in this class passes null for scale, so scale is never set
        // here, while nullable is always set to "1".
        if (scale != null) {
            column.setScale(scale);
        }
        if (nullable != null) {
            column.setNullable(nullable);
        }
        return column;
    }

}
