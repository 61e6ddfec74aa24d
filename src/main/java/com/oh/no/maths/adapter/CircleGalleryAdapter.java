package com.oh.no.maths.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oh.no.maths.R;

/**
 * Feeds a gallery that seems to scroll forever by reporting a huge count and folding every
 * position back onto the five images.
 */
public class CircleGalleryAdapter extends BaseAdapter {
    private Context mContext;
    
    private Integer[] mImageIds = {
                    R.drawable.euclid,
                    R.drawable.carl_friedrich_gauss,
                    R.drawable.fibonacci,
                    R.drawable.leonhard_euler,
                    R.drawable.turing
    };
	
	public CircleGalleryAdapter(Context c) {
        mContext = c;
    }

	// Effectively endless so the gallery can scroll around in a circle
	@Override
	public int getCount() {
		// Every position up to this count is mapped onto mImageIds by getPosition.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		int correctPosition = getPosition(position);
        return correctPosition;
    }

	@Override
	public long getItemId(int position) {
		// Do some math to ensure position remains valid
		int correctPosition = getPosition(position); 
		
        return correctPosition;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
 
        // Get image according to position
        int correctPosition = getPosition(position);
        
        imageView.setImageResource(mImageIds[correctPosition]);
        // Every image is shown at 200x200, and FIT_XY stretches it to fill that box.
        imageView.setLayoutParams(new Gallery.LayoutParams(200,200));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

	/**
	 * @param position
	 * @return position if valid, else a position within correct bounds
	 */
	public int checkPosition(int position) {
		return getPosition(position);
        
    }
	
	/**
	 * @param position
	 * @return position if valid, else a position within correct bounds
	 */
	int getPosition(int position) {
		int correctPosition = position;
		
        // Positions below the image count are returned unchanged. With five images, position 12
        // becomes 12 % 5 = 2.
        if (position>=mImageIds.length) {
            correctPosition = correctPosition % mImageIds.length;
        }
        
        return correctPosition;
    }
}
