package com.taldedor.player.widget

import android.net.Uri
import com.artifex.mupdf.fitz.Rect

/**
 * A selectable region holding an image URI and its rectangle.
 */
class ImageRegion(
    /** URI of the image. */
    val imageUri: Uri,

    /** The bounding rectangle of this region. */
    val rect: Rect
) : Selectable
