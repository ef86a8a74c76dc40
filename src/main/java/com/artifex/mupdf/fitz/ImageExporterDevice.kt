/*
 * Acts as a MuPDF drawing device that keeps only the images drawn on a page. Each image is
 * converted to an ARGB Bitmap, saved through FileUtils, and recorded with its page placement as an
 * ImageRegion appended to the caller's list. The caller supplies that list, a chapter hash and a
 * page index. Paths, text, shades, masks, clips, groups and tiles are received and dropped.
 */
package com.artifex.mupdf.fitz

import android.graphics.Bitmap
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.widget.ImageRegion
import java.io.IOException

class ImageExporterDevice(
    private var imagesInfo: MutableList<ImageRegion>, private val chapterHash: Int,
    private val pageIndex: Int) : Device() {

    /**
     * Starts at 0 and is never reset, so saved names keep increasing for as long as the device
     * lives.
     */
    private var imageIndex = 0

    /**
     * Copies pixels one at a time from the packed sample array, where pixel (x, y) starts at (y *
     * width + x) * numComponents. For example, with width 10 and 3 components, pixel (2, 1) starts
     * at index 36.
     */
    private fun convertPixmapToBitmap(pixmap: Pixmap): Bitmap {
        val width = pixmap.width
        val height = pixmap.height
        val config = Bitmap.Config.ARGB_8888
        val bitmap = Bitmap.createBitmap(width, height, config)

        val samples = pixmap.samples
        val numComponents = pixmap.numberOfComponents

        for (y in 0 until height) {
            for (x in 0 until width) {
                val index = (y * width + x) * numComponents
                val color: Int = when (numComponents) {
                    // One gray value fills red, green and blue at full alpha, so gray 0x80 gives
                    // 0xFF808080.
                    1 -> { // Grayscale
                        val gray = samples[index].toInt() and 0xFF
                        (0xFF shl 24) or (gray shl 16) or (gray shl 8) or gray
                    }
                    3 -> { // RGB
                        val r = samples[index].toInt() and 0xFF
                        val g = samples[index + 1].toInt() and 0xFF
                        val b = samples[index + 2].toInt() and 0xFF
                        (0xFF shl 24) or (r shl 16) or (g shl 8) or b
                    }
                    // Four components are read as RGBA when the pixmap has alpha and as CMYK
                    // otherwise.
                    4 -> if (pixmap.alpha) { // RGBA
                        val r = samples[index].toInt() and 0xFF
                        val g = samples[index + 1].toInt() and 0xFF
                        val b = samples[index + 2].toInt() and 0xFF
                        val a = samples[index + 3].toInt() and 0xFF
                        (a shl 24) or (r shl 16) or (g shl 8) or b
                    } else { // CMYK
                        // Each ink is inverted and scaled by the black that remains. For example,
                        // C=0, M=255, Y=255, K=51 gives k=204, r=255*204/255=204 and g=b=0.
                        val k = 255 - (samples[index + 3].toInt() and 0xFF)
                        val r = (255 - (samples[index].toInt() and 0xFF)) * k / 255
                        val g = (255 - (samples[index + 1].toInt() and 0xFF)) * k / 255
                        val b = (255 - (samples[index + 2].toInt() and 0xFF)) * k / 255
                        (0xFF shl 24) or (r shl 16) or (g shl 8) or b
                    }
                    else -> throw UnsupportedOperationException("Unsupported Pixmap format with $numComponents components.")
                }
                bitmap.setPixel(x, y, color)
            }
        }
        return bitmap
    }

    override fun fillShade(shd: Shade, ctm: Matrix, alpha: Float, blendMode: Int) {

    }

    override fun fillImageMask(img: Image, ctm: Matrix, cs: ColorSpace, color: FloatArray, alpha: Float, blendMode: Int) {

    }

    @Throws(IOException::class)
    override fun fillImage(img: Image, ctm: Matrix, alpha: Float, blendMode: Int) {
        var mPixmap = img.toPixmap()
        val b = convertPixmapToBitmap(mPixmap)
        // The name pairs the page index with the post-incremented counter, so the first two images
        // on page 3 become 3_0.jpg and 3_1.jpg.
        val uri = FileUtils.saveBitmap(chapterHash, b, "${pageIndex}_${imageIndex++}.jpg")
        // Only the translation (e, f) and scale (a, d) terms of ctm are used as origin and size.
        // For example, a=200, d=100, e=50, f=80 gives Rect(50, 80, 250, 180). Because b and c are
        // ignored, a rotated or skewed image still gets an axis-aligned box.
        val left = ctm.e
        val top = ctm.f
        val right = left+ctm.a
        val bottom = top+ctm.d
        val rect = Rect(left, top, right, bottom)
        val pageImageRegion = ImageRegion(uri, rect)
        imagesInfo.add(pageImageRegion)
    }

    //region Unused device callbacks

    override fun clipImageMask(img: Image, ctm: Matrix) {}
    override fun clipPath(path: Path, evenOdd: Boolean, ctm: Matrix) {

    }

    override fun clipStrokePath(path: Path, stroke: StrokeState, ctm: Matrix) {}
    override fun clipText(text: Text, ctm: Matrix) {}
    override fun clipStrokeText(text: Text, stroke: StrokeState, ctm: Matrix) {}
    override fun ignoreText(text: Text, ctm: Matrix) {}
    override fun fillPath(
        path: Path,
        evenOdd: Boolean,
        ctm: Matrix,
        cs: ColorSpace,
        color: FloatArray,
        alpha: Float,
        blendMode: Int
    ) {
    }

    override fun strokePath(
        path: Path,
        stroke: StrokeState,
        ctm: Matrix,
        cs: ColorSpace,
        color: FloatArray,
        alpha: Float,
        blendMode: Int
    ) {
    }

    override fun fillText(
        text: Text,
        ctm: Matrix,
        cs: ColorSpace,
        color: FloatArray,
        alpha: Float,
        blendMode: Int
    ) {
    }

    override fun strokeText(
        text: Text,
        stroke: StrokeState,
        ctm: Matrix,
        cs: ColorSpace,
        color: FloatArray,
        alpha: Float,
        blendMode: Int
    ) {
    }

    override fun popClip() {}

    override fun beginMask(
        area: Rect,
        luminosity: Boolean,
        cs: ColorSpace,
        bc: FloatArray,
        colorParams: Int
    ) {
    }

    override fun endMask() {}
    override fun beginGroup(
        area: Rect,
        cs: ColorSpace,
        isolated: Boolean,
        knockout: Boolean,
        blendMode: Int,
        alpha: Float
    ) {
    }

    override fun endGroup() {}
    override fun beginTile(
        area: Rect,
        view: Rect,
        xStep: Float,
        yStep: Float,
        ctm: Matrix,
        id: Int
    ): Int {
        return 0
    }

    override fun endTile() {}
    override fun beginLayer(name: String) {}
    override fun endLayer() {}
    override fun close() {}
    //endregion
}
