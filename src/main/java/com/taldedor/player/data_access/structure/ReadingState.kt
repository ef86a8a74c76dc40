/*
 * Keeps per-user reading and import progress and stores it as a meta file in the user data
 * directory through GitRepoCache. loadInstance parses that file once and caches the result in a
 * volatile companion field until clearInstance resets it. save writes the current fields back.
 * create_after is converted in both directions: save multiplies a numeric value by 1000 and
 * parsing divides it by 1000, so memory holds the smaller unit and the file holds the larger one.
 * Text that is not a number passes through unchanged both ways.
 */
package com.taldedor.player.data_access.structure

import com.taldedor.player.PlayerApp
import app.sync.GitRepoCache
import app.sync.ConfigMap

class ReadingState
{
  var totalReadTime: Long
  var createAfter: String
  var lastAlertTime: Long
  var startReadTime: Long
  var oldDbImported: Boolean
  var gitInitialized: Boolean
  var suggestedContentsImported: Boolean
  // Purchase date of the newest purchase already imported into the library
  var lastPurchaseDate: String = ""

  constructor( totalReadTime: Long ,
               createAfter: String ,
               lastAlertTime: Long ,
               startReadTime: Long ,
               oldDbImported: Boolean ,
               gitInitialized: Boolean ,
               suggestedContentsImported: Boolean
             )
  {
    this.totalReadTime = totalReadTime
    this.createAfter = createAfter
    this.lastAlertTime = lastAlertTime
    this.startReadTime = startReadTime
    this.oldDbImported = oldDbImported
    this.gitInitialized = gitInitialized
    this.suggestedContentsImported = suggestedContentsImported
  }

  private fun toProperties() : ConfigMap
  {
    val p = ConfigMap()

    p.put("total_read_time", this.totalReadTime)
    // For example, "12" is written as "12000", while "abc" is written as it is.
    p.put("create_after", this.createAfter.toLongOrNull()?.let { (it * 1000).toString() } ?: this.createAfter)
    p.put("last_alert_time", this.lastAlertTime)
    p.put("start_read_time", this.startReadTime)
    p.put("is_old_db_imported", this.oldDbImported)
    p.put("is_git_initialized", this.gitInitialized)
    p.put("is_suggested_contents_imported", this.suggestedContentsImported)
    p.put("last_purchase_date", this.lastPurchaseDate)

    return p
  }

  fun save()
  {
    val dir = PlayerApp.getUserDataDir()

    GitRepoCache.writeMetaFile( dir , this.toProperties() )
  }

  companion object
  {
    @Volatile private var instance: ReadingState? = null

    @JvmStatic
    fun clearInstance()
    {
      instance = null
    }

    // The first call after clearInstance reads the file. Later calls return the cached object even
    // if the file has changed since.
    fun loadInstance(): ReadingState?
    {
      if ( instance == null )
      {
        val dir = PlayerApp.getUserDataDir()
           instance =
            parseState(
              GitRepoCache.readMeta( dir )
            )
      }

      return instance
    }

    private fun parseState( p: ConfigMap ): ReadingState
    {
      val totalReadTime = p["total_read_time"].toLongOrNull() ?: 0L
      val createAfter = run {
        val date : Long? = p["create_after"].toLongOrNull()
        // Long division truncates, so a stored 12345 loads as "12", and saving it again writes
        // 12000.
        when( date )
        {
          null -> p["create_after"]
          else -> (date / 1000).toString()
        }
      }
      val lastAlertTime = p["last_alert_time"].toLongOrNull() ?: 0L
      val startReadTime = p["start_read_time"].toLongOrNull() ?: 0L
      // toBooleanStrictOrNull accepts only exactly "true" or "false", so "True" or "1" falls back
      // to false.
      val oldDbImported = p["is_old_db_imported"].toBooleanStrictOrNull() ?: false
      val gitInitialized = p["is_git_initialized"].toBooleanStrictOrNull() ?: false
      val suggestedContentsImported = p["is_suggested_contents_imported"].toBooleanStrictOrNull() ?: false

      return ReadingState(
        totalReadTime,
        createAfter,
        lastAlertTime,
        startReadTime,
        oldDbImported,
        gitInitialized,
        suggestedContentsImported
      ).also { it.lastPurchaseDate = p["last_purchase_date"] }
    }
  }
}
