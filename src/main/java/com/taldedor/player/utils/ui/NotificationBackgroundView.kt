/*
 * Draws a white card with rounded corners and a curved dip cut into its top edge, then paints two
 * icons positioned relative to the dip's lowest point. The outline values are raw pixels, while
 * the icon sizes are converted from dp through screen density. The path object is reused and
 * rebuilt on each draw.
 */
package com.taldedor.player.utils.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.ColorRes
import app.resources.DrawableIds

class NotificationBackgroundView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, ColorRes.White)
        style = Paint.Style.FILL
    }

    private val path = Path()
    private val faraketabIcon =
        ContextCompat.getDrawable(context, DrawableIds.ic_faraketab_green)
    private val bellIcon = ContextCompat.getDrawable(context, DrawableIds.notification_bell_icon)

    /**
     * These are 60 dp and 40 dp in pixels, computed once; at density 2 they are 120 and 80.
     */
    private val iconSize = 60f * context.resources.displayMetrics.density
    private val bellSize = 40f * context.resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val radius = 60f
        val dipWidth = 190f
        val dipDepth = 75f

        val width = width.toFloat()
        val height = height.toFloat()
        // This works out to 195 px, so the dip spans x 40 to 350 and reaches y 75.
        val centerX = (dipWidth / 2) + 60f + 40f

        path.reset()

        // The top-left corner starts a quarter radius down and is flatter than the other three,
        // which use the full radius.
        path.moveTo(0f, radius / 4)
        path.quadTo(0f, 0f, radius, 0f)

        path.lineTo(centerX - dipWidth / 2 - 60f, 0f)
        path.cubicTo(
            centerX - dipWidth / 2, 5f,
            centerX - dipWidth / 2 + 30f, dipDepth,
            centerX, dipDepth
        )
        path.cubicTo(
            centerX + dipWidth / 2 - 30f, dipDepth,
            centerX + dipWidth / 2, 5f,
            centerX + dipWidth / 2 + 60f, 0f
        )

        path.lineTo(width - radius, 0f)
        path.quadTo(width, 0f, width, radius)

        path.lineTo(width, height - radius)
        path.quadTo(width, height, width - radius, height)

        path.lineTo(radius, height)
        path.quadTo(0f, height, 0f, height - radius)
        path.close()

        canvas.drawPath(path, paint)

        drawIcons(canvas, centerX, dipDepth)
    }

    private fun drawIcons(
        canvas: Canvas,
        dipCenterX: Float,
        dipCenterY: Float,
    ) {
        val faraketabX = dipCenterX - iconSize / 2f
        // At density 2 the box starts at (135, -75), above the view's top edge.
        val faraketabY = dipCenterY - iconSize / 2f - 90
        faraketabIcon?.let { icon ->
            canvas.save()
            canvas.translate(faraketabX, faraketabY)
            icon.setBounds(0, 0, iconSize.toInt(), iconSize.toInt())
            icon.draw(canvas)
            canvas.restore()
        }

        // At density 2 this is (65, -85).
        val bellX = dipCenterX - bellSize / 2f - 90
        val bellY = dipCenterY - bellSize / 2f - 120

        bellIcon?.let { icon ->
            canvas.save()
            canvas.translate(bellX, bellY)
            val aspectRatio = icon.intrinsicWidth.toFloat() / icon.intrinsicHeight
            // Keeps the drawable's proportions; for example, a 24 by 32 drawable at width 80 gets
            // height 106.
            val bellHeight = (bellSize / aspectRatio).toInt()
            icon.setBounds(0, 0, bellSize.toInt(), bellHeight)


            // Mirrors the bell horizontally about the centre of its box, so it stays in place
            // while facing the other way.
            canvas.scale(-1f, 1f, bellSize / 2f, bellHeight / 2f)

            icon.draw(canvas)
            // Restoring undoes the translate and the mirror, so nothing drawn afterwards is
            // affected.
            canvas.restore()
        }
    }
}
