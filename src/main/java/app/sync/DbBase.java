/*
 * Lazily creates one process-wide helper and writable database, kept in static fields shared by
 * every subclass. Call open before any use of database.
 */
package app.sync;

import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;

public abstract class DbBase {
    protected static DatabaseHelper dbHelper;
    protected static SQLiteDatabase database;

    // The shared database stays open; nothing is released here.
    protected static void release() {
    }

    protected static void open() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper();
        }
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }
}
