/*
 * Recursive helpers that empty or measure the app's internal and external cache folders. clear
 * deletes children depth-first and reports whether every deletion succeeded; size adds up file
 * lengths.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtils {
    public static void clearInternalCache(Context context) {
        clear(context.getCacheDir());
    }

    // Deletes the folder and everything in it.
    public static void deleteFolder(String path) {
        if (path != null) {
            File dir = new File(path);
            clear(dir);
            // The folder itself can only be deleted after clear has emptied it.
            dir.delete();
        }
    }

    // Empties the internal and external cache folders; true when nothing is left.
    public static boolean clearAllCache(Context context) {
        boolean ok = clear(context.getCacheDir());
        // Both folders are always cleared, because the internal result is taken before the
        // external call.
        return clear(context.getExternalCacheDir()) && ok;
    }

    // Total size of the internal and external cache, as "0B", "12.0KB", "1.2MB", "1.0GB".
    public static String getCacheSize(Context context) throws Exception {
        // A null external cache folder, such as when storage is unavailable, counts as 0.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int i = 0;
        // 1,572,864 bytes gives 1536.0 KB, then 1.5, so "1.5MB". Sizes past the GB range stay in
        // GB, for example "2048.0GB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }

    private static boolean clear(File dir) {
        // A null folder or a plain file has nothing to clear and counts as success.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File f : files) {
            // The non-short-circuit & tries every file even after a failure. Children are cleared
            // first because a non-empty folder cannot be deleted.
            ok &= clear(f) & f.delete();
        }
        return ok;
    }

    private static long size(File f) {
        if (f == null) {
            return 0;
        }
        File[] files = f.listFiles();
        // listFiles returns null for a regular file, so its own length is used.
        if (files == null) {
            return f.length();
        }
        long total = 0;
        for (File child : files) {
            total += size(child);
        }
        return total;
    }
}
