/*
 * Turns an activity's screen into a hint overlay. The constructor moves the activity's main view
 * into this layout as child 0 and makes this layout the content view. Each hint then adds a
 * full-size layer on top that dims everything except a cutout around the target view, adds an
 * optional arrow and a message, fades the layer in and vibrates. Clicking a layer when clickToHide
 * is on, or calling dismiss, removes every layer above child 0 and runs the stored dismiss action.
 */
package com.taldedor.player.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

/**
 *         A Ui part to show help on a particular view...
 */

public class HintOverlayLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * This runs once per dismissal, and each new hint replaces it.
     */
    Runnable dismissAction;
    int screenWidth;
    int screenHeight;
    Vibrator vibrator;
    LayoutInflater inflater;
    /**
     * Semi-transparent black used for the four dimming strips around the cutout.
     */
    final int overlayColor = 0xBB000000;


    private boolean clickToHide; // if false, click on hint will do nothing...

    public HintOverlayLayout(Activity activity) {
        super(activity);


        //--- insert this hint-view above the given activity's main view....
        View v = activity.getWindow().findViewById(ViewIds.mainLayout);
        // Falls back to the first child of the platform content frame when no view has the main
        // layout id.
        if (v == null && activity.findViewById(android.R.id.content) != null) {
            v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        // Without a main view the constructor stops here, leaving inflater and vibrator null, and
        // showHintAt checks inflater for that case.
        if (v == null) {
            PlayerApp.showLongToast("can't find mainLayout view to show helps");
            return;
        }

        // The view is detached from its old parent before being added here as child 0, which
        // onClick never removes.
        ViewGroup vg = (ViewGroup) v.getParent();
        vg.removeView(v);

        addView(v);
        activity.setContentView(this);

        // These are starting sizes only, and onMeasure later replaces them with this layout's
        // measured size.
        screenWidth = ScreenUtils.getAppScreenWidth();
        screenHeight = ScreenUtils.getAppScreenHeight();

        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void showHintAt(Rect hintRect, String hintText, int customMessageLayoutId, Runnable dismissAction) {
        //--- adding hint message
        if (inflater == null) {
            PlayerApp.showLongToast("can't find mainLayout view to show helps");
            return;
        }

        this.dismissAction = dismissAction;
        // Each hint is its own full-screen layer, so several hints can stack, and all of them are
        // removed together on dismiss.
        RelativeLayout l = new RelativeLayout(getContext());
        l.setOnClickListener(this);

        LayoutParams hintParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(l, hintParam);

        //---
        View rect = new View(getContext());
        rect.setBackgroundResource(DrawableIds.hint_bg);
        // Fixed ids let the arrow and the message be placed with RelativeLayout rules relative to
        // the cutout and the arrow.
        rect.setId(12345678);

        LayoutParams rectParam = new LayoutParams(hintRect.width(), hintRect.height());
        rectParam.setMargins(hintRect.left, hintRect.top, 0, 0);
        l.addView(rect, rectParam);

        //--- bg top
        View bgTop = new View(getContext());
        bgTop.setBackgroundColor(overlayColor);

        // The strips tile the area around hintRect: the top and bottom strips span the full width,
        // and the left and right strips are only as tall as the rect. With an empty rect the
        // bottom strip covers the whole screen.
        LayoutParams bgTopParam = new LayoutParams(LayoutParams.MATCH_PARENT, hintRect.top);
        l.addView(bgTop, bgTopParam);

        //--- bg bottom
        View bgBottom = new View(getContext());
        bgBottom.setBackgroundColor(overlayColor);

        LayoutParams bgBottomParam = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight - (hintRect.top + hintRect.height()));
        bgBottomParam.setMargins(0, hintRect.top + hintRect.height(), 0, 0);
        l.addView(bgBottom, bgBottomParam);

        //--- bg left
        View bgLeft = new View(getContext());
        bgLeft.setBackgroundColor(overlayColor);

        LayoutParams bgLeftParam = new LayoutParams(hintRect.left, hintRect.height());
        bgLeftParam.setMargins(0, hintRect.top, 0, 0);
        l.addView(bgLeft, bgLeftParam);

        //--- bg right
        View bgRight = new View(getContext());
        bgRight.setBackgroundColor(overlayColor);

        LayoutParams bgRightParam = new LayoutParams(screenWidth - (hintRect.left + hintRect.width()), hintRect.height());
        bgRightParam.setMargins(hintRect.left + hintRect.width(), hintRect.top, 0, 0);
        l.addView(bgRight, bgRightParam);

        //---
        boolean showing_arrow_on_top = (hintRect.top > screenHeight - (hintRect.top + hintRect.height())); // we have more space on top

        //---
        ImageView hintArrowImage = new ImageView(getContext());
        hintArrowImage.setId(12345679);
        // The arrow goes above the rect when more space lies above than below. For example,
        // screenHeight 1000, top 600 and height 100 give 600 above versus 300 below, so the arrow
        // sits on top and points down.
        hintArrowImage.setImageResource(showing_arrow_on_top ? DrawableIds.arrow_down1 : DrawableIds.arrow_up);

        if (showArrow) {
            LayoutParams hintArrowImageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            hintArrowImageParam.addRule(RelativeLayout.ALIGN_LEFT, rect.getId());
            if (showing_arrow_on_top) {
                // The arrow starts at the rect's horizontal middle, and the bottom margin of one
                // rect height lifts it from the rect's bottom edge to its top edge.
                hintArrowImageParam.setMargins(hintRect.width() / 2, 0, 0, hintRect.height());
                hintArrowImageParam.addRule(RelativeLayout.ALIGN_BOTTOM, rect.getId());
            } else {
                hintArrowImageParam.setMargins(hintRect.width() / 2, 0, 0, 0);
                hintArrowImageParam.addRule(RelativeLayout.BELOW, rect.getId());
            }

            hintArrowImage.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // When the chosen side has less than twice the arrow height of room, the image is
            // cleared. The view is still added so the message can be placed against its id.
            if ((showing_arrow_on_top && hintRect.top < hintArrowImage.getMeasuredHeight() * 2) || (!showing_arrow_on_top && (screenHeight - (hintRect.top + hintRect.height()) < hintArrowImage.getMeasuredHeight() * 2))) {
                hintArrowImage.setImageBitmap(null);
            }
            l.addView(hintArrowImage, hintArrowImageParam);
        } else {
            // With no arrow the flag goes back to true, so setShowArrow(false) applies to a single
            // hint.
            showArrow = true; // restore for default....
        }

        //--- add hint text
        View hintText_view;
        // A null text means the caller supplies a layout id. Only the info layout gets its text
        // and back label filled in here.
        if (hintText == null) {
            hintText_view = inflater.inflate(customMessageLayoutId, l, false);
            if (customMessageLayoutId == LayoutRes.hint_info) {
                TextView t = hintText_view.findViewById(ViewIds.hint_info_text);
                t.setText(hintInfoMessages);

                t = hintText_view.findViewById(ViewIds.hint_info_back);
                t.setText(getContext().getResources().getString(StringResources.player_hlp_back_button));

            }
        } else {
            hintText_view = inflater.inflate(LayoutRes.hint, l, false);
            ((TextView) hintText_view.findViewById(ViewIds.hintTextView)).setText(hintText);

        }

        ArabicText.applyFontToView(hintText_view, "DastNevis.ttf");

        hintText_view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The message is centered on the rect, then clamped to the screen. For example, width 400
        // on a 1080 screen with the rect centered at 1030 gives 830, which is clamped to 1080 -
        // 400 = 680.
        int message_width = Math.min(hintText_view.getMeasuredWidth(), screenWidth);
        int message_left = Math.max(0, hintRect.left + hintRect.width() / 2 - message_width / 2);
        message_left = Math.min(message_left, screenWidth - message_width);
        LayoutParams hintTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The message stacks on the arrow: above it, offset by the arrow height, when the arrow is
        // on top, and below it otherwise.
        if (showing_arrow_on_top) {
            hintArrowImage.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            hintTextParam.setMargins(message_left, 0, 0, hintArrowImage.getMeasuredHeight());
            hintTextParam.addRule(RelativeLayout.ALIGN_BOTTOM, hintArrowImage.getId());
        } else {
            hintTextParam.setMargins(message_left, 0, 0, 0);
            hintTextParam.addRule(RelativeLayout.BELOW, hintArrowImage.getId());
        }

        l.addView(hintText_view, hintTextParam);

        Animation an = new AlphaAnimation(0.0f, 1.0f);
        an.setInterpolator(new AccelerateInterpolator());
        an.setDuration(500);
        l.setAnimation(an);

        // A 100 ms buzz marks each new hint.
        vibrator.vibrate(100);

    }

    private boolean showArrow = true;

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * v must be a descendant of this layout, since the loop climbs parents until it reaches this
     * layout.
     */
    private void showHintForView(View v, String hintText, int customMessageLayoutId, Runnable dismissAction) {
        int top = 0;
        int left = 0;

        View currentView = v;
        while (currentView != this) {
            left += currentView.getLeft();
            top += currentView.getTop();
            currentView = (View) currentView.getParent();
        }

        int[] location = new int[2];
        v.getLocationInWindow(location);
        // The horizontal position comes from the window location, replacing the summed offsets;
        // only top keeps the summed value.
        left = location[0];

        // With the arrow off, the empty rect leaves no cutout and the whole screen is dimmed.
        Rect hintRect = showArrow ? new Rect(left, top, left + v.getWidth(), top + v.getHeight()) : new Rect(0, 0, 0, 0);

        showHintAt(hintRect, hintText, customMessageLayoutId, dismissAction);
    }

    /**
     * Passing null skips the clickToHide check, so dismiss closes the hints regardless of that
     * flag.
     */
    public void dismiss() {
        onClick(null);
    }

    public void showHint(View v, String hintText) {
        // With non-null text the default hint layout is used and the layout id is not read.
        showHintForView(v, hintText, 0, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks on a layer close it only when clickToHide is set, and it starts as false.
        if (v != null && !clickToHide) return;
        //--- change alpha
        Animation an = new AlphaAnimation(1.0f, 0.0f);
        an.setInterpolator(new AccelerateInterpolator());
        an.setDuration(500);
        // Removes every layer above index 0, which holds the activity's original view.
        while (getChildCount() > 1) {
            getChildAt(1).setAnimation(an);
            removeViewAt(1);
        }
        if (dismissAction != null) dismissAction.run();
    }

    String hintInfoMessages = "";

    /**
     * Text for the info hint layout, read when the next info hint is shown.
     */
    public void setHintInfoMessages(String hintInfoMessages) {
        this.hintInfoMessages = hintInfoMessages;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the sizes used by the dimming strips matched to this layout's actual size.
        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        screenHeight = MeasureSpec.getSize(heightMeasureSpec);

    }

    public void setClickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
    }
}
