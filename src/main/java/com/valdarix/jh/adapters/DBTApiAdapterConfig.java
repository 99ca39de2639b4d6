/*
 * Static lookup tables that map an api id to a pair row. Each getter scans its table linearly and
 * returns the first row whose first element matches, or null when none does.
 */
package com.valdarix.jh.adapters;

public class DBTApiAdapterConfig {

    public static final int[][] DBT_VIDEO_INTERS_API_IDS = {
            {522, 22},
            {524, 24}
    };

    //参数： apiId  ， 广告网络id
    public static int[] getDbtVideoIntersApiIds(int adTypeid) {
        // Returns the table's own row rather than a copy, so writing into the result changes the
        // table; 524 gives {524, 24}.
        for (int[] ids : DBT_VIDEO_INTERS_API_IDS) {
            if (ids[0] == adTypeid) {
                return ids;
            }
        }
        return null;
    }

    public static final int[][] DBT_API_IDS = {
            {501, 2}, {502, 4}, {503, 5}, {504, 6}, {505, 7}, {506, 8}, {507, 9},
            {508, 10}, {509, 11}, {510, 12}, {511, 13}, {512, 14}, {513, 15}, {514, 16},
            {515, 17}, {516, 18}, {517, 1}, {518, 3}, {519, 19}, {520, 20}, {521, 21},
            {522, 22}, {523, 23}, {524, 24}, {525, 25}, {526, 26}, {527, 27}, {528, 28},
            {529, 29}, {530, 30}, {531, 31}, {532, 32}, {533, 33}, {534, 34}, {535, 35},
            {536, 36}, {537, 37}, {538, 38}, {539, 39}, {540, 40}
    };

    public static int[] getDbtApiIds(int adTypeid) {
        // Same scan over the larger table; 517 gives {517, 1}, and any id outside 501 to 540 gives
        // null.
        for(int[] ids : DBT_API_IDS) {
            if(ids[0] == adTypeid) {
                return ids;
            }
        }
        return null;
    }
}
