/*
 * Makes Checkable views act as a single-choice group, including ones nested inside child
 * ViewGroups. Each child passed to addView is scanned once: Checkables are recorded and given a
 * click handler that checks the clicked view and unchecks every other recorded one, while
 * ViewGroups are searched recursively. The chosen id is kept in checkedId, and the listener is
 * told of each change made by a click or by check().
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

public class RadioGroup extends LinearLayout
{
	public interface OnCheckedChangeListener
	{
		public void onCheckedChanged(RadioGroup p1, int p2);
	}

	/**
	 * Filled by setupChild in registration order; nothing stops the same view from being added
	 * twice.
	 */
	private ArrayList checkables = new ArrayList();
	/**
	 * -1 means nothing is checked.
	 */
	private int checkedId = -1;
	private OnCheckedChangeListener listener;

	public RadioGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	static ArrayList getCheckables(RadioGroup radioGroup)
	{
		return radioGroup.checkables;
	}

	static void updateCheckedId(RadioGroup radioGroup, int id)
	{
		radioGroup.setCheckedId(id);
	}

	private void setChildChecked(int id, boolean checked)
	{
		View tmpView = this.findViewById(id);

		if(tmpView != null && tmpView instanceof Checkable)
			((Checkable)tmpView).setChecked(checked);
	}

	/**
	 * Notifies even when id equals the current value, so clicking a view that is already checked
	 * reports it again.
	 */
	private void setCheckedId(int id)
	{
		checkedId = id;

		if(listener != null)
			listener.onCheckedChanged(this, id);
	}

	public RadioGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);

		setupChild(child);
	}

	/**
	 * Passing -1 clears the selection and notifies even if nothing was checked; any other id that
	 * is already checked is ignored. Only the previously checked view is unchecked here, found by
	 * id through findViewById.
	 */
	public void check(int id)
	{
		if(id == -1 || (id != checkedId))
		{
			if(checkedId != -1)
				setChildChecked(checkedId, false);

			if(id != -1)
				setChildChecked(id, true);

			setCheckedId(id);
		}
	}

	/**
	 * Replaces any click listener the child already had. Views added later to a nested ViewGroup
	 * are not registered, since only addView on this group starts the scan.
	 */
	public void setupChild(View child)
	{
		if(child instanceof Checkable)
		{
			checkables.add((Checkable) child);

			child.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View clickedView)
				{
					for(int i = 0; i < checkables.size();  i++)
					{
						Checkable checkable = (Checkable)(checkables.get(i));

						if(checkable == clickedView)
						{
							checkable.setChecked(true);
							RadioGroup.updateCheckedId(RadioGroup.this, clickedView.getId());
						}
						else
							checkable.setChecked(false);
					}
				}
			});
		}
		else if(child instanceof ViewGroup)
			setupChildren((ViewGroup)child);
	}

	public void setupChildren(ViewGroup viewGroup)
	{
		for(int i = 0; i < viewGroup.getChildCount();  i++)
			setupChild(viewGroup.getChildAt(i));
	}

	public int getCheckedId()
	{
		return checkedId;
	}

	public void setmOnCheckedChangeListener(OnCheckedChangeListener p1){
		listener = p1;
	}
}
