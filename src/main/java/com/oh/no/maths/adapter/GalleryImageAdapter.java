/*
 * Serves a fixed list of ten drawable ids to a Gallery. At each position the item and the id are
 * the same resource id, and each view is a new 120 by 120 pixel image.
 */
package com.oh.no.maths.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oh.no.maths.R;

/**
 * The shop's item images, in the order of ShopActivity's items: three erasers, three extra-time
 * packs, four boards. Each item's id is its image's resource id.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Positions 3 to 5 share one drawable, so their item ids are equal; only the position tells
	 * those packs apart.
	 */
	private Integer[] mImageIds = {
			R.drawable.eraser,
			R.drawable.eraser_yellow,
			R.drawable.eraser_stripes,
			R.drawable.extratime,
			R.drawable.extratime,
			R.drawable.extratime,
			R.drawable.blackboard,
			R.drawable.greeboard,
			R.drawable.blueboard,
			R.drawable.redboard
	};

	public GalleryImageAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mImageIds[position];
	}

	@Override
	public long getItemId(int position) {
		return mImageIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; a fresh ImageView is built on every call.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mImageIds[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(120, 120));
		// FIT_XY stretches each drawable to fill the square, whatever its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
}
