/*
 * Parses a size such as "4M" into a count. Spaces are skipped, digits accumulate, and the first
 * other character ends parsing, setting a binary shift for G, M, K or k.
 */
package com.lanrarix.sqdata;

public class TypedNumber {
    long value;
    long org_value;
    int scale;

    public TypedNumber(String arg) {
        int len = arg.length();
        int i = 0;
        org_value = 0;
        scale = 0;
        while (i < len) {
            if (arg.charAt(i) == ' ') {
                ++i;
                continue;
            }
            else if (Character.isDigit(arg.charAt(i))) {
                org_value = org_value * 10 + ((long) arg.charAt(i) - '0');
                ++i;
                continue;
            }
            switch (arg.charAt(i)) {
                case 'G':
                    scale = 30;
                    break;
                case 'M':
                    scale = 20;
                    break;
                case 'k':
                case 'K':
                    scale = 10;
                    break;
                default:
                    break;
            }
            break;
        }
        // For "4 M": org_value 4, scale 20, value 4 << 20 = 4194304; "12x" gives 12, "1k5" gives
        // 1024, and an empty string gives 0.
        value = org_value << scale;
    }

    public long getValue() {
        return value;
    }

    public long getOrg_value() {
        return org_value;
    }

    public int getScale() {
        return scale;
    }

}
