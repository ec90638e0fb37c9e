/*
 * Empties the app's cache and files directories, drops every database and wipes every shared
 * preferences file. The two directories themselves are kept.
 */
package utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes what the app has stored.
 */
public class DataCleanManager {
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        // Each file is emptied through its SharedPreferences first, so that the copy the process
        // keeps in memory goes too.
        File[] prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (prefs != null) {
            for (File pref : prefs) {
                // Turns a file name such as game.xml into the preferences name game.
                String name = pref.getName().replaceFirst("\\.xml$", "");
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
                pref.delete();
            }
        }
    }

    /**
     * Recurses into subdirectories first because File.delete fails on a non-empty directory.
     * listFiles gives null for a missing or unreadable directory, which is then skipped.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
