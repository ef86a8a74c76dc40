package com.taldedor.player.utils;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Caches bitmaps by integer identifier and keeps track of the order in which they were last requested.
 */
public class BitmapCache
{
    /**
     * Grows by one on every get and put. The entry with the smallest accessOrder is the least
     * recently used.
     */
    int nextAccessOrder = 0;

    /* Cache entries keyed by identifier. */
    SparseArray entries = new SparseArray();

    class CacheEntry
    {
        /* An integer that holds the order in which this bitmap entry was requested. Higher means more recently
        requested. */
        int accessOrder;
        Bitmap bitmap;

        public CacheEntry(int accessOrder, Bitmap bitmap)
        {
            this.accessOrder = accessOrder;
            this.bitmap = bitmap;
        }
    }

    /**
     * Recycles every cached bitmap. Bitmaps handed out earlier must not be drawn after this.
     */
    public synchronized void clear()
    {
        for (int i = 0; i < entries.size(); i++)
        {
            CacheEntry entry = (CacheEntry) entries.valueAt(i);
            entry.bitmap.recycle();
            entry.bitmap = null;
        }

        entries.clear();

        System.gc();
    }

    /**
     * Returns the entry with the key specified, and nothing otherwise. Also, during a successful get, the order of the entry gets updated;
     * which means the entry now becomes the most recently requested item in the collection.
     */
    public synchronized Bitmap get(int identifier)
    {
        CacheEntry appCacheEntry = (CacheEntry) entries.get(identifier);
        if (appCacheEntry == null)
            return null;

        appCacheEntry.accessOrder = nextAccessOrder++;
        return appCacheEntry.bitmap;
    }

    /**
     * Sets the (key -> bitmap) map on the object map. If the key already exists, the previous bitmap is recycled
     * and replaced by the parameter passed.
     */
    public synchronized void put(int identifier, Bitmap bitmap)
    {
        // Replacing an existing key recycles the old bitmap, so anyone still holding it must stop
        // using it.
        CacheEntry appCacheEntry = (CacheEntry) entries.get(identifier);
        if (appCacheEntry == null)
            entries.put(identifier, new CacheEntry(nextAccessOrder++, bitmap));
        else
        {
            appCacheEntry.bitmap.recycle();
            appCacheEntry.bitmap = null;

            System.gc();

            appCacheEntry.accessOrder = nextAccessOrder++;
            appCacheEntry.bitmap = bitmap;
        }
    }

    /**
     * Removes the entry with the key specified from the object map.
     * Returns true if an object was removed, false otherwise.
     */
    public synchronized boolean remove(int identifier)
    {
        CacheEntry appCacheEntry = (CacheEntry) entries.get(identifier);
        if (appCacheEntry == null)
            return false;

        appCacheEntry.bitmap.recycle();
        appCacheEntry.bitmap = null;

        entries.remove(identifier);
        return true;
    }

    /**
     * Evicts the entry with the lowest accessOrder, never the entry keyed doNotEvict. Returns
     * false when nothing could be evicted.
     */
    public synchronized boolean evictLeastRecentlyUsed(int doNotEvict)
    {
        if (entries.size() <= 0)
            return false;

        int indexToRemove = entries.indexOfKey(doNotEvict);

        // If the protected key sits at index 0, the search must not start there, so it begins at
        // index 1.
        int toEvict = indexToRemove == 0 ? 1 : 0;
        // Covers a cache whose only entry is the protected one.
        if (toEvict >= entries.size())
            return false;

        for (int i = toEvict + 1; i < entries.size(); i++)
        {
            if (i == indexToRemove)
                continue;

            CacheEntry currentEntry = (CacheEntry) entries.valueAt(i);
            CacheEntry toEvictEntry = (CacheEntry) entries.valueAt(toEvict);

            // Strict comparison: on equal order the earlier index stays the candidate.
            if (currentEntry.accessOrder < toEvictEntry.accessOrder)
            {
                toEvict = i;
            }
        }

        CacheEntry entryToEvict = (CacheEntry) entries.valueAt(toEvict);
        entryToEvict.bitmap.recycle();
        entryToEvict.bitmap = null;
        // SparseArray.remove takes a key, so the index is mapped back to its key first.
        entries.remove(entries.keyAt(toEvict));

        System.gc();

        return true;
    }
}
