/*
 * Each public method builds a fresh StatFs for the chosen volume and turns its block counts into
 * bytes, so every call reads current figures.
 */
package com.torteren.each.one.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Size figures of a storage volume, read from StatFs. Index 0 is the device's main (shared)
 * storage; a higher index is the volume of the app's n-th external files folder (an SD card).
 */
public class StorageInfo {

    private static StatFs statFs(Context ctx, int index) {
        File dir = Environment.getExternalStorageDirectory();
        if (index > 0) {
            File[] dirs = ctx.getExternalFilesDirs(null);
            // An index past the end, or a null entry for a volume that is not available, falls
            // back to main storage, so the figures are then those of index 0.
            if (index < dirs.length && dirs[index] != null) {
                dir = dirs[index];
            }
        }
        return new StatFs(dir.getPath());
    }

    private static long total(StatFs fs) {
        return fs.getBlockCountLong() * fs.getBlockSizeLong();
    }

    private static long free(StatFs fs) {
        return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
    }

    /** Used space in percent of the total, 0 when the total is unknown. */
    public static int getUsagePercent(Context ctx, int index) {
        StatFs fs = statFs(ctx, index);
        long total = total(fs);
        // Integer division truncates: 64 GiB total with 16 GiB free gives 48*100/64 = 75.
        return total <= 0 ? 0 : (int) ((total - free(fs)) * 100 / total);
    }

    public static String getFreeSpace(Context ctx, int index) {
        return FileUtils.formatSize(free(statFs(ctx, index)));
    }

    public static String getUsedSpace(Context ctx, int index) {
        StatFs fs = statFs(ctx, index);
        return FileUtils.formatSize(total(fs) - free(fs));
    }
}
