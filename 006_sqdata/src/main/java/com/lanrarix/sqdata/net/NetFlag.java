/*
 * Bit flags for network endpoints, where every constant except IP is a single distinct bit, so
 * flags combine with | and test with &.
 */
package com.lanrarix.sqdata.net;

public interface NetFlag {
    public static final int IPV4 = 1;
    public static final int IPV6 = 2;
    /**
     * IP is IPV4 | IPV6, that is 1 | 2 = 3, so (flags & IP) != 0 matches either address family.
     */
    public static final int IP = 3;
    public static final int UNIX = 4;
    public static final int SERVER = 8;
    public static final int CLIENT = 0x10;
    public static final int INETD = 0x20;
    public static final int SHUTDOWN = 0x100;
    public static final int MONO = 0x400;
    public static final int RUGGED = 0x800;
    public static final int THREADED = 0x1000;
    public static final int FILE = 0x2000;
    public static final int WORKER = 0x4000;
    public final static int AUTH_PENDING = 0x8000;
    public final static int AUTH = 0x10000;
    public final static int CLOEXEC = 0x20000;
    public final static int ALLOW_GUEST = 0x40000;
    public final static int LOOPBACK = 0x100000;
    public final static int NB = 0x200000;
    public final static int SERVER_NO_MONO = 0x400000;
    public final static int ENCRYPT = 0x800000;
    public final static int COMPRESS = 0x1000000;

}
