/*
 * Creates and migrates the app's on-device SQLite database through Android's SQLiteOpenHelper,
 * covering products, annotations, bookmarks, downloads, library categories, notifications and
 * cached request tags. On a fresh install the framework calls onCreate, which builds tables
 * straight from the shared create helpers. When the stored schema version is lower than
 * DATABASE_VERSION, the framework calls onUpgrade instead. onUpgrade runs its version-guarded
 * steps top to bottom, so an old install replays every later step in ascending order. Some upgrade
 * steps call the same create helpers, so those helpers must describe the current schema;
 * tableExists lets one step rename a table only if that table is present.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.utils.EncryptionUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "taldeDorDB";
    /**
     * Raising this value makes the framework call onUpgrade with the stored version as oldVersion.
     * A block guarded by oldVersion < N runs for every upgrade that starts below N, so a new step
     * should use the new version number as N.
     */
    private static final int DATABASE_VERSION = 59;

    public DatabaseHelper() {
        // The null cursor factory selects the default cursor implementation; the context comes
        // from the application class's static accessor.
        super(PlayerApp.getAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createOnlineProductTable(SQLiteDatabase database) {
        // Holds the same leading columns as product. In SQLite a unique index treats NULLs as
        // distinct, so rows with a NULL user_id never collide on (user_id, path).
        database.execSQL("CREATE TABLE online_product (_id INTEGER NOT NULL, name TEXT DEFAULT '', sub_title TEXT DEFAULT '', author TEXT DEFAULT '', content_id INTEGER NOT NULL, format_id INTEGER NOT " +
                "NULL, user_id TEXT, abn INTEGER DEFAULT 0, key TEXT DEFAULT '', path TEXT DEFAULT '', create_date TEXT DEFAULT '', attributes TEXT DEFAULT '', hash_code TEXT DEFAULT '' ,activation_type INTEGER " +
                "DEFAULT 0);");
        database.execSQL("CREATE UNIQUE INDEX unique_product_path ON online_product (user_id ASC, path ASC)");
    }


    private void createProductTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE product (_id INTEGER NOT NULL, name TEXT DEFAULT '', sub_title TEXT DEFAULT '', author TEXT DEFAULT '', content_id INTEGER NOT NULL, format_id INTEGER NOT " +
                "NULL, user_id TEXT, abn INTEGER DEFAULT 0, key TEXT DEFAULT '', path TEXT DEFAULT '', create_date TEXT DEFAULT '', attributes TEXT DEFAULT '', hash_code TEXT DEFAULT '', activation_type INTEGER " +
                "DEFAULT 0, type TEXT DEFAULT '', play_limit TEXT DEFAULT '', time_limit_ms TEXT DEFAULT '', page_limit TEXT DEFAULT '', finish_date TEXT DEFAULT '');");
        // Inserting a second product with the same (user_id, abn) pair fails; the version-53 copy
        // filters its rows so it never hits this index.
        database.execSQL("CREATE UNIQUE INDEX unique_product_user ON product (user_id ASC, abn ASC)");
    }

    public void createAnnotationTable(SQLiteDatabase database) {
        // The product_id index serves lookups of all annotations for one product; id is assigned
        // by AUTOINCREMENT, so callers do not supply it.
        database.execSQL("CREATE TABLE annotation (id INTEGER PRIMARY KEY AUTOINCREMENT, product_id INTEGER NOT NULL, hash_code TEXT DEFAULT '', user_id TEXT, " +
                "type INTEGER DEFAULT -1, page INTEGER NOT NULL, annot_start INTEGER NOT NULL, annot_end INTEGER NOT NULL, annot_text TEXT NOT NULL, sentence INTEGER NOT NULL, " +
                "selection_text TEXT NOT NULL, state INTEGER, action TEXT DEFAULT '', version INTEGER DEFAULT 0);");
        database.execSQL("CREATE INDEX annot_product_id ON annotation (product_id)");
    }

    public void createBookmarkTable(SQLiteDatabase database) {
        // Has no primary key or index, so duplicate bookmark rows are not rejected by the schema.
        database.execSQL("CREATE TABLE bookmark (product_id INTEGER NOT NULL, hash_code TEXT DEFAULT '', user_id TEXT, " +
                "page INTEGER NOT NULL, content TEXT NOT NULL, audio_position INTEGER, audio_length INTEGER, state INTEGER,action TEXT DEFAULT '', version INTEGER DEFAULT 0);");
    }

    /**
     * The table name is a parameter so the version-51 step can build a fresh copy named download1
     * before swapping it in. The column order here decides how INSERT ... SELECT * maps values,
     * because that copy goes by position.
     */
    public void createDownloadTable(SQLiteDatabase database, String table) {
        database.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY " +
                "AUTOINCREMENT,product_id INTEGER NOT NULL,content_id INTEGER NOT NULL,format_id INTEGER NOT NULL,user_id TEXT, " +
                "title TEXT DEFAULT '',size INTEGER DEFAULT 0,status INTEGER DEFAULT 0,path TEXT NOT " +
                "NULL,upload_progress INTEGER DEFAULT 0,type INTEGER DEFAULT 300,url MEDIUMTEXT DEFAULT '',chapter_number INTEGER DEFAULT -1);");
    }

    public void createLibraryCategoryTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE library_category (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name TEXT DEFAULT '', " + "product_list_id TEXT DEFAULT '', " + "product_list_abn TEXT DEFAULT '');");
    }

    public void createNotificationTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE notification (id INTEGER NOT NULL, " +
                "is_public BOOLEAN DEFAULT 1, " +
                "user_id INTEGER DEFAULT 0, " +
                "subject TEXT DEFAULT '', " +
                "body TEXT DEFAULT '', " +
                "is_online BOOLEAN DEFAULT 0, " +
                "display_type INTEGER DEFAULT 0, " +
                "status_read INTEGER DEFAULT 0, " +
                "status_notify INTEGER DEFAULT 0, " +
                "create_date TEXT DEFAULT '', " +
                "big_pic_url TEXT DEFAULT '');");
    }

    public void createRequestCacheTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE request_cache (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "etag TEXT NOT NULL, " + "request_url TEXT NOT NULL, " +
                "cache_date TIMESTAMP NOT NULL DEFAULT " + "CURRENT_TIMESTAMP);");
        // Refreshes cache_date whenever a row changes. The trigger's own UPDATE on the same table
        // does not fire it again, because SQLite leaves recursive triggers off by default.
        database.execSQL(
                "CREATE  TRIGGER update_time_trigger AFTER UPDATE ON request_cache FOR EACH ROW  BEGIN UPDATE  request_cache SET cache_date = CURRENT_TIMESTAMP WHERE _id = old._id; END");
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        // A fresh install gets the current schema directly, and no upgrade step runs afterwards.
        createProductTable(database);
        createOnlineProductTable(database);
        createLibraryCategoryTable(database);
        createNotificationTable(database);
        createDownloadTable(database, "download");
        createRequestCacheTable(database);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Worked case: upgrading from 30 skips this block and the <23 to <29 blocks, then runs
        // every block from <31 onward (except the version-48 branch), ending with <59.
        if (oldVersion < 22) createLibraryCategoryTable(database);
        if (oldVersion < 23) {
            database.execSQL("ALTER TABLE product ADD COLUMN hash_code TEXT DEFAULT ''");
            database.execSQL("DROP TABLE annotation");
            database.execSQL("DROP TABLE bookmark");
            createAnnotationTable(database);
            createBookmarkTable(database);
        }
        // If existing rows already share a (user_id, abn) pair, index creation throws. The
        // fallback then deletes every product row, so the second attempt succeeds on an empty
        // table.
        if (oldVersion < 25) {
            try {
                database.execSQL("CREATE UNIQUE INDEX unique_product_user ON product (user_id ASC, abn ASC)");
            } catch (SQLException e) {
                database.execSQL("delete from product");
                database.execSQL("CREATE UNIQUE INDEX unique_product_user ON product (user_id ASC, abn ASC)");
            }
        }
        // Only stored versions 22 through 25 re-encode the key column. Each row's key is passed
        // through encryptEcbString and written back, with the update matched on that row's _id and
        // user_id.
        if (oldVersion > 21 && oldVersion < 26) {
            Cursor cursor = database.query("product", new String[]{"_id", "user_id", "key"}, null, null, null, null, null);
            // On an empty result, moveToFirst leaves the cursor past the end, so isAfterLast is
            // true at once and the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String key = EncryptionUtils.encryptEcbString(cursor.getString(2));
                ContentValues values = new ContentValues();
                values.put("key", key);
                String userId = cursor.getString(1);
                database.update("product", values, "_id=? AND user_id=?", new String[]{cursor.getString(0), userId == null ? "null" : userId});
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (oldVersion < 28) {
            // The rename happens only when the older temp_download table is present; otherwise
            // this step does nothing.
            if (tableExists(database, "temp_download")) {
                database.execSQL("ALTER TABLE temp_download RENAME TO download");
            }
        }
        if (oldVersion < 29) {
            database.execSQL("DROP TABLE notification");
            createNotificationTable(database);
        }
        if (oldVersion < 31) {
            database.execSQL("ALTER TABLE notification ADD COLUMN status_notify INTEGER DEFAULT 0");
        }
        if (oldVersion < 32) {
            database.execSQL("ALTER TABLE notification ADD COLUMN user_id INTEGER DEFAULT 0");
        }
        if (oldVersion < 33) {
            database.execSQL("ALTER TABLE product ADD COLUMN activation_type INTEGER DEFAULT 0");
        }
        if (oldVersion < 35) {
            // Rebuilds notification by renaming the old table and recreating it with the current
            // definition. Rows are copied with SELECT *, which maps columns by position, so the
            // old and new column counts must agree.
            database.execSQL("ALTER TABLE notification RENAME TO tmp");
            createNotificationTable(database);
            database.execSQL("Insert Into notification select * from tmp");
            database.execSQL("DROP TABLE tmp");
        }
        if (oldVersion < 36) {
            createRequestCacheTable(database);
        }
        if (oldVersion < 38) {
            database.execSQL("ALTER TABLE bookmark ADD COLUMN audio_position INTEGER");
        }
        if (oldVersion < 39) {
            database.execSQL("ALTER TABLE notification ADD COLUMN big_pic_url TEXT DEFAULT ''");
        }
        if (oldVersion < 44) {
            database.execSQL("ALTER TABLE bookmark ADD COLUMN version INTEGER DEFAULT 0");
        }
        if (oldVersion < 45) {
            // This step changes stored preferences rather than the database, so rolling back a
            // failed upgrade does not undo it.
            PreferenceStore.getInstance().clearViewerAndShop();
        }
        if (oldVersion < 46) {
            database.execSQL("ALTER TABLE bookmark ADD COLUMN audio_length INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE annotation ADD COLUMN version INTEGER DEFAULT 0");
        }
        if (oldVersion < 47) {
            database.execSQL("ALTER TABLE product ADD COLUMN sub_title TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE product ADD COLUMN author TEXT DEFAULT ''");
        }
        if (oldVersion < 48) {
            // Installs older than 48 get the full current table plus last_page and
            // last_audio_time; the version-53 copy into product reads those two columns.
            createOnlineProductTable(database);
            database.execSQL("ALTER TABLE online_product ADD COLUMN last_page INTEGER");
            database.execSQL("ALTER TABLE online_product ADD COLUMN last_audio_time INTEGER");
        } else if (oldVersion == 48) {
            database.execSQL("ALTER TABLE online_product ADD COLUMN name TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE online_product ADD COLUMN author TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE online_product ADD COLUMN sub_title TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE online_product ADD COLUMN content_id INTEGER");
            database.execSQL("ALTER TABLE online_product ADD COLUMN format_id INTEGER");
            database.execSQL("ALTER TABLE online_product ADD COLUMN abn INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE online_product ADD COLUMN attributes TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE online_product ADD COLUMN hash_code TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE online_product ADD COLUMN activation_type INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE online_product ADD COLUMN key TEXT DEFAULT ''");
            database.execSQL("DELETE FROM online_product");
        }
        if (oldVersion < 51) {
            // Rebuilds download by creating a copy with the current definition, copying rows
            // positionally, dropping the original and renaming the copy into its place.
            createDownloadTable(database, "download1");
            database.execSQL("INSERT INTO download1 SELECT * FROM download");
            database.execSQL("DROP TABLE download");
            database.execSQL("ALTER TABLE download1 RENAME TO download");

        }
        if (oldVersion < 53) {
            // The add fails if product already has is_online; the exception is swallowed so the
            // copy below still runs.
            try {
                database.execSQL("ALTER TABLE product ADD COLUMN is_online BOOLEAN DEFAULT 0");
            } catch (Exception e) {
                // a failure here is ignored and the migration goes on
            }
            // Moves online products into product with is_online set to 1. It skips rows with a
            // NULL content_id and rows whose (user_id, abn) already exists in product. Among
            // online rows sharing a pair, only the one with the highest ROWID is kept: for
            // duplicates at ROWIDs 4 and 9, row 4 has a later match and is excluded, while row 9
            // is copied. This keeps the unique product index from rejecting the insert.
            database.execSQL("Insert Into product (_id, name, sub_title, author, content_id, is_online, format_id, user_id, abn, key, path, last_page, last_audio_time, create_date, attributes," +
                    " hash_code, activation_type) Select _id, name, sub_title, author, content_id, 1, format_id, user_id, abn, key, path, last_page, last_audio_time, create_date, attributes, " +
                    "hash_code, activation_type from online_product op1 where content_id is not NULL and not EXISTS (select 1 from product p where p.user_id= op1.user_id and p.abn = op1.abn)\n" + "and \n" + "not EXISTS (select 1 from online_product op2  where op1.ROWID < op2.ROWID and op1.user_id= op2.user_id and op1.abn = op2.abn)");
            // The online table is dropped only after its rows have been copied, so the copy above
            // must stay before this line.
            database.execSQL("Drop Table online_product");
            database.execSQL("Drop Table error");
            database.execSQL("Drop Table news");
            database.execSQL("Drop Table favorite");
            database.execSQL("Drop Table content");
        }
        if (oldVersion < 54) {
            database.execSQL("ALTER TABLE notification ADD COLUMN is_public BOOLEAN DEFAULT 1");
        }
        if (oldVersion < 55) {
            database.execSQL("ALTER TABLE download ADD COLUMN type INTEGER DEFAULT 300");
            database.execSQL("ALTER TABLE download ADD COLUMN upload_progress INTEGER DEFAULT 0");
        }
        if (oldVersion < 56) {
            database.execSQL("ALTER TABLE download ADD COLUMN chapter_number INTEGER DEFAULT -1");
        }
        if (oldVersion < 57) {
            database.execSQL("ALTER TABLE product ADD COLUMN type TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE product ADD COLUMN play_limit TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE product ADD COLUMN time_limit_ms TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE product ADD COLUMN page_limit TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE product ADD COLUMN finish_date TEXT DEFAULT ''");
        }
        if (oldVersion < 59) {
            // From Android R onward the bundled SQLite supports RENAME COLUMN, so the column is
            // renamed in place. Older releases take the rebuild path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                database.execSQL("ALTER TABLE notification RENAME COLUMN type TO is_online;");
                database.execSQL("ALTER TABLE notification ADD COLUMN display_type INTEGER DEFAULT 0;");
            } else {
                // The rebuild runs in its own transaction; if any statement throws, endTransaction
                // runs without the success mark and the rename, create and copy are rolled back
                // together.
                database.beginTransaction();
                try {
                    database.execSQL("ALTER TABLE notification RENAME TO tmp;");
                    createNotificationTable(database);
                    // The old type column is copied into is_online, while display_type is left out
                    // and takes its default of 0.
                    database.execSQL("INSERT INTO notification (id, is_public, user_id, subject, body, is_online, status_read, status_notify, create_date, big_pic_url) " +
                            "SELECT id, is_public, user_id, subject, body, type, status_read, status_notify, create_date, big_pic_url FROM tmp;");
                    database.execSQL("DROP TABLE tmp;");

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

    public boolean tableExists(SQLiteDatabase db, String tableName) {
        // A null name, a null database or a closed database is reported as having no such table
        // instead of being queried.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // Counts the sqlite_master entries of type "table" with the given name, passing both
        // values as bound arguments; any count above zero means the table exists.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        // COUNT(*) always returns exactly one row, so this early return applies only if the cursor
        // cannot be positioned on it.
        if (!cursor.moveToFirst()) {
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
}
