/*
 * Turns a command-style argument list for one store action (create, modify, add, or
 * display/status) into fields, then serializes those fields into a Message. parse reads the action
 * word at index 0, resets state left by an earlier parse, and dispatches to one sub-parser. The
 * sub-parser walks the remaining arguments and collects the name, alias, memory limit, flags,
 * display bits and a list of data-path templates. Errors go through the inherited set_error, and
 * the first non-zero code stops parsing and is returned. store reads whatever the last parse left
 * and writes it in a fixed field order.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.TypedNumber;
import com.lanrarix.sqdata.message.Message;

import java.util.ArrayList;

/**
 * Extends SqdConf, which supplies set_error and the m_error_message and m_error_code fields that
 * cleanup clears.
 */
public class CdcStoreAction extends SqdConf
{
    /**
     * The error codes share the same first two makeErrorCode arguments and differ only in the
     * last, 0x101 through 0x109; parse returns them either directly or through set_error.
     */
    public static final int E_MISSING_ACTION = ErrorCode.makeErrorCode(0x020C0000,3,0x101);
    public static final int E_INVALID_ACTION = ErrorCode.makeErrorCode(0x020C0000,3,0x102);
    public static final int E_TOO_MANY_ARGUMENTS = ErrorCode.makeErrorCode(0x020C0000,3,0x103);
    public static final int E_MISSING_AGENT_NAME = ErrorCode.makeErrorCode(0x020C0000,3,0x104);
    public static final int E_MISSING_ARGUMENT  = ErrorCode.makeErrorCode(0x020C0000,3,0x105);
    public static final int E_UNKNOWN_OPTION = ErrorCode.makeErrorCode(0x020C0000,3,0x106);
    public static final int E_INVALID_ARGUMENT = ErrorCode.makeErrorCode(0x020C0000,3,0x107);
    public static final int E_INCOMPATIBLE_PARAMETER = ErrorCode.makeErrorCode(0x020C0000,3,0x108);
    public static final int E_MISSING_PARAMETER = ErrorCode.makeErrorCode(0x020C0000,3,0x109);

    /**
     * Written first in every serialized body by store, ahead of the action code.
     */
    private static final int CDCSTORE_ACTION_FLAVOR_CURRENT = 0x7F000100;

    /**
     * Message type passed to message.init between the two serialization passes in store.
     */
    private static final int CDCSTORE_MESSAGE_T_ACTION = 0x020C0008;

    /**
     * One data path with its log-file and block counts; a count of -1 or 0 is treated as unset and
     * can still be filled by adjustTemplate.
     */
    private static class VFileTemplate

    {
        String path;
        int nb_logfiles;
        int nb_blocks;
        VFileTemplate(String path,int nb_logfiles,int nb_blocks) {
            this.path = path;
            this.nb_logfiles = nb_logfiles;
            this.nb_blocks = nb_blocks;
        }
        /**
         * Fills in only counts that are still unset (<= 0), and only with positive values, so the
         * first positive value a template gets is kept: after -d /a -n 2 -n 5 the template for /a
         * keeps 2 log files.
         */
        public void adjustTemplate(int nb_logfiles, int nb_blocks)

        {
            if( nb_logfiles > 0 && this.nb_logfiles <= 0)
                this.nb_logfiles = nb_logfiles;
            if( nb_blocks > 0 && this.nb_blocks <= 0)
                this.nb_blocks = nb_blocks;
        }

        /**
         * Writes the path, the log-file count and the block count in that order, the per-template
         * layout store relies on.
         */
        public void store(Message message)
        {
            message.storeCString(path);
            message.storeInt(nb_logfiles);
            message.storeInt(nb_blocks);
        }
    }
    private String                  m_name;
    private String                  m_alias;
    private ArrayList<VFileTemplate> m_templates;
    /**
     * Zero until parse recognizes an action word; a non-zero value tells the next parse call to
     * run cleanup first.
     */
    int                              m_action;
    /**
     * Bit set holding CDCSTORE_ACTION_F_RESET_STATS, which only --reset-stats in modify sets;
     * store sends it as a long.
     */
    long                             m_flags;
    final static long CDCSTORE_ACTION_F_RESET_STATS = 1;

    /**
     * Starts at 0x80 in both the constructor and cleanup; parse_display ORs further bits into it.
     */
    long m_display_flags;
    /**
     * -1 means no --memory option was given; otherwise it is at least 4.
     */
    int m_max_mapped_blocks;

    /**
     * Sets the same non-zero defaults that cleanup restores; the other fields start at zero or
     * null.
     */
    CdcStoreAction()
    {
        m_max_mapped_blocks = -1;
        m_display_flags = 0x80;
    }

    /**
     * Creates the template list on first use even when no path is given, so an -n or -b before any
     * -d leaves an empty, non-null list. With a path, it appends a template carrying the counts
     * seen so far. Without one, it pushes the counts into every existing template through
     * adjustTemplate.
     */
    private void adjust_templates(String path, int nb_logfiles, int nb_blocks)

    {
        if( m_templates == null)
            m_templates = new ArrayList<VFileTemplate>();

        if( path != null)
        {
            VFileTemplate vf = new VFileTemplate(path,nb_logfiles,nb_blocks);
            m_templates.add(vf);
        }
        else
        {
            for( VFileTemplate vf : m_templates)
            {
                vf.adjustTemplate(nb_logfiles,nb_blocks);
            }
        }
    }
    /**
     * Restores every field that parse sets to its constructor default, including the inherited
     * error fields, so a reused object does not mix the results of two commands.
     */
    private void cleanup() {
        m_name = null;
        m_alias = null;
        m_action = 0;
        m_templates = null;
        m_flags = 0;
        m_display_flags = 0x80;
        m_max_mapped_blocks = -1;
        m_error_message = null;
        m_error_code = 0;
    }
    /**
     * Index 0 holds the action word, so scanning starts at 1; the first bare argument becomes the
     * name and a second is rejected. Requires a name and at least one -d, then fills in defaults
     * for counts never given. Example: create s -d /a -b 16 -d /b makes /a(-1,-1), raises it to
     * (-1,16), then adds /b(-1,16); -n never appeared, so both end with 1 log file and 16 blocks.
     */
    private int parse_create(ArrayList<String> args)
    {
        int i =1;
        int rc = 0;
        int nb_blocks = -1;
        int nb_files = -1;
        String arg;

        // The loop stops at the first non-zero rc, so only the first error is reported.
        while(rc == 0 && i < args.size()) {
            arg = args.get(i);
            if( arg.startsWith("-") )
            {
                switch (arg) {
                    case "--data-path":
                    case "-d":
                        i++;
                        // A missing option value sets rc, and the shared i++ after the switch is
                        // followed by the loop ending on that rc.
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        adjust_templates(args.get(i), nb_files, nb_blocks);
                        break;
                    case "--number-of-logfiles":
                    case "-n":

                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        // Integer.parseInt throws NumberFormatException on a non-numeric value,
                        // which leaves parse as an exception instead of becoming an error code.
                        nb_files = Integer.parseInt(args.get(i));
                        // nb_files is also kept locally, so templates added by a later -d start
                        // with this count.
                        adjust_templates(null, nb_files, nb_blocks);
                        break;
                    case "--number-of-blocks":
                    case "-b":
                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        nb_blocks = Integer.parseInt(args.get(i));
                        adjust_templates(null, nb_files, nb_blocks);
                        break;
                    case "--alias":
                    case "-a":
                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        m_alias = args.get(i);
                        break;
                    case "--memory":
                        i++;
                        if( i >= args.size())
                        {
                            rc = set_error("Missing argument for " + arg,E_MISSING_ARGUMENT,args,i);
                            break;
                        }
                        // The parsed value is divided into 8 MiB units (8*1048576 bytes) with
                        // integer division and raised to a minimum of 4: 100000000 gives 11, and
                        // anything under 33554432 gives 4.
                        TypedNumber tn = new TypedNumber(args.get(i));
                        m_max_mapped_blocks = (int)(tn.getValue() / (8*1048576));
                        if( m_max_mapped_blocks < 4)
                            m_max_mapped_blocks = 4;
                        break;
                    default:
                        rc = set_error("Unknown option " + arg,E_UNKNOWN_OPTION,args,i);
                }
                i++;
            }
            else if( m_name == null)
            {
                m_name = arg;
                i++;
            }
            else
            {
                rc = set_error("Too many arguments",E_TOO_MANY_ARGUMENTS,args,i);
            }
        }
        if( rc == 0)
        {
            if( m_name == null) {
                rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);
            }
        }
        if( rc == 0)
        {
            // The size test is needed because an -n or -b without any -d leaves an empty, non-null
            // list.
            if(m_templates == null || m_templates.size() < 1)
                rc = set_error("Missing --data-path/-d",E_MISSING_PARAMETER);
            else
            {
                // A -1 means the option never appeared, so defaults of 8 blocks and 1 log file are
                // pushed only into template counts that are still unset. An explicitly given
                // value, even 0, skips the default.
                if(nb_blocks == -1)
                    adjust_templates(null,-1,8);
                if( nb_files == -1)
                    adjust_templates(null,1,-1);
            }
        }
        return rc;
    }

    /**
     * Takes the create options plus --reset-stats, but a data path is optional here. With no -d,
     * m_templates stays null and store writes -1. If an -n or -b came without -d, the list is
     * empty and store writes two zero counts and no templates.
     */
    private int parse_modify(ArrayList<String> args)
    {
        int i =1;
        int rc = 0;
        int nb_blocks = -1;
        int nb_files = -1;
        String arg;

        while(rc == 0 && i < args.size()) {
            arg = args.get(i);
            if( arg.startsWith("-") )
            {
                switch (arg) {
                    case "--data-path":
                    case "-d":
                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        adjust_templates(args.get(i), nb_files, nb_blocks);
                        break;
                    case "--alias":
                    case "-a":
                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        m_alias = args.get(i);
                        break;
                    case "--reset-stats":
                        // The only option that sets m_flags.
                        m_flags |= CDCSTORE_ACTION_F_RESET_STATS;
                        break;
                    case "--exclude-user":
                        break;
                    case "--memory":
                        i++;
                        if( i >= args.size())
                        {
                            rc = set_error("Missing argument for " + arg,E_MISSING_ARGUMENT,args,i);
                            break;
                        }
                        TypedNumber tn = new TypedNumber(args.get(i));
                        m_max_mapped_blocks = (int)(tn.getValue() / (8*1048576));
                        if( m_max_mapped_blocks < 4)
                            m_max_mapped_blocks = 4;
                        break;
                    case "--number-of-logfiles":
                    case "-n":

                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        nb_files = Integer.parseInt(args.get(i));
                        adjust_templates(null, nb_files, nb_blocks);
                        break;
                    case "--number-of-blocks":
                    case "-b":
                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        nb_blocks = Integer.parseInt(args.get(i));
                        adjust_templates(null, nb_files, nb_blocks);
                        break;
                    default:
                        rc = set_error("Unknown option " + arg,E_UNKNOWN_OPTION,args,i);
                }
                i++;
            }
            else if( m_name == null)
            {
                m_name = arg;
                i++;
            }
            else
            {
                rc = set_error("Too many arguments",E_TOO_MANY_ARGUMENTS,args,i);
            }
        }
        if( rc == 0)
        {
            if( m_name == null) {
                rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);
            }
        }
        if( rc == 0)
        {
            // Defaults are applied only when templates were actually given.
            if(m_templates != null && m_templates.size() > 0)
            {
                if(nb_blocks == -1)
                    adjust_templates(null, -1, 8);
                if(nb_files == -1)
                    adjust_templates(null, 1, -1);
            }
        }
        return rc;
    }
    /**
     * Parse an add command
     *
     */
    private int parse_add(ArrayList<String> args)
    {
        int i = 1;
        int rc = 0;
        int nb_blocks = -1;
        int nb_files = -1;
        String arg;

        while(rc == 0 && i < args.size()) {
            arg = args.get(i);
            if( arg.startsWith("-") )
            {
                switch (arg) {
                    case "--data-path":
                    case "-d":
                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        adjust_templates(args.get(i), nb_files, nb_blocks);
                        break;
                    case "--number-of-logfiles":
                    case "-n":

                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        nb_files = Integer.parseInt(args.get(i));
                        adjust_templates(null, nb_files, nb_blocks);
                        break;
                    case "--number-of-blocks":
                    case "-b":
                        i++;
                        if (i >= args.size()) {
                            rc = set_error("Missing argument for " + arg, E_MISSING_ARGUMENT, args, i);
                            break;
                        }
                        nb_blocks = Integer.parseInt(args.get(i));
                        adjust_templates(null, nb_files, nb_blocks);
                        break;
                    default:
                        rc = set_error("Unknown option " + arg,E_UNKNOWN_OPTION,args,i);
                }
                i++;
            }
            else if( m_name == null)
            {
                m_name = arg;
                i++;
            }
            else
            {
                rc = set_error("Too many arguments",E_TOO_MANY_ARGUMENTS,args,i);
            }
        }
        if( rc == 0) {
            if (m_name == null) {
                rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);
            }
        }
        if( rc == 0)
        {
            if(m_templates == null || m_templates.size() < 1)
                rc = set_error("Missing --data-path/-d",E_MISSING_PARAMETER);
            else
            {
                if(nb_blocks == -1)
                    adjust_templates(null,-1,8);
                if( nb_files == -1)
                    adjust_templates(null,1,-1);
            }
        }
        return rc;
    }
    /**
     * Accepts only a name and options that OR bits into m_display_flags on top of the 0x80
     * default; every detail alias sets the same 0x200 bit. Templates are never touched, so after a
     * fresh object or cleanup, store sends -1 for them.
     */
    private int parse_display(ArrayList<String> args)

    {
        int i = 1;
        int rc = 0;
        String arg;
        while( rc == 0 && i < args.size())
        {
            arg = args.get(i);
            if( arg.startsWith("-") )
            {
                switch(arg)
                {
                    case "--status":
                        m_display_flags |= 2;
                        break;
                    case "--storage":
                    case "--targets":
                    case "--details":
                    case "--diag":
                    case "--diagnosis":
                        m_display_flags |= 0x200;
                        break;
                    case "--stats":
                        break;
                    case "--format":
                        i++;
                        if( i >= args.size()) {
                            rc = set_error("Missing argument for " + arg,E_MISSING_ARGUMENT,args,i);
                            break;
                        }
                        String format = args.get(i);
                        // Only the exact value json adds 0xC000; any other format string is
                        // consumed and leaves the flags unchanged.
                        if( "json".compareTo(format) == 0)
                            m_display_flags |= 0xC000;
                        break;
                    default:
                        rc = set_error("Unknown option " + arg,E_UNKNOWN_OPTION,args,i);
                }
                i++;
            }
            else if( m_name == null)
            {
                m_name = arg;
                i++;
            }
            else
            {
                rc = set_error("Too many arguments",E_TOO_MANY_ARGUMENTS,args,i);
            }
        }
        if( rc == 0)
        {
            if( m_name == null) {
                rc = set_error("Missing agent name", E_MISSING_AGENT_NAME);
            }
        }
        return rc;
    }
    /**
     * Parse a store action command
     * @param args
     * @return
     */
    public int parse(ArrayList<String> args)
    {
        String action;
        int rc = 0;
        // Returned directly, without set_error, so no error message is recorded for an empty list.
        if( args.size() == 0)
            return E_MISSING_ACTION;
        // Only an object that was already parsed needs resetting; a fresh one already holds
        // constructor defaults.
        if( m_action != 0)
            cleanup();

        action = args.get(0);
        switch(action)
        {
            case "create":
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
            case "display":
            case "status":
                m_action = 7;
                rc = parse_display(args);
                break;
            default:
                rc = set_error("Invalid action :" + action, E_INVALID_ACTION);
        }
        return rc;
    }

    /**
     * Store the message to a Message object
     * @param message Message object to store the action to. If null a new is allocated
     * @return pointer to the Message object
     */
    public Message store(Message message)
    {
        if(message == null)
            message = new Message();
        message.reset();
        for(int i=0;i<2;i++)
        {
            message.storeInt(CDCSTORE_ACTION_FLAVOR_CURRENT);
            message.storeInt(m_action);
            message.storeLong(m_flags);
            message.storeLong(m_display_flags);
            // This is -1 when --memory was not given.
            message.storeInt(m_max_mapped_blocks);
            message.storeCString(m_name);
            message.storeCString(m_alias);
            // A null list is sent as the single count -1; a list, even an empty one, sends its
            // size twice, followed by each template.
            if( m_templates == null)
            {
                message.storeInt(-1);
            }
            else
            {
                message.storeInt(m_templates.size());
                message.storeInt(m_templates.size());
                for(VFileTemplate vf : m_templates)
                {
                    vf.store(message);
                }
            }
            if( i == 0)
            {
                message.init(CDCSTORE_MESSAGE_T_ACTION,0,(short)0);
            }
        }
        return(message);
    }
}
