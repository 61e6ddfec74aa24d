/*
 * Wraps ArrayAdapter and changes only the font of the rows it builds.
 */
package com.oh.no.maths.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The sums of the current round, one history row each, in the chalk font.
 */
public class HistoryAdapter extends ArrayAdapter<String> {

	/**
	 * This is the list handed to the superclass, so adding to it and calling notifyDataSetChanged
	 * shows the new rows.
	 */
	public ArrayList<String> items;
	private Typeface tf;

	public HistoryAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		// Loaded once here rather than on every getView call.
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Chalkduster.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only if the row resource's root view is a TextView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setTypeface(tf);
		return row;
	}
}
