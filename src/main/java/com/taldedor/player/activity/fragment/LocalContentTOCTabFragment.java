/*
 * Builds a two-level table of contents from the current reader's metadata and acts on the chosen
 * entry. An entry with top equal to 1 starts a group, and the entries after it, up to the next
 * group, become its children in a map keyed by the group. Group taps and child taps build the same
 * intent: pageIndex is left minus 1 and headingNumber is bottom. The isDialog extra on the host
 * activity's intent decides between returning that intent as a result and opening the current
 * product with the reader's doc type added.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.book.GlyphBox;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import adapters.TocAdapter;

import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.utils.ArabicText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalContentTOCTabFragment extends AvaaFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private TocAdapter tocAdapter;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        GlyphBox child = tocAdapter.getChild(groupPosition, childPosition);
        Intent data = new Intent();
        // Converts to a zero-based page; for example, left 5 gives pageIndex 4.
        data.putExtra("pageIndex", child.left - 1);
        data.putExtra("headingNumber", child.bottom);
        // When the host was started with isDialog, the entry goes back to the caller as a result
        // and the host closes.
        if (getActivity().getIntent().getBooleanExtra("isDialog", false)) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            data.putExtra("bookType", LocalContentDetailActivity.getCurrentReader().getDocType());
            LocalContentDetailActivity.getCurrentProduct().open(getActivity(), data);
        }
        // Returning true marks the tap as handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view if the container, product, reader or metadata is missing.
        if (container == null || LocalContentDetailActivity.getCurrentProduct() == null ||
                LocalContentDetailActivity.getCurrentReader() == null ||
                LocalContentDetailActivity.getCurrentReader().getMetadata() == null)
            return null;

        View view = inflater.inflate(LayoutRes.frg_local_content_toc, container, false);

        List<GlyphBox> tocList = LocalContentDetailActivity.getCurrentReader().getMetadata().tocEntries;
        List<GlyphBox> tocGroups = new ArrayList<>();
        HashMap<GlyphBox, List<GlyphBox>> tocValues = new HashMap<>();
        ArrayList<GlyphBox> tocChildren = null;
        // For example, levels 1,2,2,1,1,2 give three groups: the first has two children, the
        // second none and the third one. Children that come before the first group are collected
        // but never mapped, because tocGroups is still empty.
        for (GlyphBox t : tocList) {
            if (t.top == 1) {
                if (tocChildren != null && tocChildren.size() > 0 && tocGroups.size() > 0)
                    tocValues.put(tocGroups.get(tocGroups.size() - 1), tocChildren);
                tocGroups.add(t);
                tocChildren = new ArrayList<>();
            } else {
                if (tocChildren == null)
                    tocChildren = new ArrayList<>();
                tocChildren.add(t);
            }
        }
        // Stores the last group's children, since the loop only stores a group's children when the
        // next group begins.
        if (tocChildren != null && tocChildren.size() > 0 && tocGroups.size() > 0)
            tocValues.put(tocGroups.get(tocGroups.size() - 1), tocChildren);

        ExpandableListView tocView = view.findViewById(ViewIds.lstToc);
        // Passing null removes the default expand arrow from groups.
        tocView.setGroupIndicator(null);
        tocAdapter = new TocAdapter(getActivity(), tocGroups, tocValues);
        tocView.setCacheColorHint(0);
        tocView.setAdapter(tocAdapter);
        tocView.setOnChildClickListener(this);
        tocView.setOnGroupClickListener(this);

        TextView emptyText = view.findViewById(ViewIds.txtEmpty);
        // The empty text shows when the adapter has no groups.
        tocView.setEmptyView(emptyText);
        ArabicText.applyFontToView(emptyText, "IRANYekanMobileMedium.ttf");

        return view;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        GlyphBox group = tocAdapter.getGroup(groupPosition);
        // A level-1 group with children returns false so the list expands or collapses it; any
        // other group navigates the same way a child does.
        if (group.top == 1 && tocAdapter.getChildrenCount(groupPosition) > 0)
            return false;

        Intent data = new Intent();
        data.putExtra("pageIndex", group.left - 1);
        data.putExtra("headingNumber", group.bottom);
        if (getActivity().getIntent().getBooleanExtra("isDialog", false)) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            data.putExtra("bookType", LocalContentDetailActivity.getCurrentReader().getDocType());
            LocalContentDetailActivity.getCurrentProduct().open(getActivity(), data);
        }
        return true;
    }
}
