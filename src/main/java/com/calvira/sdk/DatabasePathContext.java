/*
 * Wraps a Context so every database lookup goes through getDatabasePath, which creates the parent
 * directory and an empty file when they are missing and then returns the path. Both
 * openOrCreateDatabase overloads open that file directly through SQLiteDatabase, so a helper built
 * on this context always reaches its database by this route.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public class DatabasePathContext extends ContextWrapper {
    public DatabasePathContext(Context context) {
        super(context);
    }
    @Override
    public File getDatabasePath(String name) {
        File file = super.getDatabasePath(name);
        // Creation runs only for a missing file; if createNewFile throws, the trace is printed and
        // the same path is still returned.
        if (!file.exists()) {
            File dbDir = file.getParentFile();
            if (!dbDir.exists()) {

                dbDir.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
