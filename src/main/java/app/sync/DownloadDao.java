package app.sync;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.collection.LruCache;

import app.drive.DownloadManager;

import com.taldedor.player.data_access.structure.DownloadState;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.data_access.structure.ProductFile;
import com.taldedor.player.utils.UserUtils;

import java.io.File;

/**
 * Data access for the "download" table, plus one static cache of DownloadState rows shared by
 * every instance. Reads, updates and deletes that take no user id filter by UserUtils.getUserId().
 */
public class DownloadDao extends DbBase {
	
	// Rows keyed by "productId_chapterNumber"
	private static final LruCache cache = new LruCache(200);

	/**
	 * Reads columns by their position in the projection built in queryChapter, not by name. Index
	 * 0 is "_id" and goes into rowId, index 10 is "type" and goes into type, and index
	 * 12 is "chapter_number" and goes into chapterNumber. Reordering that projection changes every
	 * field.
	 */
	private DownloadState toDownloadState(final Cursor cursor) {
		DownloadState item = new DownloadState();
		item.rowId = cursor.getInt(0);
		item.downloadId = cursor.getLong(1);
		item.contentId = cursor.getInt(2);
		item.formatId = cursor.getInt(3);
		item.userId = cursor.getString(4);
		item.title = cursor.getString(5);
		item.totalBytes = cursor.getInt(6);
		item.connections = cursor.getInt(7);
		item.filePath = cursor.getString(8);
		item.url = cursor.getString(9);
		item.type = cursor.getInt(10);
		item.chapterNumber = cursor.getInt(12);

		// The "type" column decides where the downloaded byte count comes from
		if (item.type == 100 && item.filePath != null) {
			// For type 100 the count is the current length of the file from getTempFile, or 0
			// while that file does not exist.
			File f = item.getTempFile();
			item.downloadedBytes = f.exists() ? f.length() : 0;
		} else if (item.type == 200) {
			// For type 200 it is index 11, the upload_progress column that updateProgress writes.
			item.downloadedBytes = cursor.getLong(11);
		} else if (item.type == 300) {
			final long dl = DownloadManager.getDownloadedSize(item);
			item.updateDownloadedBytes(dl);
		} else {
			// Also reached for type 100 with a null filePath, which then reports 0 bytes without
			// touching the file system.
			item.updateDownloadedBytes(0);
		}

		return item;
	}

	/**
	 * Deletes the current user's row, then evicts its cache entry, so the next getChapter queries
	 * again and returns null if no row remains.
	 */
	public synchronized void deleteChapter(final long productId, final int chapterNumber) {
		open();
		database.delete("download", "product_id= ? AND user_id = ? AND chapter_number=?",
				new String[] { String.valueOf(productId), String.valueOf(UserUtils.getUserId()),
						String.valueOf(chapterNumber) });
		release();

		// Built exactly as in queryChapter, e.g. productId 42 and chapter 3 give "42_3", or the
		// eviction misses the cached entry.
		final StringBuilder sb = new StringBuilder();
		sb.append(productId);
		sb.append("_");
		sb.append(chapterNumber);
		cache.remove(sb.toString());
	}

	/**
	 * Can return an object cached before pauseAll or an update method changed the row, since those
	 * writes leave the cache as it was.
	 */
	public synchronized DownloadState getChapter(final long productId, final int chapterNumber) {
		return queryChapter(productId, chapterNumber, true);
	}

	/**
	 * Returns null when the current user has no matching row; a miss is not cached, so each such
	 * call reaches the database. With useCache false a found row still replaces the cache entry,
	 * which is how the save methods refresh it.
	 */
	public synchronized DownloadState queryChapter(final long productId, final int chapterNumber, final boolean useCache) {
		final StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(productId);
		keyBuilder.append("_");
		keyBuilder.append(chapterNumber);
		final String key = keyBuilder.toString();

		if (useCache && cache.get(key) != null) {
			return (DownloadState) cache.get(key);
		}

		String s = null;
		DownloadState downloadState = null;

		open();
		final Cursor query = database.query("download",
				new String[] { "_id", "product_id", "content_id", "format_id", "user_id", "title", "size", "status",
						"path", "url", "type", "upload_progress", "chapter_number" },
				"product_id=? AND user_id=? AND chapter_number=?",
				new String[] { String.valueOf(productId), String.valueOf(UserUtils.getUserId()),
						String.valueOf(chapterNumber) },
				null, null, null);
		if (query.moveToFirst()) {
			downloadState = toDownloadState(query);
			s = key;
		}
		query.close();
		release();
		// s is set only when a row was found, which keeps null out of the cache; androidx
		// LruCache.put rejects null values.
		if (s != null) {
			cache.put(key, downloadState);
		}
		return downloadState;
	}

	/**
	 * Sets status 2 on the current user's rows whose status is 0, 1 or 8; rows with any other
	 * status are left as they were.
	 */
	public synchronized void pauseAll() {
		open();
		final ContentValues values = new ContentValues(1);
		values.put("status", 2);
		database.update("download", values, "(status=0 OR status=1 OR status=8) AND user_id=?",
				new String[] { String.valueOf(UserUtils.getUserId()) });
		release();
	}

	/**
	 * Uses the caller's user id, not UserUtils. Only updates: when no row matches, nothing is
	 * written. The cache is left as it was.
	 */
	public synchronized void updateProgress(final String userId, final long productId, final long progress, final int chapterNumber) {
		open();
		final ContentValues values = new ContentValues(1);
		values.put("upload_progress", progress);
		database.update("download", values, "product_id=? AND user_id=? AND chapter_number=?",
				new String[] { String.valueOf(productId), String.valueOf(userId), String.valueOf(chapterNumber) });
		release();
	}

	/**
	 * The current user's chapter 0 row, as DownloadState.setDownloadedBytes writes it.
	 */
	public synchronized void updateProgress(final long productId, final long progress) {
		updateProgress(UserUtils.getUserId(), productId, progress, 0);
	}

	/**
	 * Matches by the caller's user id and only updates an existing row; the cache is not touched.
	 */
	public synchronized void updateStatus(final String userId, final long productId, final int status, final int chapterNumber) {
		open();
		final ContentValues values = new ContentValues(1);
		values.put("status", status);
		database.update("download", values, "product_id=? AND user_id=? AND chapter_number=?",
				new String[] { String.valueOf(productId), String.valueOf(userId), String.valueOf(chapterNumber) });
		release();
	}

	public synchronized void updateUrlAndSize(final String userId, final long productId, final String url, final long size, final int chapterNumber) {
		open();
		final ContentValues values = new ContentValues(1);
		values.put("url", url);
		values.put("size", size);
		database.update("download", values, "product_id=? AND user_id=? AND chapter_number=?",
				new String[] { String.valueOf(productId), String.valueOf(userId), String.valueOf(chapterNumber) });
		release();
	}

	/**
	 * Upserts one row keyed by product id, user id and the file number, resetting status to 0 on
	 * every call.
	 */
	public synchronized DownloadState saveChapter(final String userId, final GitProduct product, final String path, final int type, final ProductFile productFile) {
		open();
		final ContentValues values = new ContentValues(1);
		values.put("product_id", product.getId());
		values.put("content_id", product.getContentId());
		values.put("format_id", product.getFormat());
		values.put("user_id", userId);
		values.put("title", productFile.getTitle());
		values.put("size", productFile.getFileSize());
		values.put("status", 0);
		values.put("path", path);
		values.put("url", productFile.getUri());
		values.put("type", type);
		values.put("chapter_number", productFile.getFileNumber());
		// update returns the count of changed rows; only when it is 0 does insert add a row, so a
		// repeat save overwrites rather than duplicates.
		if (database.update("download", values, "product_id=? AND user_id=? AND chapter_number=?",
				new String[] { String.valueOf(product.getId()), String.valueOf(userId),
						String.valueOf(productFile.getFileNumber()) }) <= 0) {
			database.insert("download", null, values);
		}
		release();
		// Bypasses the cache so the result reflects this write. The read filters by
		// UserUtils.getUserId(), so it returns null unless userId is that same user.
		return queryChapter(product.getId(), productFile.getFileNumber(), false);
	}

	/**
	 * Keys the write by product id and user id alone and sets no chapter_number, so the update
	 * rewrites these columns on every chapter row of that product for that user.
	 */
	public synchronized DownloadState saveProduct(final String userId, final GitProduct product, final String path, final String url, final int type) {
		open();
		final ContentValues values = new ContentValues(1);
		values.put("product_id", product.getId());
		values.put("content_id", product.getContentId());
		values.put("format_id", product.getFormat());
		values.put("user_id", userId);
		values.put("title", product.getName());
		values.put("size", product.getFileSize());
		values.put("status", 0);
		values.put("path", path);
		values.put("url", url);
		values.put("type", type);
		if (database.update("download", values, "product_id=? AND user_id=?",
				new String[] { String.valueOf(product.getId()), String.valueOf(userId) }) <= 0) {
			database.insert("download", null, values);
		}
		release();
		// Reads the current user's row with chapter number -1, bypassing the cache; the insert
		// sets no chapter_number, so the column's default decides whether this read finds it.
		return queryChapter(product.getId(), -1, false);
	}
}
