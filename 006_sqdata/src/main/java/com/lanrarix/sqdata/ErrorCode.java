/*
 * Packs and unpacks int return codes: module id in the upper 16 bits, severity in bits 10-11 and
 * code in bits 0-9.
 */
package com.lanrarix.sqdata;

public class ErrorCode {
    public static final int WARNING = 1;
    public static final int SYSTEM_ERROR = 2;
    public static final int ERROR = 3;

    public static int getSeverity(int rc) {
        return (rc & 0x00000C00) >> 10;
    }

    public static int getModuleId(int rc) {
        return (rc & 0xffff0000);
    }

    public static int getCode(int rc) {
        return (rc & 0x000003ff);
    }

    /**
     * Inputs are ORed unmasked, so code must stay below 1024 and severity below 4 for the getters
     * to recover them; (0x00070000, 3, 256) gives 0x00070D00.
     */
    public static int makeErrorCode(int module_id, int severity, int code) {
        return (module_id | (severity << 10) | code);
    }
}
