package com.taldedor.player.data_access.structure

import app.sync.ConfigMap
import com.taldedor.player.utils.StringUtils
import java.util.concurrent.ThreadLocalRandom

/**
 * Highlights ( highlighted text ) and marks of contents
 *
 */
class Highlight2 {
  /**
   * book id
   */
  var bookId: Int = 0
  /**
   * page offset
   * initial value = -1
   */
  var page: Int=-1
  /**
   * book offset time
   * initial value = -1
   */
  var time: Int=-1
  /**
   * epub offset mark
   */
  var epubMark: Long = -1
  /**
   * float value for the position of mark in progess bar, in case of mark
   *
   * initial value = random
   */
  var signWidth: Double = ThreadLocalRandom.current().nextDouble(0.4,0.9)
  /**
   * Like signWidth, each new instance draws a random value, here in [0.08, 0.1); fromProperties
   * overwrites both.
   */
  var signHeight: Double = ThreadLocalRandom.current().nextDouble(0.08,0.1)
  /**
   * float value for page progress, in case of highlight
   */
  var progress: Double = 0.0
  /**
   * the start of a range in terms of character count, in case of highlight
   */
  var start: Int=0
  /**
   * the end of a range in terms of character count, in case of highlight
   */
  var end: Int=0
  /**
   * the text of a highlighted region, in case of highlight
   */
  var text: String? = null
  /**
   * the text selected by the user
   */
  var selectedText: String? = null
  /**
   * the color of highlighted region, represented as an integer, in case of highlight
   */
  var color: Int = 0
  @get:JvmName("isSynced")
  var synced: Boolean = false
  @get:JvmName("isActive")
  var active: Boolean = false


  object ColorPalette
  {
    val colors = listOf(0, 0xFFD9B2FF.toInt(), 0xFFC0ED72.toInt(), 0xFFFFB0CA.toInt(), 0xFFADD8FF.toInt(), 0xFFFFEB6B.toInt())

    // Keys must match the entries of colors; for any other color value getPaletteColor returns
    // null.
    val colorMap = mapOf(
        0 to adjustColor( 0 ),
        0xFFD9B2FF.toInt() to adjustColor( 0xFFD9B2FF.toInt() ),
        0xFFC0ED72.toInt() to adjustColor( 0xFFC0ED72.toInt() ),
        0xFFFFB0CA.toInt() to adjustColor( 0xFFFFB0CA.toInt() ),
        0xFFADD8FF.toInt() to adjustColor( 0xFFADD8FF.toInt() ),
        0xFFFFEB6B.toInt() to adjustColor( 0xFFFFEB6B.toInt() )
    )

    /**
     * Derives a translucent shade from the given color
     */
    private fun adjustColor(color : Int ) : Int
    {
      val colorThreshold = 155

      // Each of the three low bytes drops by 155 (floored at 0) and is scaled by 2.5, so it peaks
      // at 250 and cannot carry into the next byte. Alpha is fixed at 100. For 0xFFD9B2FF: bytes
      // 217/178/255 become 155/57/250.
      val resAlfa = (100).shl( 24 )
      val resG = (maxOf( 0, (color and 0xff00 ).shr(8 ) - colorThreshold ) * 10 / 4).shl(8)
      val resB = (maxOf( 0, (color and 0xff0000 ).shr(16 ) - colorThreshold ) * 10 / 4).shl(16 )
      val resR = maxOf( 0, (color and 0xff ) - colorThreshold ) * 10 / 4
      return (resAlfa + resG + resB + resR)
    }
  }

  fun getPaletteColor(): Int?
  {
    return ColorPalette.colorMap[ this.color ]
  }

  fun isRangeEmpty() : Boolean {
    // Only both offsets at zero count as empty, which is also what fromProperties gives when start
    // and end are missing.
    return ( this.start == 0 && this.end == 0)
  }

  fun hasText() : Boolean {
    return StringUtils.isNotEmpty( this.text )
  }

  /**
   * bookId, synced and active are not written; fromProperties takes bookId separately and leaves
   * synced and active false.
   */
  fun toProperties(): ConfigMap
  {
    val p = ConfigMap()
    p.put("page", this.page)
    p.put("progress", this.progress)
    p.put("time", this.time)

    p.put("epub_mark", this.epubMark)
    p.put("start", this.start)
    p.put("end", this.end)
    p.put("text", this.text)
    p.put("selected_text", this.selectedText)
    p.put("color", this.color)
    p.put("sign_height", this.signHeight)
    p.put("sign_width", this.signWidth)

    return p
  }

  companion object
  {
    // Missing or unparsable values fall back to 0, not to the class defaults. page, time and
    // epubMark become 0 rather than -1, and the sign sizes become 0.0 rather than random.
    fun fromProperties(bookId:Int, properties: ConfigMap): Highlight2
    {
      val h = Highlight2()

      h.bookId = bookId
      h.text = properties["text"]
      h.progress = properties["progress"].toDoubleOrNull() ?: 0.0
      h.selectedText = properties["selected_text"]
      h.start = properties["start"].toIntOrNull() ?: 0
      h.end = properties["end"].toIntOrNull() ?: 0
      h.page = properties["page"].toIntOrNull() ?: 0
      h.time = properties["time"].toIntOrNull() ?: 0
      h.epubMark = properties["epub_mark"].toLongOrNull() ?: 0
      h.signWidth = properties["sign_width"].toDoubleOrNull() ?: 0.0
      h.signHeight = properties["sign_height"].toDoubleOrNull() ?: 0.0
      h.color = properties["color"].toIntOrNull() ?: 0

      return h
    }
  }


}
