/*
 * Module identifiers that occupy the upper 16 bits of a return code, combined by
 * ErrorCode.makeErrorCode and read back by getModuleId.
 */
package com.lanrarix.sqdata;

public class ModuleId {
    public final static int NET = 0x00010000;
    public final static int CHAINE = 0x00070000;
    public final static int DEC = 0x000E0000;
    public final static int FILE = 0x00110000;
    public final static int MESSAGE = 0x00160000;
    /**
     * Shares MESSAGE's value, so codes from the two cannot be told apart by module.
     */
    public final static int SYNC = MESSAGE;
    public final static int NACL = 0x00340000;
    public final static int CFR = 0x00620000;
    public final static int SQDAEMON = 0x02080000;
    public final static int CDCSTORE = 0x020C0000;
    public final static int CDCCONF = 0x02020000;

    public final static int AGENT = 0x020A0000;

}
