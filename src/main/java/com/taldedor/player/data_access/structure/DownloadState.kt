/*
 * Holds one download's record in memory and writes most changes to it through a new DownloadDao.
 * setSource, setStatus and setDownloadedBytes update a field and then persist it.
 * addDownloadedBytes and updateDownloadedBytes change only the in-memory counter, under the
 * object's lock. Status reads check ProductRepository before the connections value, and the
 * companion looks up the stored chapter record by id.
 */
package com.taldedor.player.data_access.structure

import app.sync.DownloadDao
import app.sync.ProductRepository
import com.taldedor.player.utils.UserUtils
import java.io.File

class DownloadState
{
  @JvmField var downloadId = 0L
  @JvmField var title : String? = null
  @JvmField var userId : String? = null

  @JvmField var filePath : String? = null
  @JvmField var downloadedBytes : Long = 0L
  @JvmField var totalBytes : Long = 0L

  @JvmField var url : String? = null
  @JvmField var connections : Int = 0
  @JvmField var type : Int = 5 * 60
  @JvmField var chapterNumber : Int = 0
  @JvmField var rowId : Int = 0
  @JvmField var formatId : Int = 0
  @JvmField var contentId : Int = 0

  fun getFile() : File
  {
    return  File( filePath ?: "" )
  }

  // The temp path is filePath plus .tmp, so book.mp3 gives book.mp3.tmp.
  fun getTempFile() : File
  {
    return File( "${filePath ?: ""}.tmp" )
  }

  fun addDownloadedBytes(bytes : Long )
  {
    synchronized(this) {
      downloadedBytes += bytes
    }
  }

  fun getDownloadedKb() : Int
  {
    // Integer division truncates, so 1536 bytes reports 1 KB.
    return ( downloadedBytes / 1024 ).toInt()
  }

  fun getTotalKb() : Int
  {
    return ( totalBytes / 1024 ).toInt()
  }

  fun setSource( url : String , totalLength : Long)
  {
    this.url = url
    this.totalBytes = totalLength
    DownloadDao().updateUrlAndSize(userId, downloadId, url, totalLength, 0)
  }

  // Changes memory only; setDownloadedBytes also persists the value.
  fun updateDownloadedBytes(m: Long)
  {
    synchronized(this) {
      this.downloadedBytes = m
    }
  }

  fun setStatus( conn : Int )
  {
    this.connections = conn

    DownloadDao().updateStatus( userId, downloadId, conn, 0 )
  }

  fun getStatusCode() : Int
  {
    val st = ProductRepository()
    val exists = st.existsProduct( downloadId )
    if( exists )
      // A product already in ProductRepository reports 5 whatever connections holds.
      return 5
    return this.connections
  }

  fun setDownloadedBytes(m: Long)
  {
    synchronized(this) {
      downloadedBytes = m
    }

    // Progress is keyed by UserUtils.getUserId(), not by the userId field that setSource and
    // setStatus pass.
    DownloadDao().updateProgress(UserUtils.getUserId(), downloadId, m, 0)
  }

  companion object
  {
    // Checks the stored record first, then ProductRepository; otherwise 0.
    @JvmStatic
    fun getStatus( downloadId : Long ) : Int
    {
      val state = DownloadDao().getChapter( downloadId, 0 )
      if( state != null )
        return state.getStatusCode()

      val st = ProductRepository()
      val exists = st.existsProduct( downloadId )
      if( exists )
        return 5
      return 0
    }
  }
}
