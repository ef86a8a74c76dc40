/*
 * Database migration from schema 9 to 10 that creates the Preference key/value table, then runs
 * the work progress and work spec migrations in that order.
 */
package app.caltedor

import android.content.Context
import b2.WorkProgressMigration
import b2.WorkSpecMigration
import g1.Migration
import j1.SupportSQLiteDatabase

class PreferenceMigration(
    private val context: Context,
) :
    Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS makes this step harmless when the table is already there.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `Preference` (" +
                    "`key` TEXT NOT NULL, " +
                    "`long_value` INTEGER, " +
                    "PRIMARY KEY(`key`))"
        )
        WorkProgressMigration.migrate(context, db)
        WorkSpecMigration.migrate(context, db)
    }
}
