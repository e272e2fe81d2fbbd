/*
 * Pager adapter over parallel lists of image URLs and titles taken from extraData, each page
 * showing one image above its title. getItem packs the pair at a position into a map that getView
 * unpacks into the inflated views. The page count is fixed at construction from the images list,
 * so titles needs at least as many entries.
 */
package com.dravelia.draveliaExperience.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.draveliaExperience.DraveliaExpo;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.Utility;
import com.dravelia.draveliaExperience.base.adapter.BasePagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class SlidePagerAdapter extends BasePagerAdapter {
	private ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> titles= new ArrayList<String>();
	private int pagerCount;
	
	public SlidePagerAdapter(FragmentManager fm, HashMap<String, Object> extraData) {
		images = (ArrayList<String>) extraData.get("images");
		titles = (ArrayList<String>) extraData.get("titles");
		// Taken once here, so the count does not follow later changes to the list.
		pagerCount = images.size();
	}
	/**
	 * Returns 1 minus 30 divided by the screen width in dp, so each page is about 30 dp narrower
	 * than the pager. For example, 1080 px at density 3 gives 360 dp, 360 / 30 = 12, and 1 - 1/12
	 * ≈ 0.917 of the pager width.
	 */
	@Override
	public float getPageWidth(int position) {
		DisplayMetrics metrics = DraveliaExpo.getAppContext()
				.getResources().getDisplayMetrics();
		float density = metrics.density;
		float denominator = 30;
		int width = metrics.widthPixels;
		float dp = (width / density) / denominator;
		float numerator = 1;
		return numerator - (numerator / dp);
	}

	@Override
	public Object getItem(int position) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("image", images.get(position));
		map.put("title", titles.get(position));
		return map;
	}

	@Override
	public int getCount() {
		return pagerCount;
	}

	@Override
	protected View getView(Object o, View convertView, ViewGroup container) {

		final HashMap<String, Object> pair = (HashMap<String, Object>) o;
		View v = convertView;
		
		// Reuses convertView when one is passed and inflates a new page view only when it is null.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) DraveliaExpo.getAppContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.detail_image_fragment, container, false);
		}
		
		ImageView imageView = (ImageView)v.findViewById(R.id.detail_viewpager_image);
		TextView textView = (TextView)v.findViewById(R.id.detail_viewpager_title);
		
		// Images use the disk cache only, with RGB_565 bitmaps at two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(false)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		Utility.manageImage((String)pair.get("image"), null, imageView, options, null);
		
		// The title comes from the same position as the image, as paired in getItem.
		textView.setText((String)pair.get("title"));
		return v;
	}
}
