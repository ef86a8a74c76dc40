/*
 * Lays out and draws a book image block: the image bytes from the node's payload are decoded into
 * a bitmap, fitted to the page width, and drawn above the node's text, which the TextBlock
 * superclass lays out below it. performLayout must run before render and getElementAt, since it
 * sets the bitmap, position and size they read. render skips the image while no bitmap exists. Hit
 * tests inside the image rectangle return this block, and all others fall through to the text.
 */
package com.taldedor.player.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.book.PayloadBlock;
import app.book.StyledNode;
import app.book.TextLine;

import app.resources.DrawableIds;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ScreenUtils;

public class BookImageBlock extends TextBlock implements Selectable {
	private byte[]			image;
	private Bitmap			bitmap;
	private float			imageWidth, imageHeight;
	private float			left;
	private StyledNode		content;
	/**
	 * Shared by every instance and built only on the first call to getZoomBitmap.
	 */
	private static Bitmap	zoomBitmap;

	public BookImageBlock(StyledNode content) {
		super();
		this.content = content;
		// The node's style value is expected to be a PayloadBlock; its raw bytes are kept and
		// decoded again on each layout.
		image = ((PayloadBlock) content.style.get()).data;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		if (height > reqHeight || width > reqWidth) {
			
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			
			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(byte[] imageData, int reqWidth, int reqHeight) {
		
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight in options and
		// returns no bitmap.
		BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
		
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
	}

	private static Bitmap getZoomBitmap() {
		if (zoomBitmap == null) {
			zoomBitmap = BitmapFactory.decodeResource(PlayerApp.getAppContext().getResources(), DrawableIds.imgzoom);
			int dim = ScreenUtils.dpToPxApp(64);

			// The unscaled decode is replaced by a 64 dp square copy, so only the scaled bitmap is
			// cached.
			zoomBitmap = Bitmap.createScaledBitmap(zoomBitmap, dim, dim, true);
		}
		return zoomBitmap;
	}

	@Override
	protected void generateGlyphs() {
		layoutSentence(content.text);
	}

	public TextLine getDescription() {
		return content.text;
	}

	@Override
	public int getDirection() {
		return content.getDirection();
	}

	@Override
	public Selectable getElementAt(float x, float y) {
		if (y >= getTop() && y <= getTop() + imageHeight && x >= left && x <= (left + imageWidth)) {
			return this;
		} else {
			return super.getElementAt(x, y);
		}
	}

	@Override
	protected int getHorizontalPadding() {
		return PageLayout.getHorizontalPadding();
	}

	public byte[] getImage() {
		return image;
	}

	@Override
	public boolean getJustification() {
		return content.isJustified();
	}

	/**
	 * Reports the image band height, gap included, as the space taken above the text.
	 */
	public float getTopPadding() {
		return imageHeight;
	}

	protected int getVerticalPadding() {
		return PageLayout.getVerticalGap();
	}

	@Override
	public void performLayout(int canvasWidth, int canvasHeight, int glyphPosition, float y, int currentChapter,
			boolean isParagraphFirstBlock, Paint paint) {
		
		this.paint = paint;
		setGlyphPosition(glyphPosition);
		// A full-size decode is tried first; the sampled decode bounded by the canvas size is only
		// a fallback when it returns null. If both fail, the method returns before setting top or
		// height.
		bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		
		if (bitmap == null) {
			bitmap = decodeSampledBitmapFromResource(image, canvasWidth, canvasHeight);
			if (bitmap == null) return;
		}
		
		setTop(y);
		
		float availableWidth = canvasWidth - getHorizontalPadding() * 2;
		float bitmapWidth = bitmap.getWidth();
		
		// Narrow images keep their size and are centred: with canvas 1080, padding 40 and a 600 px
		// bitmap, available is 1000 and left is (1000-600)/2+40 = 240. Wider images are scaled to
		// the available width, e.g. 2000x1000 gives ratio 2 and a drawn height of 500.
		if (bitmapWidth <= availableWidth) {
			left = (availableWidth - bitmapWidth) / 2 + getHorizontalPadding();
			// imageHeight includes one vertical gap below the bitmap; render subtracts it again,
			// while the hit area in getElementAt keeps it.
			imageHeight = bitmap.getHeight() + getVerticalPadding();
			imageWidth = bitmapWidth;
		} else {
			float ratio = (bitmapWidth / availableWidth);
			
			imageHeight = (bitmap.getHeight() / ratio) + getVerticalPadding();
			left = getHorizontalPadding();
			imageWidth = availableWidth;
		}
		
		// The text starts right after the image and its gap.
		y += imageHeight;
		float textHeight = super.generateText(canvasWidth, y, currentChapter, isParagraphFirstBlock);
		
		// Two more gaps are added on top of the one already inside imageHeight.
		setHeight(textHeight + imageHeight + getVerticalPadding() * 2);
		
	}

	@Override
	public void render(Canvas canvas) {
		if (bitmap != null && paint != null) {
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF dest = new RectF(left, getTop(), left + imageWidth, getTop() + imageHeight - getVerticalPadding());
			canvas.drawBitmap(bitmap, src, dest, paint);
		}
		super.render(canvas);
	}
}
