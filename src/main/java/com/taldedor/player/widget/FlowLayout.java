/*
 * Arranges children in lines that wrap when the next child would pass the available length,
 * flowing along the width when orientation is 0 and along the height otherwise. onMeasure measures
 * each visible child, resolves its gaps from its own LayoutParams or the layout-wide defaults, and
 * stores its top-left corner in that child's LayoutParams. onLayout then places children at those
 * stored corners, so a measure pass must come before layout. Attributes read at construction set
 * the default gaps, the orientation and an optional debug overlay, which drawChild paints over
 * each child after it is drawn.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.resources.StyleableResources;

public class FlowLayout extends ViewGroup {
	/**
	 * When true, drawChild overlays spacing arrows and new-line markers on each child.
	 */
	private boolean debugDraw = false;
	/**
	 * Default gaps in pixels, used when a child's LayoutParams leaves its own gap unset; the
	 * horizontal gap follows a child and the vertical gap lies below it.
	 */
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	/**
	 * 0 flows children along the width and wraps into rows; any other value flows along the height
	 * and wraps into columns.
	 */
	private int orientation = 0;

	public FlowLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		readAttributes(paramContext, paramAttributeSet);
	}

	public FlowLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		readAttributes(paramContext, paramAttributeSet);
	}

	/**
	 * Builds a 2px anti-aliased stroke paint; drawDebugLines creates three per child on every
	 * draw, and none are cached.
	 */
	private Paint createPaint(int paramInt) {
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setColor(paramInt);
		localPaint.setStrokeWidth(2.0F);
		return localPaint;
	}

	/**
	 * Draws an arrow for each positive gap after and below the child, yellow when the gap comes
	 * from the child's own LayoutParams and green when it falls back to the layout default. It
	 * also draws a red 12px tick on the leading edge of a child flagged to start a new line. Does
	 * nothing unless debugDraw is set.
	 */
	private void drawDebugLines(Canvas canvas, View child) {
		float x;
		float y;
		if (this.debugDraw) {
			Paint localPaint1 = createPaint(Color.YELLOW);
			Paint localPaint2 = createPaint(Color.GREEN);
			Paint localPaint3 = createPaint(Color.RED);
			FlowLayout.LayoutParams localLayoutParams = (LayoutParams) child.getLayoutParams();
			// Only a positive per-child value counts here, so a per-child gap of 0 falls through
			// to the default, unlike resolveHorizontalSpacing, which honours any value other than
			// -1.
			if (FlowLayout.LayoutParams.getHorizontalSpacing(localLayoutParams) > 0) {
				x = child.getRight();
				y = child.getTop() + child.getHeight() / 2.0F;
				canvas.drawLine(x, y,
						x + FlowLayout.LayoutParams.getHorizontalSpacing(localLayoutParams), y,
						localPaint1);
				// Each arrowhead is two 4px strokes meeting at the gap's far end, one from above
				// the shaft and one from below.
				canvas.drawLine(
						x + FlowLayout.LayoutParams
								.getHorizontalSpacing(localLayoutParams) - 4.0F, y - 4.0F, x + FlowLayout.LayoutParams
								.getHorizontalSpacing(localLayoutParams), y, localPaint1);
				canvas.drawLine(
						x + FlowLayout.LayoutParams
								.getHorizontalSpacing(localLayoutParams) - 4.0F,
						(y + 4.0F), (x + FlowLayout.LayoutParams
								.getHorizontalSpacing(localLayoutParams))
								, y,
						localPaint1);
			} else {
				if (this.horizontalSpacing > 0) {
					x = child.getRight();
					y = child.getTop() + child.getHeight() / 2.0F;
					canvas.drawLine(x, y, x + this.horizontalSpacing, y,
							localPaint2);
					canvas.drawLine(x + this.horizontalSpacing - 4.0F,
							(y - 4.0F), (x + this.horizontalSpacing), y, localPaint2);
					canvas.drawLine(x + this.horizontalSpacing - 4.0F,
							(y + 4.0F), (x + this.horizontalSpacing), y, localPaint2);
				}

			}
			if (FlowLayout.LayoutParams.getVerticalSpacing(localLayoutParams) > 0) {
				x = child.getLeft() + child.getWidth() / 2.0F;
				y = child.getBottom();
				canvas.drawLine(x, y,
						x,
						y + FlowLayout.LayoutParams.getVerticalSpacing(localLayoutParams),
						localPaint1);
				canvas.drawLine((x - 4.0F),
						y + FlowLayout.LayoutParams
								.getVerticalSpacing(localLayoutParams) - 4.0F,
						x,
						y + FlowLayout.LayoutParams
								.getVerticalSpacing(localLayoutParams),
						localPaint1);
				canvas.drawLine((x + 4.0F), y
						+ FlowLayout.LayoutParams
								.getVerticalSpacing(localLayoutParams) - 4.0F,
						x,
						y + FlowLayout.LayoutParams
								.getVerticalSpacing(localLayoutParams),
						localPaint1);
			} else {
				if (this.verticalSpacing > 0) {
					x = child.getLeft() + child.getWidth() / 2.0F;
					y = child.getBottom();
					canvas.drawLine(x, y, x, y + this.verticalSpacing,
							localPaint2);
					canvas.drawLine((x - 4.0F), y + this.verticalSpacing - 4.0F, x,
							y + this.verticalSpacing, localPaint2);
					canvas.drawLine((x + 4.0F), y + this.verticalSpacing - 4.0F, x,
							y + this.verticalSpacing, localPaint2);
				}

			}
			// The tick crosses the edge where the line starts: vertical on the left edge for rows,
			// horizontal on the top edge for columns.
			if (FlowLayout.LayoutParams.isNewLine(localLayoutParams)) {
				if (this.orientation == 0) {
					x = child.getLeft();
					y = child.getTop() + child.getHeight()
							/ 2.0F;
					canvas.drawLine(x, y - 6.0F, x, y + 6.0F,
							localPaint3);
				} else {
					x = child.getLeft()
							+ child.getWidth() / 2.0F;
					y = child.getTop();

					canvas.drawLine(x - 6.0F, y, x + 6.0F, y,
							localPaint3);
				}
			}
		}
	}

	/**
	 * Uses the child's own gap unless it is the unset marker -1, so an explicit 0 on a child
	 * overrides a nonzero layout default.
	 */
	private int resolveHorizontalSpacing(
			LayoutParams paramLayoutParams) {
		if (paramLayoutParams.hasHorizontalSpacing())
			return FlowLayout.LayoutParams.getHorizontalSpacing(paramLayoutParams);
		
		return this.horizontalSpacing;
	}

	private int resolveVerticalSpacing(
			LayoutParams paramLayoutParams) {
		if (paramLayoutParams.hasVerticalSpacing())
			return FlowLayout.LayoutParams.getVerticalSpacing(paramLayoutParams);
		
		return this.verticalSpacing;
	}

	private void readAttributes(Context paramContext,
			AttributeSet paramAttributeSet) {
		// Gaps and orientation default to 0 and debug drawing to off; the finally block recycles
		// the TypedArray even after the early return.
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(
				paramAttributeSet, StyleableResources.FlowLayout);

		try {
			this.horizontalSpacing = localTypedArray.getDimensionPixelSize(
					StyleableResources.FlowLayout_horizontalSpacing, 0);
			this.verticalSpacing = localTypedArray.getDimensionPixelSize(
					StyleableResources.FlowLayout_verticalSpacing, 0);
			this.orientation = localTypedArray.getInteger(
					StyleableResources.FlowLayout_orientation, 0);
			this.debugDraw = localTypedArray.getBoolean(
					StyleableResources.FlowLayout_debugDraw, false);
			return;
		} finally {
			localTypedArray.recycle();
		}
	}

	/**
	 * Children added without params get wrap-content params of this class, which onMeasure and
	 * onLayout cast to without a check.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Returning false for other params makes ViewGroup convert them through
	 * generateLayoutParams(ViewGroup.LayoutParams) when a child is added, which keeps those casts
	 * valid.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams paramLayoutParams) {
		return paramLayoutParams instanceof LayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet paramAttributeSet) {
		return new LayoutParams(getContext(), paramAttributeSet);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child,
			long drawingTime) {
		// Debug lines are drawn after the child so they appear on top of it.
		boolean bool = super.drawChild(canvas, child,
				drawingTime);

		drawDebugLines(canvas, child);

		return bool;
	}

	/**
	 * Keeps only width and height from the source; per-child gaps and the new-line flag start
	 * unset.
	 */
	@Override
	protected LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams paramLayoutParams) {
		return new LayoutParams(paramLayoutParams);
	}

	/**
	 * Positions come only from the LayoutParams written by the last onMeasure. The l, t, r and b
	 * bounds are ignored, and padding is already part of the stored coordinates.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		int i = getChildCount();
		for (int j = 0;
		j < i; j++) {
			View child = getChildAt(j);
			FlowLayout.LayoutParams localLayoutParams = (LayoutParams) child
					.getLayoutParams();
			child.layout(
					FlowLayout.LayoutParams.getX(localLayoutParams),
					FlowLayout.LayoutParams.getY(localLayoutParams), FlowLayout.LayoutParams
							.getX(localLayoutParams) + child.getMeasuredWidth(),
					FlowLayout.LayoutParams.getY(localLayoutParams) + child.getMeasuredHeight());
		}
	}

	/**
	 * Walks the children in order, keeping a running length along the current line and the offset
	 * of that line across the flow. If a child asks for a new line, or the mode is bounded and the
	 * child's end passes the available size, the offset advances by the previous line's thickness
	 * plus gap. Example: horizontal flow, width 100, gaps 10 and 5, three children 40x20. The
	 * first two end at 40 and 90 and sit at x 0 and 50. The third would end at 140, so it wraps to
	 * x 0, y 25, giving content 90 wide and 45 tall.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available space excludes padding; the stored positions add the left and top padding
		// back.
		int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight()
				- getPaddingLeft();
		int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
				- getPaddingBottom();
		int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
		// size and mode along the flow direction
		int size;
		int mode;
		if (this.orientation == 0) {
			size = sizeWidth;
			mode = modeWidth;
		} else {
			size = sizeHeight;
			mode = modeHeight;
		}
		int childCount = getChildCount();
		int controlMaxThickness = 0;
		int controlMaxLength = 0;
		int lineLength = 0;
		int lineThicknessWithSpacing = 0;
		int lineThickness = 0;
		int prevLinePosition = 0;
		for (int j = 0; j < childCount; j++) {
			View child = getChildAt(j);
			// Gone children take no space and their stored position is not
			// updated.
			if (child.getVisibility() != View.GONE) {
				// An exact parent size lets children take at most that size, while an at-most or
				// unspecified parent mode is passed on; both axes follow this rule whatever the
				// orientation.
				int childHeightMode = View.MeasureSpec.AT_MOST;
				int childWidthSpec = View.MeasureSpec.makeMeasureSpec(sizeWidth,
						modeWidth == View.MeasureSpec.EXACTLY ? View.MeasureSpec.AT_MOST : modeWidth);
				if (modeHeight != View.MeasureSpec.EXACTLY) {
					childHeightMode = modeHeight;
				}
				child.measure(childWidthSpec, View.MeasureSpec.makeMeasureSpec(sizeHeight, childHeightMode));

				LayoutParams localLayoutParams = (LayoutParams) child
						.getLayoutParams();

				int spacingLength = resolveHorizontalSpacing(localLayoutParams);
				int spacingThickness = resolveVerticalSpacing(localLayoutParams);
				int childLength = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				int childThickness;

				// Column flow swaps the axes and the two gaps, so the rest of the loop treats
				// length as the flow direction and thickness as the direction across lines.
				if (this.orientation == 0) {
					childThickness = childHeight;
				} else {
					int tmp = spacingThickness;
					spacingThickness = spacingLength;
					spacingLength = tmp;
					childThickness = childLength;
					childLength = childHeight;
				}

				// posAlong is where this child ends on the line, and lineLength adds the trailing
				// gap to mark where the next child starts; the wrap test uses posAlong, so a
				// trailing gap alone does not cause a wrap.
				int posAlong = lineLength + childLength;
				lineLength = posAlong + spacingLength;

				// Mode 0 is MeasureSpec.UNSPECIFIED, under which lines break only at children
				// flagged newLine. A flag on the first child adds no empty line, since
				// lineThicknessWithSpacing is still 0.
				if (FlowLayout.LayoutParams.isNewLine(localLayoutParams)
						|| (mode != 0 && posAlong > size)) {
					prevLinePosition += lineThicknessWithSpacing;
					lineThicknessWithSpacing = childThickness + spacingThickness;
					lineLength = childLength + spacingLength;
					lineThickness = childThickness;
					posAlong = childLength;
				}
				// The thickest child sets a line's thickness; the value with the gap decides where
				// the next line starts, while the plain value sizes the last line.
				lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, spacingThickness + childThickness);
				lineThickness = Math.max(lineThickness, childThickness);

				int posX;
				int posY;
				if (this.orientation == 0) {
					// Converts the child's end back to its start.
					posX = getPaddingLeft() + posAlong - childLength;
					posY = getPaddingTop() + prevLinePosition;
				} else {
					posX = getPaddingLeft() + prevLinePosition;
					posY = getPaddingTop() + posAlong - childHeight;
				}

				localLayoutParams.setPosition(posX, posY);
				controlMaxLength = Math.max(controlMaxLength, posAlong);
				// Overwritten for each child, so it ends as the last line's offset plus that
				// line's thickness, with no trailing gap.
				controlMaxThickness = prevLinePosition + lineThickness;
			}
		}
		// resolveSize keeps the content size within the parent's limits, with length and thickness
		// mapped back onto width and height by orientation.
		if (this.orientation == 0) {
			setMeasuredDimension(View.resolveSize(controlMaxLength + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), View.resolveSize(controlMaxThickness + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
			return;
		}
		else {
			setMeasuredDimension(View.resolveSize(controlMaxThickness + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), View.resolveSize(controlMaxLength + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
			return;
		}
	}

	/**
	 * Per-child settings: optional gaps that override the layout defaults, a flag that starts a
	 * new line at this child, and the position onMeasure computes for onLayout.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		private int x;
		private int y;
		private int horizontalSpacing;
		private int verticalSpacing;
		private boolean newLine;

		public LayoutParams(Context paramContext, AttributeSet paramAttributeSet) {
			super(paramContext, paramAttributeSet);

			// -1 marks a gap as unset so the layout default is used.
			this.horizontalSpacing = -1;
			this.verticalSpacing = -1;
			this.newLine = false;
			readAttributes(paramContext, paramAttributeSet);
		}

		/**
		 * Static accessors through which the outer class reads these private fields.
		 */
		static int getHorizontalSpacing(
				LayoutParams paramLayoutParams) {
			return paramLayoutParams.horizontalSpacing;
		}

		static boolean isNewLine(LayoutParams paramLayoutParams) {
			return paramLayoutParams.newLine;
		}

		static int getVerticalSpacing(
				LayoutParams paramLayoutParams) {
			return paramLayoutParams.verticalSpacing;
		}

		static int getX(LayoutParams paramLayoutParams) {
			return paramLayoutParams.x;
		}

		static int getY(LayoutParams paramLayoutParams) {
			return paramLayoutParams.y;
		}

		private void readAttributes(Context context, AttributeSet attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableResources.FlowLayout_LayoutParams);
			try {
				this.horizontalSpacing = a
						.getDimensionPixelSize(
								StyleableResources.FlowLayout_LayoutParams_layout_horizontalSpacing,
								-1);
				this.verticalSpacing = a
						.getDimensionPixelSize(
								StyleableResources.FlowLayout_LayoutParams_layout_verticalSpacing,
								-1);
				this.newLine = a
						.getBoolean(
								StyleableResources.FlowLayout_LayoutParams_layout_newLine,
								false);
			} finally {
				a.recycle();
			}
		}

		public boolean hasHorizontalSpacing() {
			return this.horizontalSpacing != -1;
		}

		/**
		 * Called from onMeasure; the values already include the layout's padding.
		 */
		public void setPosition(int paramInt1, int paramInt2) {
			this.x = paramInt1;
			this.y = paramInt2;
		}

		public boolean hasVerticalSpacing() {
			return this.verticalSpacing != -1;
		}

		/**
		 * Params built in code start with both gaps unset and no forced line break.
		 */
		public LayoutParams(int width, int height) {
			super(width, height);
			this.horizontalSpacing = -1;
			this.verticalSpacing = -1;
			this.newLine = false;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			this.horizontalSpacing = -1;
			this.verticalSpacing = -1;
			this.newLine = false;
		}
	}

}
