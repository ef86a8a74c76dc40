/*
 * Reads all rows of the library_category table into a list of Link2 objects: getAll opens the
 * database, runs the query, turns each row into a Link2 through cursorToCategory and then releases
 * the database.
 */
package app.sync;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.taldedor.player.data_access.structure.Link2;

import java.util.ArrayList;

public class LibraryCategoryDao extends DbBase {
    private Link2 cursorToCategory(Cursor cursor) {
        Link2 folder = new Link2();

        // Indices are looked up by column name for each row, so they do not depend on the order of
        // the projection in getAll.
        int iId = cursor.getColumnIndex(BaseColumns._ID);
        int iName = cursor.getColumnIndex("name");
        int iProdLists = cursor.getColumnIndex("product_list_id");
        int iUrl = cursor.getColumnIndex("product_list_abn");

        folder.id = cursor.getInt(iId);
        folder.name = cursor.getString(iName);
        folder.productListId = cursor.getString(iProdLists);
        folder.productListAbn = cursor.getString(iUrl);

        return folder;
    }

    public ArrayList<Link2> getAll() {
        DbBase.open();

        ArrayList<Link2> categories = new ArrayList<>();
        String[] projection = new String[] {
            BaseColumns._ID,
            "name",
            "product_list_id",
            "product_list_abn"
        };

        Cursor cursor = database.query("library_category",
            projection, /*selection*/null, /*selectionArgs*/null,
            /*groupBy*/ null, /*having*/ null, /*orderBy*/null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            categories.add(cursorToCategory(cursor));
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        DbBase.release();

        return categories;
    }

}
