/*
 * Builds a histogram of non-negative long samples over logarithmic buckets and renders it as text.
 * store updates a running count, a running sum and one per-bucket counter. toString reads those
 * three to print a header, the event count and average, then one line per bucket from the lowest
 * to the highest non-empty one, with its count, percentage and a star bar. Bucket i of counts is
 * labelled by g_logranges[i], so the two arrays must stay aligned.
 */
package com.lanrarix.sqdata.stats;

public class Log10Distribution {

    /**
     * Upper-bound labels, one per bucket: steps of the leading digit up to 900K, then one bucket
     * per decade from 1M, and a last bucket for 100G and above.
     */
    final static String g_logranges[] = {
            " <   1  ",
            " <   2  ",
            " <   3  ",
            " <   4  ",
            " <   5  ",
            " <   6  ",
            " <   7  ",
            " <   8  ",
            " <   9  ",
            " <  10  ",
            " <  20  ",
            " <  30  ",
            " <  40  ",
            " <  50  ",
            " <  60  ",
            " <  70  ",
            " <  80  ",
            " <  90  ",
            " < 100  ",
            " < 200  ",
            " < 300  ",
            " < 400  ",
            " < 500  ",
            " < 600  ",
            " < 700  ",
            " < 800  ",
            " < 900  ",
            " <   1K ",
            " <   2K ",
            " <   3K ",
            " <   4K ",
            " <   5K ",
            " <   6K ",
            " <   7K ",
            " <   8K ",
            " <   9K ",
            " <  10K ",
            " <  20K ",
            " <  30K ",
            " <  40K ",
            " <  50K ",
            " <  60K ",
            " <  70K ",
            " <  80K ",
            " <  90K ",
            " < 100K ",
            " < 200K ",
            " < 300K ",
            " < 400K ",
            " < 500K ",
            " < 600K ",
            " < 700K ",
            " < 800K ",
            " < 900K ",
            " <   1M ",
            " <  10M ",
            " < 100M ",
            " <   1G ",
            " <  10G ",
            " < 100G ",
            " >=100G"
    };

    String unit;
    String name;
    /**
     * store adds each accepted value to cumul_count and cumul_value. The average and percentages
     * use them, and while cumul_count is 0 only the header and separator are printed.
     */
    long cumul_count = 0;
    long cumul_value = 0;
    /**
     * Indexed by the bucket number computed in store; only indices 0 to 60 are filled and printed.
     */
    long[] counts = new long[62];

    public Log10Distribution(String name, String unit) {
        this.name = name;
        this.unit = unit;

    }

    public void store(long value) {
        if (value < 0) {
            // negative values are ignored
            return;
        }
        cumul_count++;
        cumul_value += value;
        // Counts how many times the value is divided by 10, which is its number of digits minus
        // one.
        int count = 0;
        // From 900000 upward the leading-digit formula would reach index 54 and beyond, so larger
        // values use fixed per-decade buckets starting at 54.
        if (value < 900000) {
            // bucket index: 9 buckets per decade, selected by the leading digit
            while (value >= 10) {
                value /= 10;
                count++;
            }
            // After the loop, value holds the leading digit, so the index is (digits - 1) * 9 +
            // digit. For example, 350 divides twice to 3, giving 2*9+3 = 21, labelled "< 400"; 7
            // stays at index 7, "< 8"; 0 lands in index 0, "< 1".
            counts[(int) (count * 9 + value)]++;
        } else if (value < 1000000) {
            counts[54]++;
        } else if (value < 10000000) {
            counts[55]++;
        } else if (value < 100000000) {
            counts[56]++;
        } else if (value < 1000000000) {
            counts[57]++;
        } else if (value < 10000000000L) {
            counts[58]++;
        } else if (value < 100000000000L) {
            counts[59]++;
        } else {
            counts[60]++;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        int imin = -1, imax = -1;

        sb.append("Stats ").append(name).append(" in ").append(unit).append('\n');
        if (cumul_count > 0) {
            sb.append("events: ").append(cumul_count).append(" avg: ").append((double) ((double) cumul_value) / cumul_count).append('\n');
            int i, j;
            // Finds the first and last non-empty buckets so that empty ranges at either end are
            // skipped; empty buckets between them are still printed.
            for (i = 0; i <= 60; i++) {
                if (counts[i] > 0) {
                    if (imin == -1) {
                        imin = i;
                    }
                    imax = i;
                }
            }
            if (imin != -1) {
                for (i = imin; i <= imax; i++) {
                    double ratio = (double) counts[i] / (double) cumul_count;
                    sb.append(String.format("%s : % 9d (% 6.2f%%) ", g_logranges[i], counts[i], (ratio * 100)));
                    // One star for each full 5 percent, truncated: a 37% bucket gets 7 stars, and
                    // one under 5% gets none.
                    for (j = 0; j < (int) (ratio * 20); j++) {
                        sb.append('*');
                    }
                    sb.append('\n');
                }
            }
        }
        // The separator is appended even when no events were stored.
        sb.append("-----------------\n");
        return sb.toString();
    }
}
