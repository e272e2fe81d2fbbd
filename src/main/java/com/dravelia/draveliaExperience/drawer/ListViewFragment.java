/*
 * Shows a list of map-backed rows in a ListView and fills each recycled row view from the row's
 * "Data" map, binding only the keys present to the matching widgets in whatever layout that row
 * uses. onCreateView copies the public items list into filterItems and hands filterItems itself to
 * the adapter. Later updates clear and refill that same list in place and then notify the adapter.
 * updateUserInterface rebuilds filterItems from items: after a successful FilterWSManager callback
 * it keeps only rows whose "FilterType" equals the callback data, and otherwise it keeps every
 * row. items should be assigned before the view is created, and filterItems exists only after
 * onCreateView has run.
 */
package com.dravelia.draveliaExperience.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.Utility;
import com.dravelia.draveliaExperience.base.adapter.BaseListAdapter;
import com.dravelia.draveliaExperience.base.adapter.BaseListAdapterDataSource;
import com.dravelia.draveliaExperience.base.adapter.CircleIndicator;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.fragment.BaseFragment;
import com.dravelia.draveliaExperience.detail.DetailActivity;
import com.dravelia.draveliaExperience.manager.FilterWSManager;
import com.dravelia.draveliaExperience.pager.SlidePagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewFragment extends BaseFragment {
	/**
	 * Holds the inflated layout's list and gets the adapter at the end of onCreateView.
	 */
	private ListView listview;
	private View myFragmentView;
	private BaseListAdapter adapter;
	/**
	 * Built once per view creation and shared by every image load in the rows.
	 */
	private DisplayImageOptions imageOpts;
	/**
	 * Same list instance the adapter reads, so it must be changed in place (clear/add), never
	 * reassigned, or the adapter keeps showing the old list.
	 */
	public ArrayList filterItems;
	/**
	 * Full, unfiltered source rows, set from outside; each is a HashMap with at least "Type" and
	 * "Data", plus optional "FilterType" and "Details".
	 */
	public ArrayList<HashMap<String, Object>> items;
	private SlidePagerAdapter slideFragment;
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows on return to the fragment, since row contents such as listener-driven
		// arrows may have changed meanwhile.
		refreshData();
	}
	
	@Override
	protected void updateUserInterface(boolean isError, WSCallback callback){
	  	super.updateUserInterface(isError, callback);	  	
	  	// The list is emptied first so both branches rebuild it from scratch; a filter value that
	  	// matches no row leaves the list empty.
	  	filterItems.clear();
	  	if(callback != null && callback.isOk() && callback.getTag().equals("FilterWSManager") && callback.getData() != null)
	  	{
	  		for(Object item : items)
	  		{
	  			Map<String, ?> dataItem = (Map<String, ?>)item;
	  			// Uses equals on the stored value, so a row matches only if its "FilterType"
	  			// equals the callback data; rows without the key are always dropped by a filter.
	  			if(dataItem.get("FilterType") != null && dataItem.get("FilterType").equals(callback.getData()))
	  			{
	  				filterItems.add(dataItem);
	  			}
	  		}
	  	}
	  	else
	  	{
	  		// Any other callback, a failed one or a null one resets the view to show every row.
	  		filterItems.addAll(items);
	  	}
	  	refreshData();
	}
	
	/**
	 * Does nothing before onCreateView has built the adapter.
	 */
	protected void refreshData() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void initView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		myFragmentView = inflater.inflate(R.layout.list_view_fragment, container, false);
		// Shows a placeholder drawable while loading, scales exactly to the view and caches in
		// memory and on disk.
		imageOpts = new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.abs__progress_bg_holo_dark)
    	.imageScaleType(ImageScaleType.EXACTLY)
    	.cacheInMemory(true)
    	.cacheOnDisk(true)
    	.build();
		
		filterItems = new ArrayList();
		// If items is still null here, the list starts empty and the adapter is created over that
		// empty list.
		if(items != null)
		{
			filterItems.addAll(items);
		}
		
		listview = (ListView)myFragmentView.findViewById(R.id.listview_id);

		// Three sections of the drawer activity get rows drawn without dividers; any other host
		// activity keeps the default divider.
		if(getActivity() instanceof MainDrawerActivity) {
			MainDrawerActivity activity = (MainDrawerActivity) getActivity();
			if(activity != null) {
				if(activity.currentTag.equals(Enums.LeftMenuSections.TAG_DRINKS) ||
					activity.currentTag.equals(Enums.LeftMenuSections.TAG_EVENTI) ||
					activity.currentTag.equals(Enums.LeftMenuSections.TAG_LIMITED))
				{
					listview.setDividerHeight(0);
				}
			}
		}
		
		adapter = new BaseListAdapter(this.getActivity(), filterItems, new BaseListAdapterDataSource(){
			// Turns the row's view type back into a layout resource through ListViewCellUtility.
			public int getViewLayout(int position){
				return ListViewCellUtility.getViewTypeByPos(filterItems, getItemViewType(position));
			}

			public int getViewTypeCount(){
				return ListViewCellUtility.getViewType(filterItems);
			}

			public int getItemViewType(int position) {
				// Reads the row's "Type" number, which must be an Integer, and passes it through
				// ListViewCellUtility to get the adapter's view type.
				Integer type = (Integer)((HashMap)filterItems.get(position)).get("Type");
				return ListViewCellUtility.getFirstViewType(filterItems, type);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent, List dataSource, Context context) {
				// The outer item carries "Details" for the tap action; all display fields sit in
				// its nested "Data" map.
				final Map<String,Object> item = (Map<String,Object>)dataSource.get(position);
				final Map<String,?> dataItem = (Map<String,?>)item.get("Data");
				
				if(dataItem.containsKey("Title")) {
					TextView title = (TextView)convertView.findViewById(R.id.list_cell_title);
					if(title != null) {
						title.setText((String)dataItem.get("Title"));
						
						// The typeface is set in both branches because convertView may be a
						// recycled view that a bold row left bold.
						if(dataItem.containsKey("Bold") && (Boolean)dataItem.get("Bold")) {
							title.setTypeface(null, Typeface.BOLD);
						}
						else {
							title.setTypeface(null, Typeface.NORMAL);
						}
					}
				}
				if(dataItem.containsKey("Image")) {
					ImageView imageHead = (ImageView)convertView.findViewById(R.id.list_cell_image);
					if(imageHead != null) {
						RelativeLayout progressBarContainer = (RelativeLayout)convertView.findViewById(R.id.progressBarContainer);
						Utility.manageImage((String)dataItem.get("Image"), null, imageHead, imageOpts, progressBarContainer);
					}	
					
				}
				if(dataItem.containsKey("MapImage")) {
					String url = (String)dataItem.get("MapImage");
					ImageView imageHead = (ImageView)convertView.findViewById(R.id.list_cell_map_image);
					
					// The display's pixel width becomes the map width, and the dimension resource
					// becomes the height in pixels.
					DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				    int mapHeight = (int)getActivity().getResources().getDimension(R.dimen.map_image_height);
				    int mapWidth = dm.widthPixels;
				    
				    // The URL must already carry a query, since "&size=" is appended. With a
				    // screen 1080 px wide and a height of 200 px this appends "&size=1080x200",
				    // while any height of 266 px or more uses the fixed "&size=640x266".
				    if(mapHeight < 266) {
				    	url += "&size=" + mapWidth + "x" + mapHeight;
				    }
				    else {
				    	url += "&size=640x266";
				    }
					if(imageHead != null) {
						Utility.manageImage(url, null, imageHead, imageOpts, null);
					}
					
					// Lat and Lon must be present as Doubles, because the click handler calls
					// toString on them.
					final Double lat = (Double)dataItem.get("Lat");
					final Double lon = (Double)dataItem.get("Lon");
					if(imageHead != null)
					imageHead.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Builds a geo URI that searches for the coordinates, and it is
							// started only if resolveActivity finds an app to handle it, so a
							// device without one ignores the tap.
							String url = "geo:0,0?q=" + lat.toString() + "," + lon.toString();
							Uri uriData = Uri.parse(url);
							intent.setData(uriData);
							if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
							    startActivity(intent);
							}
						}
					});
					
				}
				if(dataItem.containsKey("Content")) {
					TextView content = (TextView)convertView.findViewById(R.id.content_list_header);
					if(content != null) {
						// Lets links inside the HTML content be tapped.
						content.setMovementMethod(LinkMovementMethod.getInstance());
						content.setText(Html.fromHtml((String)dataItem.get("Content")));
						if(dataItem.containsKey("Bold") && (Boolean)dataItem.get("Bold")) {
							content.setTypeface(null, Typeface.BOLD);
						}
						else {
							content.setTypeface(null, Typeface.NORMAL);
						}
					}
				}
				if(dataItem.containsKey("PrevEnabled")) {
					ImageView left = (ImageView)convertView.findViewById(R.id.btn_event_left);
					if(left != null) {
						// INVISIBLE keeps the arrow's space so the layout does not shift when it
						// is hidden.
						left.setVisibility(((Boolean)dataItem.get("PrevEnabled")) ? View.VISIBLE : View.INVISIBLE);
						
						if(dataItem.containsKey("PrevListener")) {
							left.setOnClickListener((OnClickListener)dataItem.get("PrevListener"));
						}
					}
				}
				if(dataItem.containsKey("NextEnabled")) {
					ImageView right = (ImageView)convertView.findViewById(R.id.btn_event_right);
					if(right != null) {
						right.setVisibility(((Boolean)dataItem.get("NextEnabled")) ? View.VISIBLE : View.INVISIBLE);
						
						if(dataItem.containsKey("NextListener")) {
							right.setOnClickListener((OnClickListener)dataItem.get("NextListener"));
						}
					}
				}					
				if(dataItem.containsKey("Subtitle1")) {
					TextView subtitle1 = (TextView)convertView.findViewById(R.id.list_cell_subtitle1);
					if(subtitle1 != null) {
						subtitle1.setText(Html.fromHtml((String)dataItem.get("Subtitle1")));
					}
				}
				if(dataItem.containsKey("Subtitle2")) {
					TextView subtitle2 = (TextView)convertView.findViewById(R.id.list_cell_subtitle2);
					if(subtitle2 != null) {
						if(dataItem.containsKey("Sub2Click"))
						{
							subtitle2.setClickable(true);
	         
							// Only when "Sub2Click" is present is the subtitle treated as a phone
							// number and underlined as a call link.
							final String phone = dataItem.get("Subtitle2").toString().trim();
							subtitle2.setOnClickListener(new View.OnClickListener() 
							{
								public void onClick(View v) 
								{
									Intent callIntent = new Intent(Intent.ACTION_CALL);
									// Removes every non-digit before the fixed +39 prefix is
									// added, so "02 123-456" dials "tel:+3902123456"; ACTION_CALL
									// starts the call directly rather than opening the dialer.
									String phoneParsed = phone.replaceAll("\\D+","");
									callIntent.setData(Uri.parse("tel:+39" + phoneParsed));
									startActivity(callIntent);  
								}
							});
							
							SpannableString content = new SpannableString((String)dataItem.get("Subtitle2"));
							content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
							subtitle2.setText(content);
						} else {
							subtitle2.setText((String)dataItem.get("Subtitle2"));
						}
					}
				}
				if(dataItem.containsKey("Subtitle3")) {
					TextView subtitle3 = (TextView)convertView.findViewById(R.id.list_cell_subtitle3);
					if(subtitle3 != null) {
						if(dataItem.containsKey("Sub3Click")) 
						{
							subtitle3.setClickable(true);
							
							final String url = (String)dataItem.get("Subtitle3");
							
							subtitle3.setOnClickListener(new View.OnClickListener() 
							{
								public void onClick(View v) 
								{
									String urlParsed = url;
									if (!url.startsWith("http://") && !url.startsWith("https://")) {
										urlParsed = "http://" + url;
									}
				                    Intent i = new Intent(Intent.ACTION_VIEW);
				                    i.setData(Uri.parse(urlParsed));
				                    startActivity(i);
								}
							});
							
							// The clickable form shows a fixed string resource in place of the raw
							// URL, underlined to look like a link.
							SpannableString content = new SpannableString( getResources().getString(R.string.locali_sub_website));
							content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
							subtitle3.setText(content);
						} else {
							subtitle3.setText((String)dataItem.get("Subtitle3"));
						}
					}
				}
				
				if(dataItem.containsKey("Subtitle4")) {
					TextView subtitle4 = (TextView)convertView.findViewById(R.id.list_cell_subtitle4);
					if(subtitle4 != null) {
						subtitle4.setText((String)dataItem.get("Subtitle4"));
						subtitle4.setVisibility(View.VISIBLE);
					}
				}
				
				if(dataItem.containsKey("Time")) {
					String hours = (String)dataItem.get("Time");
					TextView time = (TextView)convertView.findViewById(R.id.list_cell_time);
					// An empty "Time" hides the view with GONE, so it takes no space, while any
					// other value shows it.
					if(time != null && !hours.equals("")) {
						time.setText((String)dataItem.get("Time"));
						time.setVisibility(View.VISIBLE);
					}
					else if(time != null) {
						time.setVisibility(View.GONE);
					}
				}
				
				if(dataItem.containsKey("ImageSubtitle")) {
					ImageView imageChallange = (ImageView)convertView.findViewById(R.id.list_cell_image_challange);
					if(imageChallange != null) {
						Utility.manageImage((String)dataItem.get("ImageSubtitle"), null, imageChallange, imageOpts, null);
					}
				}
				
				if(dataItem.containsKey("RiccioSx")) {
					ImageView riccioSx = (ImageView)convertView.findViewById(R.id.list_cell_riccio_sx);
					if(riccioSx != null) {
						Utility.manageImage((String)dataItem.get("RiccioSx"), null, riccioSx, imageOpts, null);
					}
				}
				if(dataItem.containsKey("RiccioDx")) {
					ImageView riccioDx = (ImageView)convertView.findViewById(R.id.list_cell_riccio_dx);
					if(riccioDx != null) {
						Utility.manageImage((String)dataItem.get("RiccioDx"), null, riccioDx, imageOpts, null);
					}
				}
				
				
				if(dataItem.containsKey("addEventData")) {
					LinearLayout addEventButtonContainer = (LinearLayout)convertView.findViewById(R.id.list_cell_add_event_button_container);
					if(addEventButtonContainer != null) {
						// The stored map is passed unchanged to Utility.createCalendarEvent when
						// the container is tapped.
						final HashMap<String, String> eventData = (HashMap<String, String>)dataItem.get("addEventData");
						addEventButtonContainer.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Utility.createCalendarEvent(getActivity(), eventData);
							}
						});
						addEventButtonContainer.setVisibility(View.VISIBLE);
					}
				}
				
				if(dataItem.containsKey("shareEventData")) {
					TextView shareEventButton = (TextView)convertView.findViewById(R.id.list_cell_share_event_button);
					LinearLayout shareEventButtonContainer = (LinearLayout)convertView.findViewById(R.id.list_cell_share_event_button_container);
					if(shareEventButtonContainer != null) {
						final HashMap<String, String> eventData = (HashMap<String, String>)dataItem.get("shareEventData");
						shareEventButtonContainer.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Utility.shareEvent(getActivity(), eventData);
							}
						});
						
						// The share button's label comes from the "buttonText" entry of the same
						// map that is passed to Utility.shareEvent.
						shareEventButton.setText(eventData.get("buttonText"));
						shareEventButtonContainer.setVisibility(View.VISIBLE);
						
					}
				}
				
				
				if(dataItem.containsKey("ImagesGallery")) {
					ViewPager imageViewPager = (ViewPager)convertView.findViewById(R.id.gallery_images_viewpager);
					CircleIndicator defaultIndicator = (CircleIndicator) convertView.findViewById(R.id.gallery_pager_indicator);
					// A new pager adapter is built on every bind, so a recycled row always shows
					// the current row's gallery.
					SlidePagerAdapter defaultPagerAdapter = new SlidePagerAdapter(getFragmentManager(), (HashMap)dataItem.get("ImagesGallery"));
					imageViewPager.setAdapter(defaultPagerAdapter);
					defaultIndicator.setViewPager(imageViewPager);
					// A negative margin makes neighbouring pages overlap by 18 dp, and the
					// offscreen limit keeps up to 10 pages on each side alive.
					imageViewPager.setPageMargin(-dpToPx(18));
					imageViewPager.setOffscreenPageLimit(10);
					setupSliders(imageViewPager);
				}
				
				if(dataItem.containsKey("ButtonTitle")) {
					Button button = (Button)convertView.findViewById(R.id.simple_button_link);
					button.setText((String)dataItem.get("ButtonTitle"));
					// "ButtonColor" must hold an Integer color, and "ButtonLink" is made absolute
					// on tap the same way as the Subtitle3 link.
					button.setBackgroundColor((Integer)dataItem.get("ButtonColor"));
					final String url = (String)dataItem.get("ButtonLink");
					
					button.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{
							String urlParsed = url;
							if (!url.startsWith("http://") && !url.startsWith("https://")) {
								urlParsed = "http://" + url;
							}
		                    Intent i = new Intent(Intent.ACTION_VIEW);
		                    i.setData(Uri.parse(urlParsed));
		                    startActivity(i);
						}
					});
				}
				
				// Reads "Details" from the outer item, not the Data map, and opens DetailActivity
				// with that list as the "Items" extra.
				if(item.containsKey("Details")) {
					RelativeLayout container = (RelativeLayout)convertView.findViewById(R.id.list_cell_container);
					if(container != null) {
						container.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), DetailActivity.class);
								intent.putExtra("Items", (ArrayList<Map<String,Object>>)item.get("Details"));
								startActivity(intent);
							}
						});
					}
				}
				
				// Asks for a new measure pass, since the bound text, images and visibility can
				// change the row's size.
				convertView.requestLayout();
				
				return convertView;
			}
		});
		
		listview.setAdapter(adapter);
		return myFragmentView;
    }

	/**
	 * Needs the fragment attached to an activity, because it reads the density through
	 * getActivity().
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		// Scales by the logical density. With density 2, 18 dp becomes 36 px.
		int px = Math.round(dp * displayMetrics.density);       
		return px;
	}
	
	/**
	 * Keeps a horizontal gallery swipe from being taken over by the enclosing ListView's vertical
	 * scrolling.
	 */
	private void setupSliders(final ViewPager childScroll) {
		childScroll.setOnTouchListener(new View.OnTouchListener() 
		{
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                // Returning false still lets the ViewPager handle the touch itself; the call only
                // tells the parent not to intercept this gesture.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });	
		
		childScroll.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() 
		{
			@Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
	            // Repeats the request on every scroll step so the parent keeps off while the page
	            // is still moving.
	            childScroll.getParent().requestDisallowInterceptTouchEvent(true);
	        }
		});	
	}
	
	@Override
	public boolean acceptingUIFromManagerClass(Class<?> manager) {
		if(manager.equals(FilterWSManager.class))
			return true;
		else
			return false;
	}

	@Override
	protected boolean attachNotification() {
		return true;
	}

	@Override
	protected boolean dataIsUpdating() {
		return false;
	}
}
