package com.taldedor.player.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.ByteArrayOutputStream
import java.net.URL

/**
 * Remote image cache with an in-memory cache.
 * Singleton for app-wide cache management.
 * 
 * Core features:
 * - Download and cache images from remote HTTPS URLs
 * - LRU cache management (max 50 images)
 * - Format validation (jpg, jpeg, png, webp only)
 * - Network timeouts and a download size limit
 */
public class RemoteImageCache private constructor() {
    
    companion object {
        @Volatile
        private var instance: RemoteImageCache? = null
        
        fun getInstance(): RemoteImageCache {
            // The second null check inside the lock stops two racing threads from each creating an
            // instance. @Volatile makes the instance written under the lock visible to threads
            // that skip the lock.
            return instance ?: synchronized(this) {
                instance ?: RemoteImageCache().also { instance = it }
            }
        }
    }
    
    // Memory cache: LRU cache with max 50 images
    private val bitmapCache = LruCache<String, Bitmap>(50)
    
    /**
     * Checks if the URL is a valid image URL (https + allowed format)
     */
    private fun isImageUrl(url: String): Boolean {
        val hasHttps = url.startsWith("https://")
        val hasImageExt = url.endsWith(".jpg", true) || 
                         url.endsWith(".jpeg", true) || 
                         url.endsWith(".png", true) || 
                         url.endsWith(".webp", true)
        
        return hasHttps && hasImageExt
    }
    
    /**
     * Downloads and caches image from remote URL
     * @param imageUrl Full HTTPS URL to the image
     * @return Bitmap if successful, null otherwise
     */
    public fun loadBitmap(imageUrl: String): Bitmap? {
        return try {
            // Check memory cache first
            val memoryCached = bitmapCache[imageUrl]
            // A cache hit returns before validation or network access. Only URLs that passed
            // validation and decoded successfully are ever stored.
            if (memoryCached != null) {
                return memoryCached
            }
            
            // Validate URL format
            if (!isImageUrl(imageUrl)) {
                return null
            }
            
            // Download from remote URL
            val url = URL(imageUrl)
            val conn = url.openConnection()
            // These are milliseconds. The read timeout bounds each blocking read, not the whole
            // download.
            conn.connectTimeout = 5000
            conn.readTimeout = 10000
            conn.setRequestProperty("User-Agent", "TaldeDor/1.0")
            
            conn.getInputStream().use { input ->
                // Read the whole response into memory, refusing anything over the size limit
                val buffer = ByteArray(8192)
                val byteStream = ByteArrayOutputStream()
                var bytesRead: Int
                var totalBytesRead = 0
                val maxSize = 5 * 1024 * 1024 // 5MB limit
                
                // The total is checked before writing, so no more than 5,242,880 bytes are ever
                // buffered. The throw is caught below and becomes null.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    totalBytesRead += bytesRead
                    if (totalBytesRead > maxSize) {
                        throw Exception("File too large: $totalBytesRead bytes")
                    }
                    byteStream.write(buffer, 0, bytesRead)
                }
                
                val imageBytes = byteStream.toByteArray()
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                
                // Undecodable data gives null and is not cached, so a later call downloads again.
                if (bitmap != null) {
                    bitmapCache.put(imageUrl, bitmap)
                }
                
                bitmap
            }
        } catch (e: Exception) {
            // Any failure, such as a malformed URL, I/O error, timeout or oversized body, yields
            // null, just as an invalid URL does.
            null
        }
    }
}
