/*
 * Stores and looks up media products in the SQLite "product" table. readProduct turns each row
 * into a ContentPermissions, and insertProduct, updateProductRow and updateProductByAbn turn one
 * back into ContentValues. Most queries limit rows to the current user or the shared owner '0'
 * through "user_id in(?,'0')". A static map keyed by product id holds products from addProduct,
 * refreshProduct, resolveProduct and getProductById, and getProductById serves from it unless a
 * refresh is forced. resolveProduct turns a file path into a stored product, inserting one when
 * none matches, and fetchRemoteProduct rewrites the row matched by abn with ids returned by the
 * content API.
 */
package app.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import app.book.BookSource;
import app.book.FileBook;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.ProductRecord;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.data_access.structure.ContentPermissions.KeyStorage;
import com.taldedor.player.data_access.structure.ContentPermissions.SourceType;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;

import api.ApiCallback;
import api.ContentApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRepository extends DbBase {
    /**
     * Static, so every instance of the repository reads and writes the same entries. Entries are
     * replaced by id on each put and are removed only in removeProduct, so a row changed by other
     * methods keeps its older cached object until a forced reload.
     */
    private static final Map cache = new HashMap();

    /**
     * Null is ignored, so a lookup that found nothing leaves the map untouched; an entry with the
     * same id is overwritten.
     */
    public static void addToCache(ContentPermissions productContent) {
        if (productContent != null) {
            cache.put(productContent.getId(), productContent);
        }
    }

    /**
     * Projection for the queries that feed readProduct, which looks up each of these thirteen
     * names. Removing one breaks row reading. The limit columns written for Permanent keys (type,
     * play_limit and the rest) are not read back.
     */
    String[] columns = {
            "_id",
            "name",
            "sub_title",
            "author",
            "content_id",
            "format_id",
            "user_id",
            "abn",
            "key",
            "activation_type",
            "path",
            "create_date",
            "attributes"
    };

    /**
     * Passes no bind arguments, so the selection must be complete SQL with its values already
     * inlined.
     */
    private List findProducts(String selection, String groupBy, String having,
                              String order, String limit) {
        return queryProducts(selection, null, groupBy, having, order, limit);
    }

    /**
     * Converts every returned row with readProduct, in cursor order; an empty result gives an
     * empty list, never null. The cache is neither read nor filled here.
     */
    private List queryProducts(String selection, String[] selectionArgs, String groupBy, String having,
                               String orderBy, String limit) {

        open();
        List productList = new ArrayList();
        Cursor cursor2 = database.query(
                "product",
                columns,
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy,
                limit);
        // On an empty cursor moveToFirst fails and leaves the position after the last row, so the
        // loop body never runs.
        cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
            productList.add(readProduct(cursor2));
            cursor2.moveToNext();
        }
        cursor2.close();
        release();
        return productList;
    }

    /**
     * Writes a new row and returns its row id, or -1 when SQLite rejects it. The owner column
     * always gets the current user id rather than the product's shop id, and key and
     * activation_type are not written. create_date comes from getSubtitle, which callers here set
     * to the current time in milliseconds as text.
     */
    private long insertProduct(ContentPermissions product) {
        long result;
        synchronized (this) {
            open();
            ContentValues values = new ContentValues();
            values.put("_id", product.getId());
            values.put("name", product.getName());
            values.put("sub_title", product.getName2());
            values.put("user_id", UserUtils.getUserId());
            values.put("path", product.getContentPath());
            values.put("author", product.getTitle());
            values.put("content_id", product.getContentId());
            values.put("format_id", product.getFormat());
            values.put("abn", product.getLocalId());
            values.put("attributes", product.getAttributes().toString());
            values.put("create_date", product.getSubtitle());
            synchronized (this) {
                try {
                    result = database.insertOrThrow("product", null, values);
                } catch (SQLException e) {
                    // The failure is logged instead of thrown so that callers can test the result
                    // for -1.
                    PlayerApp.logException("LIBRIO_PRODUCT_REPOSITORY", e.getMessage(), e.fillInStackTrace());
                    result = -1;
                }
            }
            release();
        }
        return result;
    }

    /**
     * Builds a product from the cursor's current row; the cursor must already sit on a row. Note
     * the column-to-field pairing: author holds the title, user_id the shop id, abn the local id
     * and create_date the subtitle.
     */
    private ContentPermissions readProduct(Cursor cursor) {
        ContentPermissions product = new ContentPermissions();

        int id_index = cursor.getColumnIndex("_id");
        int name_index = cursor.getColumnIndex("name");
        int subtitle_index = cursor.getColumnIndex("sub_title");
        int author_index = cursor.getColumnIndex("author");
        int content_id_index = cursor.getColumnIndex("content_id");
        int format_index = cursor.getColumnIndex("format_id");
        int user_id_index = cursor.getColumnIndex("user_id");
        int abn_index = cursor.getColumnIndex("abn");
        int key_index = cursor.getColumnIndex("key");
        int path_index = cursor.getColumnIndex("path");
        int date_index = cursor.getColumnIndex("create_date");
        int attr_index = cursor.getColumnIndex("attributes");
        int activationType_index = cursor.getColumnIndex("activation_type");

        product.setId(cursor.getLong(id_index));
        product.setName(cursor.getString(name_index));
        product.setName2(cursor.getString(subtitle_index));
        product.setTitle(cursor.getString(author_index));
        product.setContentId(cursor.getInt(content_id_index));
        product.setFormat(cursor.getInt(format_index));
        product.setShopId(cursor.getString(user_id_index));
        product.setLocalId(cursor.getLong(abn_index));
        product.setEncryptedKey(cursor.getString(key_index));
        product.setContentPath(cursor.getString(path_index));
        product.setSubtitle(cursor.getString(date_index));
        product.setAttributes(cursor.getString(attr_index));
        // activation_type is stored as an integer and mapped back through KeyStorage.fromValue.
        product.setKeyStorage(KeyStorage.fromValue(cursor.getInt(activationType_index)));
        return product;
    }

    public boolean updateProduct(ContentPermissions product, SourceType sourceType) {
        return updateProductRow(product, sourceType);
    }

    /**
     * Overwrites the matching row and reports whether at least one row changed; it never inserts.
     * Key and limit columns are written only for Permanent key storage, so other products leave
     * the row's stored key data as it was. The match is by _id for OFFLINE sources and by content
     * path for any other source type, restricted to the product's shop id or owner '0'.
     */
    public boolean updateProductRow(ContentPermissions product, SourceType sourceType) {
        open();
        ContentValues values = new ContentValues();
        if (product.getKeyStorage() == KeyStorage.Permanent) {
            values.put("key", product.getEncryptedKey());
            values.put("activation_type", product.getKeyStorage().getValue());
            values.put("type", product.getContentType());
            values.put("play_limit", product.getPlayLimit());
            values.put("time_limit_ms", product.getTimeLimit());
            values.put("page_limit", product.getPageLimit());
            values.put("finish_date", product.getFinishDate());
        }
        values.put("_id", product.getId());
        values.put("name", product.getName());
        values.put("sub_title", product.getName2());
        values.put("user_id", product.getShopId());
        values.put("path", product.getContentPath());
        values.put("author", product.getTitle());
        values.put("content_id", product.getContentId());
        values.put("format_id", product.getFormat());
        values.put("abn", product.getLocalId());
        values.put("attributes", product.getAttributes().toString());
        values.put("create_date", product.getSubtitle());

        // For OFFLINE this builds "_id=? AND user_id in(?,'0')"; for any other source the first
        // column is path.
        String s1 = new StringBuilder().append(sourceType == SourceType.OFFLINE ? "_id" : "path")
                .append("=? AND ").append("user_id").append(" in(?,'0')").toString();

        // The bind arguments follow the same choice: the id as text for OFFLINE, otherwise the
        // path, then the shop id.
        int i = database.update("product", values, s1, new String[]{
                sourceType == SourceType.OFFLINE ? String.valueOf(product.getId()) : product.getContentPath(),
                String.valueOf(product.getShopId())
        });
        release();
        // With no matching row the table stays unchanged and the result is false.
        return i > 0;
    }

    /**
     * Syncs an in-memory product with its stored row for the current user. If a row exists, its
     * create_date and owner are copied into the product and the rest of the product is then saved
     * over the row. Otherwise the product is stamped with the current user and time and inserted.
     * Either way, the product object becomes the cached entry for its id.
     */
    public void refreshProduct(ContentPermissions product) {
        if (product == null) {
            return;
        }

        open();
        String s = "_id=? AND user_id in(?,'0')";
        Cursor cursor = database.query("product", columns, s,
                new String[]{String.valueOf(product.getId()), String.valueOf(UserUtils.getUserId())},
                null, null, null);

        if (cursor.moveToFirst()) {
            ContentPermissions tempProduct = this.readProduct(cursor);
            product.setSubtitle(tempProduct.getSubtitle());
            product.setShopId(tempProduct.getShopId());
            saveProduct(product);
        } else {
            // insertProduct writes the current user id regardless, so this assignment affects the
            // object and the cached copy.
            product.setShopId(UserUtils.getUserId());
            product.setSubtitle(String.valueOf(Calendar.getInstance().getTimeInMillis()));
            insertProduct(product);
        }

        cursor.close();
        release();

        // Cached whatever the outcome of the save or insert above.
        cache.put(product.getId(), product);
    }

    /**
     * Returns null when insertProduct reports -1; otherwise caches the same object and returns it.
     */
    public ContentPermissions addProduct(ContentPermissions product) {
        long result = insertProduct(product);
        if (result == -1) {
            return null;
        }
        addToCache(product);
        return product;
    }

    /**
     * Returns the stored product for a file path, creating and inserting one when none matches.
     * The result is null if the path has no known extension or the insert fails. Plain pdf, epub,
     * mp3, mp4 and mkv files are matched by path and get a random id. Any other known format is
     * opened as a FileBook and matched by the book's length value.
     */
    public ContentPermissions resolveProduct(String abn, int contentId) {
        ContentPermissions product = null;

        if (MediaFormat.hasKnownExtension(abn)) {
            MediaFormat mediaFormat = MediaFormat.fromFileName(abn);
            // These six formats are identified only by their path, with no key data.
            if (mediaFormat == MediaFormat.TEXT_PDF
                    || mediaFormat == MediaFormat.TEXT_EPUB
                    || mediaFormat == MediaFormat.AUDIO_MP3
                    || mediaFormat == MediaFormat.AUDIO_MP4
                    || mediaFormat == MediaFormat.VIDEO_MP4
                    || mediaFormat == MediaFormat.VIDEO_MKV) {
                product = getProductByPath(abn);
                if (product == null) {
                    // Used here only for the artist name; the display name comes from the file
                    // name.
                    BookSource bookSource = new FileBook(abn, null);
                    try {
                        // plain media files get a random non-positive id
                        long productId = new Random().nextInt();
                        // Example: a draw of 12345 becomes -12345, while a negative draw or zero
                        // is kept.
                        if (productId > 0) {
                            productId = -productId;
                        }
                        // Each listed extension is removed wherever it occurs, so "talk.mp3"
                        // becomes "talk". The match is case-sensitive, so "TALK.MP3" keeps its
                        // suffix.
                        String defaultName = new File(abn).getName().replace(".pdf", "").replace(
                                ".epub", "").replace(".mp3", "").replace(".mp4", "").replace(
                                ".mkv", "");
                        product = new ContentPermissions();
                        product.setLocalId(productId);
                        product.setId(productId);
                        // A zero contentId falls back to the generated id; the cast to int is
                        // lossless because the value came from nextInt.
                        product.setContentId(contentId == 0 ? (int) productId : contentId);
                        product.setFormat(mediaFormat.getCode());
                        product.setShopId(UserUtils.getUserId());
                        product.setName(defaultName);
                        product.setTitle(bookSource.getArtist());
                        product.setContentPath(abn);
                        product.setEncryptedKey("");
                        product.setKeyStorage(KeyStorage.UnKnown);
                        product.setSubtitle(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        if (insertProduct(product) == -1) {
                            product = null;
                        } else {
                            addToCache(product);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                BookSource bookSource = new FileBook(abn, null);
                // isNewerThanAva4 on the book's key decides whether the length value is looked up
                // as _id, reading the table rather than the cache, or as the abn column.
                if (BookSource.isNewerThanAva4(bookSource.getKey())) {
                    product = getProductById(bookSource.getLength(), true);
                    if (product == null) {
                        product = new ContentPermissions();
                        product.setId(bookSource.getLength());
                        product.setLocalId(bookSource.getLength());
                        // With no contentId, the absolute value of the length is cast to int and
                        // negated: a length of 5000 gives -5000. Values beyond the int range wrap
                        // in the cast.
                        product.setContentId(contentId == 0 ? (-(int) Math.abs(bookSource.getLength())) : contentId);
                        product.setFormat(mediaFormat.getCode());
                        product.setShopId(UserUtils.getUserId());
                        product.setName(bookSource.getTitle());
                        product.setTitle(bookSource.getArtist());
                        product.setContentPath(abn);
                        product.setEncryptedKey("");
                        product.setKeyStorage(KeyStorage.UnKnown);
                        product.setSubtitle(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        if (insertProduct(product) == -1) {
                            product = null;
                        } else {
                            addToCache(product);
                        }
                    }
                } else {
                    // Matched by abn here, although the new row still stores the length as both
                    // _id and abn.
                    product = getProductByAbn(bookSource.getLength());
                    if (product == null) {
                        product = new ContentPermissions();
                        product.setId(bookSource.getLength());
                        product.setLocalId(bookSource.getLength());
                        product.setContentId(contentId == 0 ? (-(int) Math.abs(bookSource.getLength())) : contentId);
                        product.setFormat(mediaFormat.getCode());
                        product.setShopId(UserUtils.getUserId());
                        product.setName(bookSource.getTitle());
                        product.setTitle(bookSource.getArtist());
                        product.setContentPath(abn);
                        product.setEncryptedKey("");
                        product.setKeyStorage(KeyStorage.UnKnown);
                        product.setSubtitle(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                        if (insertProduct(product) == -1) {
                            product = null;
                        } else {
                            addToCache(product);
                        }
                    }
                }
            }
        }
        return product;
    }

    /**
     * Every path beginning with the first root's absolute path has that text replaced by the
     * second root's, so "/a/book.pdf" becomes "/b/book.pdf". SQL replace substitutes every
     * occurrence within a matching path, and cached products keep their old paths.
     */
    public void replacePathPrefix(File currentStorage, File currentStorage1) {
        open();
        database.execSQL("UPDATE product SET path = replace( path, ?, ? ) WHERE path LIKE ?",
                new String[]{currentStorage.getAbsolutePath(), currentStorage1.getAbsolutePath(), currentStorage.getAbsolutePath() + "%"});
        release();
    }

    /**
     * Deletes the row matching both id and local id for the current user or owner '0'. It then
     * calls DownloadDao.deleteChapter with the product id and 0, whether or not a row went. The
     * cache is untouched; removeProduct clears it first.
     */
    public boolean deleteProduct(ContentPermissions product) {
        open();
        String selection = "_id = " + product.getId() + " AND abn = " + product.getLocalId() +
                " AND user_id" + " in(?,'0')";
        boolean deleted = database.delete("product", selection,
                new String[]{String.valueOf(UserUtils.getUserId())}) > 0;
        release();

        new DownloadDao().deleteChapter(product.getId(), 0);
        return deleted;
    }

    /**
     * Reads only the _id column for a row visible to the current user; the cache is not consulted.
     */
    public boolean existsProduct(long productId) {
        open();

        String[] product = {"_id"};
        String str = "_id=" + productId + " AND user_id" + " in(?,'0')";
        Cursor cursor = database.query(
                "product",
                product,
                str,
                new String[]{String.valueOf(UserUtils.getUserId())},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            cursor.close();
            release();
            return true;
        }
        cursor.close();
        release();
        return false;
    }

    /**
     * Requests data for the product's local id from ContentApi. On success, the first entry whose
     * abn equals the local id but whose product_id differs supplies the new id and content id,
     * which updateProductByAbn writes back. The caller's callback then gets the raw response
     * whether or not a match was found, or gets the error unchanged. The product is changed in
     * place, and the map still holds it under its old id.
     */
    public void fetchRemoteProduct(StartStopControl sender, ContentPermissions product, ApiCallback onResponse) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(product.getLocalId());
        ContentApi.fetchAbnProduct(sender, ids, new ApiCallback() {
            @Override
            public void onError(int errorType, String errorMessage) {
                if (onResponse != null) {
                    onResponse.onError(errorType, errorMessage);
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (json.has("data")) {
                    try {
                        JSONArray dataArray = json.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); ++i) {
                            final JSONObject item = dataArray.getJSONObject(i);
                            int contentId = item.getInt("content_id");
                            long productId = item.getLong("product_id");
                            long abn = item.getLong("abn");
                            // An entry whose product_id equals its abn brings no new id. Example:
                            // product_id 77 with abn 12 matches a product whose local id is 12.
                            if (productId != abn && product.getLocalId() == abn) {
                                product.setId(productId);
                                product.setContentId(contentId);

                                updateProductByAbn(product);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed entry ends the scan; the callback below still receives the
                        // response.
                        e.printStackTrace();
                    }
                }
                if (onResponse != null) {
                    onResponse.onSuccess(json);
                }
            }
        });
    }

    public long getLastSyncId(long productId) {
        return 0;
    }

    public int getStatus(long productId) {
        return 0;
    }

    /**
     * Walks locally activated products in ascending _id order, one per call: null starts after id
     * 0, and a previous result continues after its id. Returns null when none remain. With local
     * ids 3, 8 and 15, null gives 3 and then 3 gives 8. Ids at or below zero are never reached,
     * and no user filter applies.
     */
    public ContentPermissions findNextLocalProduct(ProductRecord product) {
        String query =
                "activation_type=" + KeyStorage.Local.getValue() +
                        " and " + "_id" + ">" +
                        (product == null ? "0" : product.getId());
        // Ordering by "_id" with limit "1" returns at most the next row.
        List<ContentPermissions> result = findProducts(
                query, null, null,
                "_id", "1");
        if (result != null && result.size() == 1) {
            return result.get(0);
        }
        return null;
    }

    public ContentPermissions getProduct(long productId) {
        return getProductById(productId, false);
    }

    /**
     * Returns the cached object unless forceRefresh is set, without the user check that the query
     * applies. Otherwise it reads the row for this id visible to the current user and caches it
     * when found. A miss returns null and caches nothing, so later calls query again.
     */
    public ContentPermissions getProductById(long productId, boolean forceRefresh) {
        if ((!forceRefresh) && cache.containsKey(productId)) {
            return (ContentPermissions) cache.get(productId);
        }

        open();
        ContentPermissions product = null;
        String s = "_id=" + productId + " AND user_id" + " in(?,'0')";
        Cursor cursor = database.query(
                "product",
                columns,
                s,
                new String[]{String.valueOf(UserUtils.getUserId())},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            product = readProduct(cursor);
        }
        cursor.close();
        release();
        addToCache(product);
        return product;
    }

    /**
     * Returns a matching row for the current user or owner '0', or null; it neither reads nor
     * fills the cache.
     */
    public ContentPermissions getProductByAbn(long abn) {
        open();
        ContentPermissions product = null;
        String s = "abn" + "=" + abn + " AND user_id" + " in(?,'0')";
        Cursor cursor = database.query(
                "product",
                columns,
                s,
                new String[]{String.valueOf(UserUtils.getUserId())},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            product = readProduct(cursor);
        }
        cursor.close();
        release();
        return product;
    }

    /**
     * The path is bound as an argument, so it is compared as a literal value; the cache is not
     * involved.
     */
    public ContentPermissions getProductByPath(String path) {
        open();
        ContentPermissions product = null;
        String s = "path=? AND user_id" + " in(?,'0')";
        Cursor cursor = database.query(
                "product",
                columns,
                s,
                new String[]{path, String.valueOf(UserUtils.getUserId())},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            product = readProduct(cursor);
        }
        cursor.close();
        release();
        return product;
    }

    public List<ContentPermissions> getAllProducts() {
        return searchProducts(null);
    }

    /**
     * Lists the current user's and shared products, ordered by create_date descending, optionally
     * limited to names containing the given text. A null or empty name lists all of them. Example:
     * "jazz" binds "%jazz%" and then the user id; wildcards typed inside the name still act as
     * wildcards.
     */
    public List<ContentPermissions> searchProducts(String name) {
        String s =
                (StringUtils.isNullOrEmpty(name) ? "" : "name like ? and ")
                        + "user_id" + " in (?,'0')";
        // The argument order must match the placeholder order: the name pattern, when present,
        // comes before the user id.
        String[] arr = StringUtils.isNullOrEmpty(name)
                ? new String[]{String.valueOf(UserUtils.getUserId())}
                : new String[]{("%" + name + "%"), String.valueOf(UserUtils.getUserId())};
        return queryProducts(s,
                arr,
                null,
                null,
                "create_date DESC",
                null);
    }

    /**
     * Returns every row with this content id whatever its owner, selecting all columns;
     * readProduct uses only the ones it names. The result is an empty list when nothing matches.
     */
    public List<ContentPermissions> getProductsByContent(int contentId) {
        open();
        List productList = new ArrayList();
        String sql = "SELECT * FROM product WHERE content_id=" + contentId;
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            productList.add(readProduct(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        release();

        return productList;
    }

    /**
     * Drops the cache entry before deleting, so getProductById cannot hand back the removed
     * object; null is ignored.
     */
    public void removeProduct(ContentPermissions product) {
        if (product != null) {
            cache.remove(product.getId());
            deleteProduct(product);
        }
    }

    /**
     * Updates the existing row, picking the match column from the product's own source type;
     * nothing is inserted when no row matches.
     */
    public boolean saveProduct(ContentPermissions product) {
        return updateProductRow(product, product.getSourceType());
    }

    /**
     * Rewrites the row whose abn equals the product's local id, for the shop id or owner '0', and
     * returns how many rows changed. Unlike the id-matched update, it can change _id itself, which
     * fetchRemoteProduct needs when the server supplies a new product id.
     */
    public int updateProductByAbn(ContentPermissions product) {
        open();
        ContentValues values = new ContentValues();
        if (product.getKeyStorage() == KeyStorage.Permanent) {
            values.put("key", product.getEncryptedKey());
            values.put("activation_type", product.getKeyStorage().getValue());
            values.put("type", product.getContentType());
            values.put("play_limit", product.getPlayLimit());
            values.put("time_limit_ms", product.getTimeLimit());
            values.put("page_limit", product.getPageLimit());
            values.put("finish_date", product.getFinishDate());
        }
        values.put("_id", product.getId());
        values.put("name", product.getName());
        values.put("sub_title", product.getName2());
        values.put("author", product.getTitle());
        values.put("content_id", product.getContentId());
        values.put("format_id", product.getFormat());
        values.put("user_id", product.getShopId());
        values.put("abn", product.getLocalId());
        values.put("path", product.getContentPath());
        values.put("create_date", product.getSubtitle());
        values.put("attributes", product.getAttributes().toString());

        String s = "abn" + "=" + product.getLocalId() + " AND user_id" + " in(?,'0')";
        int i = database
                .update("product", values, s, new String[]{String.valueOf(product.getShopId())});
        release();
        return i;
    }
}
