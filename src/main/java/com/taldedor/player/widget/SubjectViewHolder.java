/*
 * Builds the row view for one Category2 node of a tree and styles it by depth: background shade,
 * side padding and text size all change with the node's level. The expand indicator starts rotated
 * 90 degrees, and toggle animates it to 270 when active and back to 90 otherwise. toggle uses the
 * indicator from the latest createNodeView call, so a row must be created first.
 */
package com.taldedor.player.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.player.data_access.structure.Category2;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;

import resources.ThemeResources;

import app.resources.ColorRes;
import app.resources.ViewIds;
import app.resources.LayoutRes;

public class SubjectViewHolder extends TreeNode.NodeViewHolder {

    /**
     * Set by createNodeView, and replaced on each call.
     */
    private ImageView imgIndicator;

    public SubjectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, Object valueObject) {
        // The value must be a Category2; any other type fails this cast with a ClassCastException.
        return createNodeView(node, (Category2) valueObject);
    }

    @Override
    public void toggle(boolean active) {
        if (active) {
            imgIndicator.animate().rotation(270).setDuration(500).start();
        } else {
            imgIndicator.animate().rotation(90).setDuration(500).start();
        }
    }

    public View createNodeView(TreeNode node, Category2 value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With no parent given, the layout attributes on the XML root are not applied here.
        final View view = inflater.inflate(LayoutRes.row_subjects, null, false);
        final TextView txtSubject = view.findViewById(ViewIds.txtSubject);
        final View divider = view.findViewById(ViewIds.divider);
        imgIndicator = view.findViewById(ViewIds.imgIndicator);
        final LinearLayout lytRowParent = view.findViewById(ViewIds.lytRowParent);
        imgIndicator.setRotation(90);
        txtSubject.setText(value.name);

        // Depth counted from 0 for nodes whose level is 1.
        final int nodeLevel = node.getLevel() - 1;

        int color;
        // Depth 0 gets the darker gray, depth 1 the lighter gray, and any deeper level white.
        switch (nodeLevel) {
            case 0:
                color = ColorRes.gray_bg;
                break;
            case 1:
                color = ColorRes.gray_bg_light;
                break;
            default:
                color = ColorRes.White;
        }
        // The indent grows by 35dp per level on both sides, so depth 0 has no padding.
        final int paddingStart = ScreenUtils.dpToPxApp(35) * nodeLevel;
        final int paddingEnd = ScreenUtils.dpToPxApp(35) * nodeLevel;


        lytRowParent.setBackgroundColor(ContextCompat.getColor(context, color));
        lytRowParent.setPadding(paddingStart, 0, paddingEnd, 0);

        // Text shrinks by 2sp per level and stops at 10sp: 14 at depth 0, 12 at depth 1, and 10
        // from depth 2 on.
        txtSubject.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(10, 14 - nodeLevel * 2));
        // Row height is three times the text size in pixels, so deeper rows are also shorter.
        txtSubject.getLayoutParams().height = (((int) txtSubject.getTextSize()) * 3);

        // Selection
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        // View.setForeground exists only from API 23, so older devices get no touch feedback drawn
        // on the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lytRowParent.setForeground(ThemeResources.getDrawable(context, outValue.resourceId));
        }
        lytRowParent.setClickable(false);

        if (node.isLeaf()) {
            // INVISIBLE keeps the space of the indicator and divider, so leaf rows line up with
            // expandable ones.
            imgIndicator.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);
        }

        ArabicText.applyFontToView(view, "IRANYekanMobileRegular.ttf");

        return view;
    }
}
