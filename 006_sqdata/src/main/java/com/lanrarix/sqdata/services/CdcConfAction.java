/*
 * Parses a command-line style argument list and packs the result into a Message. The list starts
 * with an action word, followed by options and a positional agent name. parse picks a per-action
 * parser from the first word. That parser fills the shared m_ fields, setting value bits in flag
 * words and recording which bits were named explicitly in matching mask or selector words. store
 * then writes every field, in a fixed order, into a Message. An instance can be reused: parse
 * clears the previous result before handling a new command, and store can run on whatever fields
 * the last parse left.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.message.Message;

import java.util.ArrayList;

/**
 * Holds the parsed state of one command. Error reporting goes through set_error and the
 * m_error_message and m_error_code fields inherited from SqdConf; cleanup also clears those
 * inherited fields.
 */
public class CdcConfAction extends SqdConf
{
    /**
     * The error codes share their first two makeErrorCode arguments and differ only in the last,
     * from 0x101 to 0x108. parse returns E_MISSING_ACTION directly; the parsers pass the others to
     * set_error.
     */
    public static final int E_MISSING_ACTION        = ErrorCode.makeErrorCode(33685504, 3, 0x101);
    public static final int E_INVALID_ACTION        = ErrorCode.makeErrorCode(33685504, 3, 0x102);
    public static final int E_TOO_MANY_ARGUMENTS    = ErrorCode.makeErrorCode(33685504, 3, 0x103);
    public static final int E_MISSING_AGENT_NAME    = ErrorCode.makeErrorCode(33685504, 3, 0x104);
    public static final int E_MISSING_ARGUMENT      = ErrorCode.makeErrorCode(33685504, 3, 0x105);
    public static final int E_UNKNOWN_OPTION        = ErrorCode.makeErrorCode(33685504, 3, 0x106);
    public static final int E_INVALID_ARGUMENT      = ErrorCode.makeErrorCode(33685504, 3, 0x107);
    /**
     * Only the --key versus --target conflict in parse_modify raises this code. The reverse order
     * of that conflict uses E_INVALID_ARGUMENT instead.
     */
    public static final int E_INCOMPATIBLE_PARAMETER = ErrorCode.makeErrorCode(33685504, 3, 0x108);

    /**
     * store passes this as the message type to message.init after the first pass of fields.
     */
    public static final int CDCCONF_MESSAGE_T_ACTION = 0x02020002;

	/**
	 * FLAVOR_CURRENT has the same value as FLAVOR_0_430. It is the first int written in each pass
	 * of store, so the body begins with it.
	 */
	public static final int CDCCONF_ACTION_FLAVOR_0_430 = 0x7f000430;
	public static final int CDCCONF_ACTION_FLAVOR_CURRENT = 0x7f000430;

    /**
     * Bit values for the m_vflags and m_vmask pair. ENCRYPTION and PASSCMD are set by name in the
     * parsers.
     */
    public static final int CDCCONF_HEADER_F_USE_CDCSTORE   = 0x04;
    public static final int CDCCONF_HEADER_F_USE_ZLOG       = 0x08;
    public static final int CDCCONF_HEADER_F_ENCRYPTION     = 0x10;
    public static final int CDCCONF_HEADER_F_PASSCMD        = 0x20;
    /**
     * SINGLE_TARGET has the value 0x40, the same bit that --enable-catchall and --disable-catchall
     * toggle as a literal in parse_modify.
     */
    public static final int CDCCONF_HEADER_F_SINGLE_TARGET  = 0x40;
    public static final int CDCCONF_HEADER_F_AUTOREG        = 0x80;

    /**
     * The first argument that does not start with "-" becomes the name. A second such argument
     * makes the parsers fail with E_TOO_MANY_ARGUMENTS.
     */
    private String m_name;
    /**
     * Zero means no action has been recorded. parse sets the action code before the option parser
     * runs, and uses a nonzero value on the next call to decide whether cleanup is needed.
     */
    private int m_action;
    /**
     * Set only by --type in parse_create: 2 for db2, 5 for udb, 4 for zlog and 1 for oracle.
     * Otherwise it stays 0.
     */
    private int m_cdc_type;
    private String m_database;
    private String m_plan;
    /**
     * Given explicitly by --store or --cdcstore. In parse_create it can also default to m_name
     * when selector bit 0x100 is set but no store was named.
     */
    private String m_storage_cab_name;
    private String m_storage_cab_id;
    private String m_user;
    /**
     * Shared by --password, -p and --passcmd. Whichever of these comes last supplies the value.
     */
    private String m_pwd;
    /**
     * Holds the single key or target. In parse_add, parse_remove and parse_refresh, it keeps the
     * first --key even after more keys push the list into m_keys.
     */
    private String m_key;
    private String m_datastore_name;
    /**
     * Filled by --scn, --lsn, --rba or --log-point in modify and add. A later option of this group
     * overwrites an earlier one.
     */
    private String m_log_point_last;
    private String m_log_point_restart;
    /**
     * Each entry is the datastore argument with a "+" (add) or "-" (remove) prefix. It stays null
     * until the first datastore option, and store writes -1 for null.
     */
    private ArrayList<String> m_urls;
    /**
     * These exclusion lists follow the same rule as m_urls. Entries carry a "+" or "-" prefix
     * chosen by the option, and each list is created lazily on its first entry.
     */
    private ArrayList<String> m_excluded_users;
    private ArrayList<String> m_excluded_plans;
    private ArrayList<String> m_excluded_cids;
    private ArrayList<String> m_user_ptks;
    /**
     * Each entry is a CdcConfStreamDetail built with either the ADD or DELETE stream flag, in
     * command-line order.
     */
    private ArrayList<CdcConfStreamDetail> m_streams;
    /**
     * Null while at most one key was given. From the second key on, it holds all keys in order,
     * including the first one, which also stays in m_key.
     */
    private ArrayList<String> m_keys;
    private int m_datastore_type;
    /**
     * Zero means no key option was seen. 1 means --key was used and 2 means --target in
     * parse_modify; that parser refuses to mix the two.
     */
    private int m_key_type;
    /**
     * The same flags-and-mask pattern applied to the CDCCONF_HEADER_F_ bits. A bit set in m_vmask
     * with a clear m_vflags bit is an explicit "off", not an unspecified bit.
     */
    private int m_vflags;
    private int m_vmask;
    /**
     * Each boolean option writes its value into m_flags and marks the same bit in m_mask. For
     * example, --inactive leaves 0x2 clear in m_flags but sets 0x2 in m_mask, so the explicit off
     * differs from leaving the option out.
     */
    private long m_mask;
    private long m_flags;
    /**
     * Presence bits: each value-carrying option that sets a bit here sets one distinct bit.
     * Examples are 0x4 for --size, 0x100 for store or a store-capable type, 0x1000 for the commit
     * window, and 0x2000 and 0x4000 for cache size and count.
     */
    private long m_selector;
    /**
     * Starts at 0x80 in the constructor and in cleanup. parse_display ORs in option bits, and
     * --format json clears 0x80 among others.
     */
    private long m_display_flags;
    /**
     * Parsed with Long.parseUnsignedLong. A value above Long.MAX_VALUE therefore lands here as a
     * negative long with the same 64 bits.
     */
    private long m_window_stck;
    /**
     * Only parse_refresh sets this. It keeps one of 0x10, 0x20 or 0x40 inside the 0x70 group, and
     * the last isolation option given wins.
     */
    private int m_extra_runtime_flags;
    private int m_create_size;
    private int m_wait;
    private int m_restart_time;
    private int m_restart_accuracy;
    private int m_prefetch_count;
    private int m_cache_size;
    private int m_cache_count;
    /**
     * Both default to -1, set by the constructor and restored by cleanup. They are written as -1
     * unless parse_modify received a threshold option.
     */
    private int m_low_threshold;
    private int m_high_threshold;
    /**
     * Starts at 819 and is written as a short in store. Nothing in this class changes it, and
     * cleanup leaves it as is.
     */
    private short m_ccsid = 819;
    private short m_locale_ccsid;
    private String m_safe_restart_text;
    private String m_end_lsn_text;
    private String m_start_lsn_text;
    private String m_resume_at;
    /**
     * Written by --comment in parse_modify and by --message in parse_other. Both land in this
     * single field.
     */
    private String m_comment;
    private String m_auth_key_list;
    private String m_rename_to;
    private String m_decryption_exit;
    private String m_default_target;
    private String m_filter_list;
    
    /**
     * Gives a new object the same non-zero defaults that cleanup restores, so a fresh instance and
     * a cleaned one store identically.
     */
    public CdcConfAction()
    {
        m_low_threshold = -1;
        m_high_threshold = -1;
        m_display_flags = 0x80L;
    }

    /**
     * Parses the options of "create". It rejects unknown options and a second positional name, and
     * requires a name at the end. After a successful loop, it fills in a default store name when a
     * store was implied but not named.
     */
    private int parse_create(ArrayList<String> args)
    {
        // Index 0 holds the action word that parse already used, so option scanning starts at 1.
        int i = 1;
        int rc = 0;
        String arg;
        String val;

        // Stops at the first nonzero rc, so only the first error is reported and later arguments
        // are not examined.
        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            // Any argument with a leading "-" is an option, even a lone "-". A value that follows
            // an option is taken by the option's own i++, so "--plan -x" stores "-x" as the plan.
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                // Entries get a "+" prefix, so "--exclude-user bob" adds "+bob". Repeating the
                // option appends another entry; duplicates are not filtered.
                case "--exclude-user":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_users == null)
                            m_excluded_users = new ArrayList<String>();
                        // The "+" prefix uses the same add marker that parse_modify writes for
                        // --add-excluded-user, which lets one list encoding serve both actions.
                        String item = "+" + args.get(i);
                        m_excluded_users.add(item);
                    }
                    break;
                case "--exclude-plan":
                // The txn-id spelling writes to the same list as the plan spelling; no separate
                // list exists for transaction ids.
                case "--exclude-txn-id":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_plans == null)
                            m_excluded_plans = new ArrayList<String>();
                        String item = "+" + args.get(i);
                        m_excluded_plans.add(item);
                    }
                    break;
                case "--exclude-correlation-id":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_cids == null)
                            m_excluded_cids = new ArrayList<String>();
                        String item = "+" + args.get(i);
                        m_excluded_cids.add(item);
                    }
                    break;
                case "--plan":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_plan = args.get(i);
                    break;
                case "--auto-exclude-plan":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        // Only the first character is tested: "no" or "N" set bit 0x400, while
                        // "yes", "false" or an empty string clear it.
                        if (val.startsWith("N") || val.startsWith("n"))
                            m_flags |= 0x400L;
                        else
                            m_flags &= ~0x400L;
                        // The mask bit is set in both branches, so the value counts as explicit
                        // whether it turned the bit on or off.
                        m_mask |= 0x400L;
                    }
                    break;
                // Spelled "--commit-windows" here. parse_modify accepts "--commit-window" for the
                // same field and selector bit.
                case "--commit-windows":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        // Long.parseUnsignedLong throws NumberFormatException for a leading "-" or
                        // non-digits. The exception is not caught here, so it leaves parse instead
                        // of setting rc.
                        m_window_stck = Long.parseUnsignedLong(val);
                        m_selector |= 0x1000L;
                    }
                    break;
                case "--cache-count":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        // Integer.parseInt throws NumberFormatException on non-numeric text, and
                        // nothing here catches it. The same holds for every numeric option in this
                        // class.
                        m_cache_count = Integer.parseInt(val);
                        m_selector |= 0x4000L;
                    }
                    break;
                case "--cache-size":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        m_cache_size = Integer.parseInt(val);
                        m_selector |= 0x2000L;
                    }
                    break;
                case "--encryption":
                    // Sets the ENCRYPTION bit in both words: an explicit on.
                    m_vflags |= CDCCONF_HEADER_F_ENCRYPTION;
                    m_vmask |= CDCCONF_HEADER_F_ENCRYPTION;
                    break;
                case "--no-encryption":
                    // Clears the value bit but still marks it in m_vmask: an explicit off.
                    m_vflags &= ~CDCCONF_HEADER_F_ENCRYPTION;
                    m_vmask |= CDCCONF_HEADER_F_ENCRYPTION;
                    break;
                case "--auth-keys-list":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_auth_key_list = args.get(i);
                        // Marks the auth key list as present through selector bit 0x100000.
                        m_selector |= 0x100000L;
                    }
                    break;
                case "-d":
                case "--database":
                case "--ssid":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        // An empty value is ignored, leaving m_database null or at the value from
                        // an earlier -d in the same command. In parse_create, -d means database,
                        // while parse_modify and parse_add read -d as a datastore.
                        if (!val.isEmpty())
                            m_database = val;
                    }
                    break;
                case "--password":
                case "-p":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_pwd = args.get(i);
                    break;
                case "-r":
                case "--store":
                case "--cdcstore":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_storage_cab_name = args.get(i);
                        // Bit 0x100 set here together with a store name prevents the
                        // default-to-agent-name step after the loop.
                        m_selector |= 0x100L;
                    }
                    break;
                case "-s":
                case "--size":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        // The size is read as a signed int, and selector bit 0x4 flags it as
                        // supplied.
                        m_create_size = Integer.parseInt(val);
                        m_selector |= 0x4L;
                    }
                    break;
                case "-t":
                case "--type":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // The value is lowercased, so "DB2" and "Oracle" match. The error message
                        // for an unknown type therefore shows the lowercased text.
                        val = args.get(i).toLowerCase();
                        switch (val)
                        {
                        case "db2":
                            m_cdc_type = 2;
                            // db2, udb and oracle set type bit 0x1 and store bit 0x100. Without
                            // --store, "create -t db2 AG1" ends with m_selector 0x101 and
                            // m_storage_cab_name "AG1".
                            m_selector|= 0x1L
                                       | 0x100L;
                            break;
                        case "udb":
                            m_cdc_type = 5;
                            m_selector|= 0x1L
                                       | 0x100L;
                            break;
                        case "zlog":
                            // zlog sets only type bit 0x1, so no store name is defaulted for it.
                            m_cdc_type = 4;
                            m_selector|= 0x1L;
                            break;
                        case "oracle":
                            m_cdc_type = 1;
                            m_selector|= 0x1L
                                       | 0x100L;
                            break;
                        default:
                            // Reports the argument's index so set_error can point at the bad value
                            // rather than at --type.
                            rc = set_error("Invalid value " + val + " for --type : ", E_INVALID_ARGUMENT, args, i);
                            break;
                        }
                    }
                    break;
                case "--user":
                case "-u":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_user = args.get(i);
                    break;
                case "-z":
                case "--zlog":
                    // The zlog selector bit is set before the value check, so it is already set
                    // when the missing-argument error follows.
                    m_selector |= 0x400L;
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        if (m_streams == null)
                            m_streams = new ArrayList<CdcConfStreamDetail>();
                        // Create can only add streams, so each -z value becomes an ADD detail, in
                        // the order given.
                        CdcConfStreamDetail detail = new CdcConfStreamDetail(val, CdcConfStreamDetail.CDCCONF_STREAM_F_ADD);
                        m_streams.add(detail);
                    }
                    break;
                default:
                    // Unknown options fail at once. There is no partial match, so "--typ" does not
                    // stand for --type.
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                // Steps past the option, or past the value that the option's own i++ already moved
                // to. This keeps each value from being read again as an option or a name.
                ++i;
            }
            else if (m_name == null)
            {
                // The first bare word becomes the agent name. It may appear before, between or
                // after the options.
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        // This check runs only after a clean loop, so an earlier error is not replaced by the
        // missing-name error.
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        /* if the CDC store flag is set but no store name is given, use the agent name */
        if (rc == 0 && (m_selector & 0x100L) == 0x100L &&
                m_storage_cab_name == null)
        {
            // Example: "create --type udb MYAGENT" ends with the store name "MYAGENT". Passing
            // --store S keeps "S".
            m_storage_cab_name = m_name;
        }
        // The result is zero on success, otherwise the code from set_error.
        return rc;
    }

    /**
     * Parses "start". Unlike create, -p here means --paused rather than a password, and -t means
     * --time rather than --type.
     */
    private int parse_start(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                case "--safe-restart":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_safe_restart_text = args.get(i);
                        // Keeps the restart text as given, with selector bit 0x8 marking it
                        // present; the text is not parsed here.
                        m_selector |= 0x8L;
                    }
                    break;
                case "--paused":
                case "-p":
                    // Paused is a presence bit in m_selector, not a flags/mask pair, so there is
                    // no explicit "not paused".
                    m_selector |= 0x200L;
                    break;
                // Accepted but ignored. It takes no value, so a value written after --time would
                // be read as the agent name or as too many arguments.
                case "--time":
                case "-t":
                    break;
                // In start, the value goes into m_prefetch_count only; no selector bit is set.
                case "--prefetch-rows":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_prefetch_count = Integer.parseInt(args.get(i));
                    break;
                // SCN and LSN spellings share one text field. A later one overwrites the earlier,
                // and no selector bit marks it.
                case "--end-scn":
                case "--end-lsn":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_end_lsn_text = args.get(i);
                    }
                    break;
                case "--no-sql-filter":
                    // Bit 0x40 in flags and mask. parse_modify can also set it through
                    // --no-sql-filter and clear it through --sql-filter.
                    m_flags |= 0x40L;
                    m_mask |= 0x40L;
                    break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        // Returns rc straight from the loop.
        return rc;
    }

    /**
     * Parses "modify", the parser with the most options. It mixes m_flags/m_mask pairs,
     * m_vflags/m_vmask pairs, selector presence bits and "+"/"-" list entries, then requires an
     * agent name.
     */
    private int parse_modify(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;
        String val;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                case "--key":
                case "-k":
                    // Key type 0 (unset) or 1 (key) may take a key; type 2 means --target was
                    // already given. Example: "--target T --key K" fails at --key with
                    // E_INCOMPATIBLE_PARAMETER.
                    if (!(m_key_type == 0 || m_key_type == 1))
                        rc = set_error("--key is imcompatible with --target", E_INCOMPATIBLE_PARAMETER, args, i);
                    else
                    {
                        i++;
                        if (i >= args.size())
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                        else
                        {
                            // Unlike parse_add, a repeated --key here overwrites m_key and never
                            // builds m_keys.
                            m_key_type = 1;
                            m_key = args.get(i);
                        }
                    }
                    break;
                case "--datastore":
                case "--add-datastore":
                case "-d":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // Datastores to add get a "+" prefix, so "-d ds1 -r ds2" gives m_urls
                        // ["+ds1", "-ds2"] in command order.
                        if (m_urls == null)
                            m_urls = new ArrayList<String>();
                        m_urls.add("+"+args.get(i));
                    }
                    break;
                case "--remove-datastore":
                case "-r":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_urls == null)
                            m_urls = new ArrayList<String>();
                        // Removals share m_urls with additions and differ only by the "-" prefix.
                        m_urls.add("-"+args.get(i));
                    }
                    break;
                // Any of the four spellings sets the same log point text.
                case "--scn":
                case "--lsn":
                case "--rba":
                case "--log-point":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_log_point_last = args.get(i);
                    }
                    break;
                case "--password":
                case "-p":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_pwd = args.get(i);
                    break;
                case "--user":
                case "-u":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_user = args.get(i);
                    break;
                // Bit 0x2 is the active flag. --active sets it in both words, and --inactive
                // clears the value while still marking the mask.
                case "--active":
                case "-a":
                    m_flags |= 0x2L;
                    m_mask |= 0x2L;
                    break;
                case "--inactive":
                case "-i":
                    m_flags &= ~0x2L;
                    m_mask |= 0x2L;
                    break;
                case "--retry":
                    // Bit 0x8 in flags and mask. Both spellings of the negative form clear the
                    // value and set the mask.
                    m_flags |= 0x8L;
                    m_mask |= 0x8L;
                    break;
                case "--noretry":
                case "--no-retry":
                    m_flags &= ~0x8L;
                    m_mask |= 0x8L;
                    break;
                // Same parsing as in parse_start. The last occurrence wins.
                case "--prefetch-rows":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_prefetch_count = Integer.parseInt(args.get(i));
                    break;
                case "--target":
                    // Accepted when no key was given yet or the type is already 2. A conflict here
                    // reports E_INVALID_ARGUMENT, not the incompatible-parameter code used for
                    // --key.
                    if (!(m_key_type == 0 || m_key_type == 2))
                        rc = set_error("--target is imcompatible with --key", E_INVALID_ARGUMENT, args, i);
                    else
                    {
                        i++;
                        if (i >= args.size())
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                        else
                        {
                            m_key = args.get(i);
                            m_key_type = 2;
                        }
                    }
                    break;
                // Bits 0x80, 0x100 and 0x200 hold disable-insert, disable-update and
                // disable-delete. A set value bit means disabled.
                case "--disable-insert":
                    m_flags |= 0x80L;
                    m_mask |= 0x80L;
                    break;
                case "--disable-update":
                    m_flags |= 0x100L;
                    m_mask |= 0x100L;
                    break;
                case "--disable-delete":
                    m_flags |= 0x200L;
                    m_mask |= 0x200L;
                    break;
                // The enable forms clear the matching disable bit but still mark the mask, so
                // "--enable-insert" is sent as an explicit 0 for 0x80.
                case "--enable-insert":
                    m_flags &= ~0x80L;
                    m_mask |= 0x80L;
                    break;
                case "--enable-update":
                    m_flags &= ~0x100L;
                    m_mask |= 0x100L;
                    break;
                case "--enable-delete":
                    m_flags &= ~0x200L;
                    m_mask |= 0x200L;
                    break;
                // Bit 0x40000 has inverted sense: enabling continuous mining clears it, and
                // disabling it sets it.
                case "--enable-continuous-mining":
                    m_flags &= ~0x40000L;
                    m_mask |= 0x40000L;
                    break;
                case "--disable-continuous-mining":
                    m_flags |= 0x40000L;
                    m_mask |= 0x40000L;
                    break;
                // Same "+" entry format as --exclude-user in create.
                case "--add-excluded-user":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_users == null)
                            m_excluded_users = new ArrayList<String>();
                        String item = "+" + args.get(i);
                        m_excluded_users.add(item);
                    }
                    break;
                case "--remove-excluded-user":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_users == null)
                            m_excluded_users = new ArrayList<String>();
                        // A "-" prefix marks this entry as a removal. Add and remove entries share
                        // m_excluded_users in command order.
                        String item = "-" + args.get(i);
                        m_excluded_users.add(item);
                    }
                    break;
                case "--add-excluded-plan":
                case "--add-excluded-txn-id":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_plans == null)
                            m_excluded_plans = new ArrayList<String>();
                        String item = "+" + args.get(i);
                        m_excluded_plans.add(item);
                    }
                    break;
                case "--remove-excluded-plan":
                case "--remove-excluded-txn-id":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_plans == null)
                            m_excluded_plans = new ArrayList<String>();
                        String item = "-" + args.get(i);
                        m_excluded_plans.add(item);
                    }
                    break;
                case "--add-excluded-correlation-id":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_cids == null)
                            m_excluded_cids = new ArrayList<String>();
                        String item = "+" + args.get(i);
                        m_excluded_cids.add(item);
                    }
                    break;
                case "--remove-excluded-correlation-id":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_excluded_cids == null)
                            m_excluded_cids = new ArrayList<String>();
                        String item = "-" + args.get(i);
                        m_excluded_cids.add(item);
                    }
                    break;
                // Same first-character rule as in parse_create: values starting with N or n set
                // 0x400, and anything else clears it.
                case "--auto-exclude-plan":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        if (val.startsWith("N") || val.startsWith("n"))
                            m_flags |= 0x400L;
                        else
                            m_flags &= ~0x400L;
                        m_mask |= 0x400L;
                    }
                    break;
                // Zlog streams can be added here as well as removed. Both kinds share m_streams,
                // in command order.
                case "--add-zlog":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        if (m_streams == null)
                            m_streams = new ArrayList<CdcConfStreamDetail>();
                        CdcConfStreamDetail detail = new CdcConfStreamDetail(val, CdcConfStreamDetail.CDCCONF_STREAM_F_ADD);
                        m_streams.add(detail);
                    }
                    break;
                case "--remove-zlog":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        val = args.get(i);
                        if (m_streams == null)
                            m_streams = new ArrayList<CdcConfStreamDetail>();
                        // Uses the DELETE stream flag where --add-zlog uses ADD.
                        CdcConfStreamDetail detail = new CdcConfStreamDetail(val, CdcConfStreamDetail.CDCCONF_STREAM_F_DELETE);
                        m_streams.add(detail);
                    }
                    break;
                // Spelled without the trailing "s" that parse_create uses, but it fills the same
                // field and selector bit 0x1000.
                case "--commit-window":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_window_stck = Long.parseUnsignedLong(args.get(i));
                        m_selector |= 0x1000L;
                    }
                    break;
                case "--cache-size":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_cache_size = Integer.parseInt(args.get(i));
                        m_selector |= 0x2000L;
                    }
                    break;
                case "--cache-count":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_cache_count = Integer.parseInt(args.get(i));
                        m_selector |= 0x4000L;
                    }
                    break;
                // The thresholds stay -1 unless given, so any value written here, including 0,
                // replaces the default.
                case "--high-threshold":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_high_threshold = Integer.parseInt(args.get(i));
                    }
                    break;
                case "--low-threshold":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_low_threshold = Integer.parseInt(args.get(i));
                    }
                    break;
                // Unlike create, modify does not default the store name to the agent name when it
                // is absent.
                case "--cdcstore":
                case "--store":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_storage_cab_name = args.get(i);
                        m_selector |= 0x100L;
                    }
                    break;
                // Flags/mask pairs: capture-ddl is 0x2000, dict-from-redo-logs 0x4000 and
                // block-refresh 0x8000. The opposite option of each pair clears the value bit.
                case "--capture-ddl":
                    m_flags |= 0x2000L;
                    m_mask |= 0x2000L;
                    break;
                case "--no-capture-ddl":
                    m_flags &= ~0x2000L;
                    m_mask |= 0x2000L;
                    break;
                // Set means the dictionary comes from redo logs. --dict-from-online-catalog clears
                // the bit but keeps it marked in the mask.
                case "--dict-from-redo-logs":
                    m_flags |= 0x4000L;
                    m_mask |= 0x4000L;
                    break;
                case "--dict-from-online-catalog":
                    m_flags &= ~0x4000L;
                    m_mask |= 0x4000L;
                    break;
                // Set means refresh is blocked. --allow-refresh clears the bit and marks the mask.
                case "--block-refresh":
                    m_flags |= 0x8000L;
                    m_mask |= 0x8000L;
                    break;
                case "--allow-refresh":
                    m_flags &= ~0x8000L;
                    m_mask |= 0x8000L;
                    break;
                // A presence bit with no value: selector bit 0x80000.
                case "--reset-stats":
                    m_selector |= 0x80000L;
                    break;
                // Shares m_comment with --message in parse_other.
                case "--comment":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_comment = args.get(i);
                    }
                    break;
                case "--encryption":
                    m_vflags |= CDCCONF_HEADER_F_ENCRYPTION;
                    m_vmask |= CDCCONF_HEADER_F_ENCRYPTION;
                    break;
                case "--no-encryption":
                    m_vflags &= ~CDCCONF_HEADER_F_ENCRYPTION;
                    m_vmask |= CDCCONF_HEADER_F_ENCRYPTION;
                    break;
                // Unlike parse_create, no selector bit is set here. Only the text field carries
                // the value.
                case "--auth-keys-list":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_auth_key_list = args.get(i);
                    }
                    break;
                // Stored as given; nothing in this class checks the new name.
                case "--rename-to":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_rename_to = args.get(i);
                    }
                    break;
                case "--decryption-exit":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // An empty value leaves m_decryption_exit null, but selector bit 0x200000
                        // is still set. Example: --decryption-exit "" gives the bit with a null
                        // exit.
                        if (args.get(i).length() > 0)
                            m_decryption_exit = args.get(i);
                        m_selector |= 0x200000L;
                    }
                    break;
                case "--no-sql-filter":
                    m_flags |= 0x40L;
                    m_mask |= 0x40L;
                    break;
                case "--sql-filter":
                    m_flags &= ~0x40L;
                    m_mask |= 0x40L;
                    break;
                // Since --password and -p write the same m_pwd, the last of them supplies the
                // value. The PASSCMD bit stays set once --passcmd has been seen.
                case "--passcmd":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // the password field carries the command; the header flag marks it as such
                        m_pwd = args.get(i);
                        m_vflags |= CDCCONF_HEADER_F_PASSCMD;
                        m_vmask |= CDCCONF_HEADER_F_PASSCMD;
                    }
                    break;
                // Toggles bit 0x40 of the header flag pair, with the same flags/mask rule as
                // encryption.
                case "--enable-catchall":
                    m_vflags |= 0x40;
                    m_vmask |= 0x40;
                    break;
                case "--disable-catchall":
                    m_vflags &= ~0x40;
                    m_vmask |= 0x40;
                    break;
                // Bit 0x20000: --dynamic sets it, and --required or --static clear it. parse_add
                // sets the same bit with --pending.
                case "--dynamic":
                    m_flags |= 0x20000L;
                    m_mask |= 0x20000L;
                    break;
                case "--required":
                case "--static":
                    m_flags &= ~0x20000L;
                    m_mask |= 0x20000L;
                    break;
                // Stored as given, with no selector bit.
                case "--default-target-name":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_default_target = args.get(i);
                    break;
                case "--filter-list":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_filter_list = args.get(i);
                    break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        // Reported only when the loop ended cleanly.
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }

    /**
     * Parses "add". It accepts several --key options, datastores, active state, a log point and
     * the pending/required bit, then requires an agent name.
     */
    private int parse_add(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                case "--key":
                case "-k":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // Keys accumulate. "-k A -k B -k C" leaves m_key "A" and m_keys [A, B, C].
                        // A single -k leaves m_keys null.
                        m_key_type = 1;
                        if (m_key == null)
                            m_key = args.get(i);
                        else
                        {
                            // The list is created on the second key and seeded with m_key first,
                            // so it always starts with the first key given.
                            if (m_keys == null)
                            {
                                m_keys = new ArrayList<String>();
                                m_keys.add(m_key);
                            }
                            m_keys.add(args.get(i));
                        }
                    }
                    break;
                case "--datastore":
                case "--add-datastore":
                case "-d":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        if (m_urls == null)
                            m_urls = new ArrayList<String>();
                        m_urls.add("+"+args.get(i));
                    }
                    break;
                // Same 0x2 flag/mask handling as in parse_modify.
                case "--active":
                case "-a":
                    m_flags |= 0x2L;
                    m_mask |= 0x2L;
                    break;
                case "--inactive":
                case "-i":
                    m_flags &= ~0x2L;
                    m_mask |= 0x2L;
                    break;
                case "--scn":
                case "--lsn":
                case "--rba":
                case "--log-point":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_log_point_last = args.get(i);
                    }
                    break;
                // Sets bit 0x20000, which --required clears; the mask marks it either way.
                case "--pending":
                    m_flags |= 0x20000L;
                    m_mask |= 0x20000L;
                    break;
                case "--required":
                    m_flags &= ~0x20000L;
                    m_mask |= 0x20000L;
                break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }

    /**
     * Parses "remove". It takes only --key options, with the same accumulation into m_key and
     * m_keys as parse_add, plus the agent name.
     */
    private int parse_remove(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                case "--key":
                case "-k":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // Marks the key type as 1 on each key. The first value stays in m_key, and
                        // later ones push the list into m_keys.
                        m_key_type = 1;
                        if (m_key == null)
                            m_key = args.get(i);
                        else
                        {
                            if (m_keys == null)
                            {
                                m_keys = new ArrayList<String>();
                                m_keys.add(m_key);
                            }
                            m_keys.add(args.get(i));
                        }
                    }
                    break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }

    /**
     * Parses "disconnect". It takes an optional force bit and a target, plus the required agent
     * name.
     */
    private int parse_disconnect(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                case "--force":
                case "-f":
                    // Force sets bit 0x20 in m_flags only, without the mask bit that the
                    // flags/mask options elsewhere add.
                    m_flags |= 0x20L;
                    break;
                case "--target":
                case "-t":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // "all", in any letter case, leaves m_key null. Example: "-t ALL" keeps
                        // m_key null, while "-t tgt1" sets it to "tgt1".
                        if ("all".compareToIgnoreCase(args.get(i)) != 0)
                            m_key = args.get(i);
                    }
                    break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }

    /**
     * Parses "display" or "status", building m_display_flags on top of its 0x80 default, then
     * requires an agent name.
     */
    private int parse_display(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                case "--status":
                    // Example: the 0x80 default plus --status gives 0x82.
                    m_display_flags |= 0x2L;
                    break;
                case "--key":
                case "-k":
                    i++;
                    // The key value is consumed and discarded, so it is not read as the agent
                    // name.
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    break;
                case "--storage":
                case "--targets":
                case "--details":
                case "--diag":
                case "--diagnosis":
                    // All five spellings set the same bit, 0x200.
                    m_display_flags |= 0x200L;
                    break;
                case "--stats":
                case "--force":
                    // ignored
                    break;
                case "--zlog-stats":
                    // Bit 0x400 is ORed in with no mask step.
                    m_display_flags |= 0x400L;
                    break;
                case "--format":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        String format = args.get(i);
                        // The comparison is case-sensitive and exact; any other format value,
                        // including "JSON", is ignored without an error.
                        if ("json".compareTo(format) == 0)
                        {
                            // Clears bits 0x80, 0x100, 0x800, 0x4000 and 0x8000, then sets 0xc000.
                            // Example: 0x82 becomes 0x2, then 0xc002. A --details given before
                            // this survives as 0x200, because 0x200 lies outside the cleared set.
                            m_display_flags &= ~0xc980L;
                            m_display_flags |= 0xc000L;
                        }
                    }
                    break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }

    /**
     * Parses "refresh". It accumulates keys like parse_add and picks one isolation setting, then
     * requires an agent name.
     */
    private int parse_refresh(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                case "--key":
                case "-k":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        m_key_type = 1;
                        if (m_key == null)
                            m_key = args.get(i);
                        else
                        {
                            if (m_keys == null)
                            {
                                m_keys = new ArrayList<String>();
                                m_keys.add(m_key);
                            }
                            m_keys.add(args.get(i));
                        }
                    }
                    break;
                case "--with-ur":
                    // The group 0x70 is cleared first, so only one of the three options stays in
                    // effect. "--with-ur --with-rr" ends with 0x20.
                    m_extra_runtime_flags &= ~0x70;
                    m_extra_runtime_flags |= 0x10;
                    break;
                case "--with-cs":
                    m_extra_runtime_flags &= ~0x70;
                    m_extra_runtime_flags |= 0x40;
                    break;
                case "--with-rr":
                    m_extra_runtime_flags &= ~0x70;
                    m_extra_runtime_flags |= 0x20;
                    break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }

    /**
     * Parses "destroy": only the agent name is accepted, and any option is an error.
     */
    private int parse_destroy(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                // The switch holds only a default, so every argument that starts with "-" is an
                // unknown option.
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }

    /**
     * Shared by mount, pause, resume, stop, unmount, apply and migrate. Every option is accepted
     * for each of these actions; the action code alone tells them apart.
     */
    private int parse_other(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        String arg;

        while (rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if (arg.startsWith("-"))
            {
                switch (arg)
                {
                // Flush, failover and unmount are presence bits 0x10000, 0x20000 and 0x40000 in
                // m_selector.
                case "--flush":
                    m_selector |= 0x10000L;
                    break;
                case "--message":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // Uses the same field as --comment in parse_modify, so the text is written
                        // where store writes m_comment.
                        m_comment = args.get(i);
                    }
                    break;
                case "--failover":
                    m_selector |= 0x20000L;
                    break;
                case "--unmount":
                case "--umount":
                    // Both spellings set the same bit, matching the two action words that reach
                    // parse with code 12.
                    m_selector |= 0x40000L;
                    break;
                case "--at":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                    {
                        // Kept as text; it is not parsed here.
                        m_resume_at = args.get(i);
                    }
                    break;
                // Parsed with Integer.parseInt into m_wait, which store writes as an int after
                // m_comment.
                case "--delay":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_wait = Integer.parseInt(args.get(i));
                    break;
                // Sets m_key without touching m_key_type, unlike the --target in parse_modify.
                case "--target":
                    i++;
                    if (i >= args.size())
                        rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                    else
                        m_key = args.get(i);
                    break;
                default:
                    rc = set_error("Unknown option " + arg, E_UNKNOWN_OPTION, args, i);
                    break;
                }
                ++i;
            }
            else if (m_name == null)
            {
                m_name = arg;
                ++i;
            }
            else
                rc = set_error("Too many arguments", E_TOO_MANY_ARGUMENTS, args, i);
        }
        if (rc == 0 && m_name == null)
            rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);

        return rc;
    }
    
    /**
     * Returns every parsed field to the state a fresh constructor gives, including the -1
     * thresholds and the 0x80 display flags. It also clears the inherited error fields, so values
     * from one parse do not leak into the next.
     */
    private void cleanup()
    {
        m_name = null;
        m_action = 0;
        m_cdc_type = 0;
        m_database = null;
        m_plan = null;
        m_storage_cab_name = null;
        m_storage_cab_id = null;
        m_user = null;
        m_pwd = null;
        m_key = null;
        m_datastore_name = null;
        m_log_point_last = null;
        m_log_point_restart = null;
        m_urls = null;
        m_excluded_users = null;
        m_excluded_plans = null;
        m_excluded_cids = null;
        m_user_ptks = null;
        m_streams = null;
        m_keys = null;
        m_datastore_type = 0;
        m_key_type = 0;
        m_vflags = 0;
        m_vmask = 0;
        m_mask = 0;
        m_flags = 0;
        m_selector = 0;
        // Restores the constructor's display default rather than zero.
        m_display_flags = 0x80L;
        m_window_stck = 0;
        m_extra_runtime_flags = 0;
        m_create_size = 0;
        m_wait = 0;
        m_restart_time = 0;
        m_restart_accuracy = 0;
        m_prefetch_count = 0;
        m_cache_size = 0;
        m_cache_count = 0;
        // Restores -1 rather than zero, matching the constructor.
        m_low_threshold = -1;
        m_high_threshold = -1;
        m_safe_restart_text = null;
        m_end_lsn_text = null;
        m_start_lsn_text = null;
        m_resume_at = null;
        m_comment = null;
        m_auth_key_list = null;
        m_rename_to = null;
        m_decryption_exit = null;
        m_default_target = null;
        m_filter_list = null;
        // These two fields come from SqdConf and are cleared so an earlier error does not outlive
        // the reset.
        m_error_message = null;
        m_error_code = 0;
    }

    /**
     * Resets any previous result, maps the first word to an action code, and delegates to that
     * action's parser. It returns zero on success or an error code.
     */
    public int parse(ArrayList<String> args)
    {
        int rc = 0;

        // An empty list returns the code directly, without calling set_error, so no error message
        // is recorded.
        if (args.size() == 0)
            return E_MISSING_ACTION;

        // A previous call that matched a known action left m_action nonzero, so the object is
        // cleared before it is reused.
        if (m_action != 0)
            cleanup();

        // The action word is matched exactly and is case-sensitive, unlike the --type value in
        // create.
        String action = args.get(0);

        switch (action)
        {
        case "create":
            // store writes these codes as the second int. Mapping: create 1, add 3, modify 4,
            // remove 5, start 6, display 7, stop 8, pause 9, resume 10, mount 11, unmount 12,
            // apply 13, migrate 15, disconnect 17, refresh 18, destroy 21.
            m_action = 1;
            rc = parse_create(args);
            break;
        case "modify":
            m_action = 4;
            rc = parse_modify(args);
            break;
        case "add":
            m_action = 3;
            rc = parse_add(args);
            break;
        case "remove":
            m_action = 5;
            rc = parse_remove(args);
            break;
        case "mount":
            // mount and the other actions routed to parse_other share one option set.
            m_action = 11;
            rc = parse_other(args);
            break;
        case "start":
            m_action = 6;
            rc = parse_start(args);
            break;
        case "pause":
            m_action = 9;
            rc = parse_other(args);
            break;
        case "resume":
            m_action = 10;
            rc = parse_other(args);
            break;
        case "stop":
            m_action = 8;
            rc = parse_other(args);
            break;
        case "umount":
        case "unmount":
            m_action = 12;
            rc = parse_other(args);
            break;
        case "status":
        case "display":
            m_action = 7;
            rc = parse_display(args);
            break;
        case "apply":
            m_action = 13;
            rc = parse_other(args);
            break;
        case "migrate":
            m_action = 15;
            rc = parse_other(args);
            break;
        case "disconnect":
            m_action = 17;
            rc = parse_disconnect(args);
            break;
        case "refresh":
            m_action = 18;
            rc = parse_refresh(args);
            break;
        case "destroy":
            m_action = 21;
            rc = parse_destroy(args);
            break;
        // An unknown action leaves m_action at 0, and the remaining arguments are not examined.
        default:
            rc = set_error("Invalid action :" + action, E_INVALID_ACTION);
            break;
        }
        return rc;
    }
    
    /**
     * Writes the current fields into the given Message, or a new one if null, and returns it. The
     * order of the store calls fixes the field layout, so a reader must take the fields in the
     * same order. Adding, dropping or moving a call shifts every field after it.
     */
    public Message store(Message message)
    {
        // The caller may pass null; a new Message is made and returned.
        if (message == null)
        {
            message = new Message();
        }
        // Clears what the message held before, so the fields of an earlier store are not kept.
        message.reset();
        
        for ( int i=0; i < 2; i++ )  // stored twice; the message header is initialised after the first pass
        {
	        // Each pass starts with the flavor value, then the action code and the three long
	        // words.
	        message.storeInt(CDCCONF_ACTION_FLAVOR_CURRENT);
	        message.storeInt(m_action);
	        message.storeLong(m_selector);
	        message.storeLong(m_mask);
	        message.storeLong(m_flags);
	        message.storeInt(m_cdc_type);
	        message.storeInt(m_datastore_type);
	        message.storeInt(m_create_size);
	        // A zero long fills this slot; no field of this class supplies it.
	        message.storeLong(0);		// astck
	        
	        // Strings go through storeCString, null fields included, in the fixed order name,
	        // database, key, two log points, user and password.
	        message.storeCString(m_name);
	        message.storeCString(m_database);
	        message.storeCString(m_key);
	        message.storeCString(m_log_point_last);
	        message.storeCString(m_log_point_restart);
	        message.storeCString(m_user);
	        message.storeCString(m_pwd);
	
	        // Lists use one encoding: -1 for null, or the size written twice followed by the
	        // entries. Example: m_urls ["+ds1", "-ds2"] writes 2, 2, "+ds1", "-ds2".
	        if (m_urls == null)
	        {
	            message.storeInt(-1);
	        }
	        else
	        {
	            // The size goes out twice, back to back, before the entries.
	            message.storeInt(m_urls.size());
	            message.storeInt(m_urls.size());
	            for (String url : m_urls)
	            {
	                message.storeCString(url);
	            }
	        }
	        // These scalars come between the datastore list and the exclusion lists, in this
	        // order: prefetch count, display flags, key type, restart time, restart accuracy.
	        message.storeInt(m_prefetch_count);
	        // Written as a long, though the flags set here all fit in the low 16 bits.
	        message.storeLong(m_display_flags);
	        message.storeInt(m_key_type);
	        message.storeInt(m_restart_time);
	        message.storeInt(m_restart_accuracy);
	
	        // The three exclusion lists follow the same -1 or size-twice encoding, and their
	        // entries keep the "+" or "-" prefix.
	        if (m_excluded_users == null)
	        {
	            message.storeInt(-1);
	        }
	        else
	        {
	            message.storeInt(m_excluded_users.size());
	            message.storeInt(m_excluded_users.size());
	            for (String user : m_excluded_users)
	            {
	                message.storeCString(user);
	            }
	        }
	        if (m_excluded_plans == null)
	        {
	            message.storeInt(-1);
	        }
	        else
	        {
	            message.storeInt(m_excluded_plans.size());
	            message.storeInt(m_excluded_plans.size());
	            for (String user : m_excluded_plans)
	            {
	                message.storeCString(user);
	            }
	        }
	        if (m_excluded_cids == null)
	        {
	            message.storeInt(-1);
	        }
	        else
	        {
	            message.storeInt(m_excluded_cids.size());
	            message.storeInt(m_excluded_cids.size());
	            for (String user : m_excluded_cids)
	            {
	                message.storeCString(user);
	            }
	        }
	        // The plan name comes after all three exclusion lists, not next to the other strings.
	        message.storeCString(m_plan);
	
	        // Same -1 or size-twice header as the string lists, but each entry is written by
	        // CdcConfStreamDetail.store.
	        if (m_streams == null)
	        {
	            message.storeInt(-1);
	        }
	        else
	        {
	            message.storeInt(m_streams.size());
	            message.storeInt(m_streams.size());
	            for (CdcConfStreamDetail detail : m_streams)
	            {
	                // The stream detail writes its own fields into the same message, inline after
	                // the header.
	                CdcConfStreamDetail.store(message, detail);
	            }
	        }
	
	        // The commit window is written as a long, even when parseUnsignedLong produced a
	        // negative value from a large input.
	        message.storeLong(m_window_stck);
	        message.storeInt(m_cache_count);
	        message.storeInt(m_cache_size);
	        // Written as a short, the only two-byte field in the layout.
	        message.storeShort(m_ccsid);
	        // Both thresholds are -1 unless parse_modify set them.
	        message.storeInt(m_low_threshold);
	        message.storeInt(m_high_threshold);
	        message.storeCString(m_safe_restart_text);
	        message.storeCString(m_end_lsn_text);
	        message.storeCString(m_start_lsn_text);
	        message.storeCString(m_resume_at);
	        message.storeCString(m_comment);
	        message.storeInt(m_wait);
	
	        // With a single key, m_keys is null and -1 goes out here; the one key already went out
	        // as m_key.
	        if (m_keys == null)
	        {
	            message.storeInt(-1);
	        }
	        else
	        {
	            message.storeInt(m_keys.size());
	            message.storeInt(m_keys.size());
	            for (String key : m_keys)
	            {
	                message.storeCString(key);
	            }
	        }
	
	        // The auth key list precedes the header flag pair, and m_vmask is written before
	        // m_vflags.
	        message.storeCString(m_auth_key_list);
	        // m_vmask is written first, the reverse of the order in which the parsers set the
	        // pair.
	        message.storeInt(m_vmask);
	        message.storeInt(m_vflags);
	        message.storeCString(m_rename_to);
	        message.storeCString(m_decryption_exit);
	        message.storeInt(m_extra_runtime_flags);
	        message.storeCString(m_default_target);
	        message.storeCString(m_filter_list);
	        // Runs only when i is 0, so init happens once, between the two passes. The second pass
	        // then writes the same fields again after it.
	        if (i == 0)
	            message.init(CDCCONF_MESSAGE_T_ACTION, 0, (short)0);
        }
        // Returns the same instance that was passed in, or the new one created for a null
        // argument.
        return message;
    }

}
