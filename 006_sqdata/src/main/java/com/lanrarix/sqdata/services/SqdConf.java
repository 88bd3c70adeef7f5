/*
 * Holds the numeric codes shared by configuration service requests and records the last error for
 * a caller to read. Subclasses report a failure through one of the set_error methods, which store
 * a message and a code and hand the code back so it can be returned directly. getErrorMessage and
 * getErrorCode then read what the most recent such call stored. The four-argument form also puts a
 * two-line excerpt of the argument list, with a caret under the argument at fault, ahead of the
 * message.
 */
package com.lanrarix.sqdata.services;

import java.util.ArrayList;

/**
 * Definition of generic services and objects needed for the SqdConfService interaction with SQData
 *
 */
public class SqdConf {
    /**
     * Single-bit flags; DETACH and NODETACH are separate bits, and the three WITH_ bits are read
     * together through SQDCONF_ERF_WITH_MASK.
     */
    public static final int SQDCONF_ERF_DETACH = 0x1;
    public static final int SQDCONF_ERF_NODETACH = 0x2;
    public static final int SQDCONF_ERF_AUTO_START = 0x4;
    public static final int SQDCONF_ERF_AUTO_APPLY = 0x8;
    public static final int SQDCONF_ERF_WITH_UR = 0x10;
    public static final int SQDCONF_ERF_WITH_RR = 0x20;
    public static final int SQDCONF_ERF_WITH_CS = 0x40;
    /**
     * Because 0x10 | 0x20 | 0x40 = 0x70, flags & WITH_MASK keeps only the WITH_ bits: for example
     * 0x24 (AUTO_START | WITH_RR) & 0x70 = 0x20.
     */
    public static final int SQDCONF_ERF_WITH_MASK = 0x70;

    // For requests
    public static final int SQDCONF_ACTION_CREATE = 1;
    /**
     * Action codes are plain numbers, not bits, so they cannot be ORed together.
     */
    public static final int SQDCONF_ACTION_ADD = 3;
    public static final int SQDCONF_ACTION_MODIFY = 4;
    public static final int SQDCONF_ACTION_REMOVE = 5;
    public static final int SQDCONF_ACTION_START = 6;
    public static final int SQDCONF_ACTION_STATUS = 7;
    public static final int SQDCONF_ACTION_STOP = 8;
    public static final int SQDCONF_ACTION_PAUSE = 9;
    public static final int SQDCONF_ACTION_RESUME = 10;
    public static final int SQDCONF_ACTION_MOUNT = 11;
    public static final int SQDCONF_ACTION_UMOUNT = 12;
    public static final int SQDCONF_ACTION_APPLY = 13;
    public static final int SQDCONF_ACTION_MIGRATE = 15;
    public static final int SQDCONF_ACTION_CONNECT = 16;
    public static final int SQDCONF_ACTION_DISCONNECT = 17;
    public static final int SQDCONF_ACTION_REFRESH = 18;
    public static final int SQDCONF_ACTION_RESUMEAT = 19;
    public static final int SQDCONF_ACTION_TUNE = 20;
    public static final int SQDCONF_ACTION_DESTROY = 21;

    // Set flags -------------------------------------------------------------

    public static final long SQDCONF_S_CDC_TYPE = 0x1L;
    /**
     * Set flags are single bits held in a long and can be combined with OR.
     */
    public static final long SQDCONF_S_FORCE = 0x2L;
    public static final long SQDCONF_S_CREATE_SIZE = 0x4L;
    public static final long SQDCONF_S_SAFE_RESTART = 0x8L;
    public static final long SQDCONF_S_CDCSTORE = 0x100L;
    public static final long SQDCONF_S_PAUSED = 0x200L;
    public static final long SQDCONF_S_ZLOG = 0x400L;
    public static final long SQDCONF_S_TIME = 0x800L;
    public static final long SQDCONF_S_COMMIT_WINDOW = 0x1000L;
    public static final long SQDCONF_S_CACHE_SIZE = 0x2000L;
    public static final long SQDCONF_S_CACHE_COUNT = 0x4000L;
    public static final long SQDCONF_S_CCSID = 0x8000L;
    public static final long SQDCONF_S_FLUSH = 0x10000L;
    public static final long SQDCONF_S_FAILOVER = 0x20000L;
    public static final long SQDCONF_S_UNMOUNT = 0x00040000L;
    public static final long SQDCONF_S_RESET_STATS = 0x00080000L;
    public static final long SQDCONF_S_AUTH_KEYS_LIST = 0x100000L;
    public static final long SQDCONF_S_DECRYPTION_EXIT = 0x200000L;

    // Flags
    public static final long SQDCONF_F_ACTIVE = 0x2;
    public static final long SQDCONF_F_DELETED = 0x4;
    public static final long SQDCONF_F_RETRY = 0x8;
    public static final long SQDCONF_F_FORCE = 0x20;
    public static final long SQDCONF_F_NO_SQL_FILTER = 0x40;
    public static final long SQDCONF_F_DISABLE_INSERT = 0x80;
    public static final long SQDCONF_F_DISABLE_UPDATE = 0x100;
    public static final long SQDCONF_F_DISABLE_DELETE = 0x200;
    public static final long SQDCONF_F_NO_AUTO_EXCLUDE = 0x400;
    public static final long SQDCONF_F_ATOMIC_UOW = 0x800;
    public static final long SQDCONF_F_PARALLEL = 0x1000;
    public static final long SQDCONF_F_CAPTURE_DDL = 0x2000;
    public static final long SQDCONF_F_DICT_IN_LOG = 0x4000;
    public static final long SQDCONF_F_BLOCK_REFRESH = 0x8000;
    public static final long SQDCONF_F_BLOCK_THROTTLE = 0x10000;
    public static final long SQDCONF_F_DYN = 0x20000;
    public static final long SQDCONF_F_NO_CONTINUOUS = 0x40000;

    // CDC type
    public static final int SQDCONF_CDC_TYPE_LOGMINER = 1;
    public static final int SQDCONF_CDC_TYPE_DB2 = 2;
    public static final int SQDCONF_CDC_TYPE_ZLOG = 4;
    public static final int SQDCONF_CDC_TYPE_UDB = 5;

    // Display flags
    public static final int SQDCONF_DISPLAY_F_STATUS = 0x0000002;
    public static final int SQDCONF_DISPLAY_F_STDERR = 0x0000080;
    public static final int SQDCONF_DISPLAY_F_TEXT = 0x0000100;
    public static final int SQDCONF_DISPLAY_F_DIAG = 0x0000200;
    public static final int SQDCONF_DISPLAY_F_HT = 0x0000400;
    public static final int SQDCONF_DISPLAY_F_WTO = 0x0000800;
    public static final int SQDCONF_DISPLAY_F_TARGETS = 0x0001000;
    public static final int SQDCONF_DISPLAY_F_SOURCES = 0x0002000;
    public static final int SQDCONF_DISPLAY_F_JSON = 0x0004000;
    public static final int SQDCONF_DISPLAY_F_JSON2 = 0x0008000;
    /**
     * Gathers the output-type bits: 0x80 | 0x100 | 0x800 | 0x4000 | 0x8000 = 0xC980. STATUS, DIAG,
     * HT, TARGETS and SOURCES fall outside it, so flags & TYPE_MASK keeps only the output type.
     */
    public static final int SQDCONF_DISPLAY_F_TYPE_MASK = SQDCONF_DISPLAY_F_STDERR | SQDCONF_DISPLAY_F_TEXT | SQDCONF_DISPLAY_F_WTO | SQDCONF_DISPLAY_F_JSON | SQDCONF_DISPLAY_F_JSON2;


    // Keys
    public static final int SQDCONF_KEY_SCHEMA_TABLE = 1;
    public static final int SQDCONF_KEY_URL = 2;

    /**
     * Overwritten by every set_error call; it is null, and the code is 0, until the first one.
     */
    protected String m_error_message;
    protected int m_error_code;

    /**
     * Retrieve the error message from the last call
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return m_error_message;
    }

    /**
     * Retrieve the error code from the last call
     *
     * @return the error code
     */
    public int getErrorCode() {
        return m_error_code;
    }

    /**
     * Appends a newline to the text and returns rc, so a caller can write return set_error(...).
     */
    protected int set_error(String error, int rc) {
        m_error_message = error + '\n';
        m_error_code = rc;
        return rc;
    }

    /**
     * Builds a context line with up to two args before position and one after it, plus an
     * indicator line whose caret sits under the first character of args[position]. For args a, bb,
     * ccc, d and position 2, the context is "a bb  ccc d " and the indicator is four spaces
     * followed by "--^", which puts ^ in column 6, the c of ccc. With position equal to the list
     * size, the caret lands just past the last arg.
     */
    protected String get_error_context(ArrayList<String> args, int position) {
        StringBuilder context_line = new StringBuilder();
        StringBuilder indicator_line = new StringBuilder();
        // The window runs from position - 2 up to, but not including, position + 2, clamped to the
        // list bounds.
        int start = position - 2;
        if (start < 0)
            start = 0;
        int end = position + 2;
        if (end > args.size())
            end = args.size();
        for (int i = start; i < end; i++) {
            // At position 0 there is no previous arg to pad after, so the line starts with two
            // spaces and the caret lands at column 2, under the first character of args[0].
            if (position == 0 && i == 0) {
                context_line.append("  ").append(args.get(i)).append(" ");
                indicator_line.append("--^");
            } else {
                // The extra space after args[position - 1] makes room for the two dashes, so the ^
                // lines up with the next arg.
                if (i == position - 1) {
                    context_line.append(args.get(i)).append("  ");
                    for (int j = 0; j < args.get(i).length(); j++)
                        indicator_line.append(' ');
                    indicator_line.append("--^");
                } else {
                    context_line.append(args.get(i)).append(" ");
                    // Earlier args are padded by their length plus one for the joining space,
                    // while args after position add nothing because the caret is already placed.
                    if (i < position - 1) {
                        for (int j = 0; j <= args.get(i).length(); j++)
                            indicator_line.append(' ');
                    }

                }
            }
        }
        // With an empty list the loop draws no caret, so it is drawn here.
        if (position == args.size() && args.isEmpty())
            indicator_line.append("--^");

        context_line.append('\n');
        indicator_line.append('\n');
        context_line.append(indicator_line.toString());
        return context_line.toString();
    }

    /**
     * Same as the two-argument form, with the argument excerpt placed above the message.
     */
    protected int set_error(String message, int rc, ArrayList<String> args, int position) {
        m_error_message = get_error_context(args, position) + message + "\n";
        m_error_code = rc;
        return rc;
    }


}
