/*
 * Abstract fragment hosting a ViewPager linked to a MaterialTabHost. Subclasses supply the layout
 * and view ids, the page count, each page's fragment and each tab's icon or text. initView finds
 * both views in the activity and ties them together: swiping selects the matching tab and calls
 * OnPageChange, while selecting a tab moves the pager. It stays off the EventBus and reports no
 * pending data, leaving page fragments to fetch their own.
 */
package com.dravelia.draveliaExperience.base.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

public abstract class BasePagerFragment extends BaseFragment
		implements MaterialTabListener {
	
	private static final String TAG = "Pager";

	private TextView ActionBarTitle;
	
	private MaterialTabHost mTabHost;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	
	private View root;
	
	public TextView getActionBarTitle() {
		return ActionBarTitle;
	}

	protected abstract Fragment instantiateFragmentAtPage (int page);
	
	protected abstract String getHostText (int page);
	
	protected abstract Drawable getHostIcon (int page);
	
	protected abstract int getTotalPages ();
	
	protected abstract int getLayoutResource ();
	
	protected abstract int getViewPagerResource ();
	
	protected abstract int getTabHostResource ();
	
	protected abstract void OnPageChange (int position);
	
	/**
	 * Has the adapter rebuild its pages, then appends one tab per page, using icons if the host
	 * has them and text otherwise. mTabHost must already be set by initView.
	 */
	public void reloadPager () {
		if (mPagerAdapter != null)
			mPagerAdapter.notifyDataSetChanged();
		
		for (int i = 0; i < getTotalPages(); i++) {
			// Create a tab with an icon or text for the page, with this
			// fragment as the listener for when the tab is selected.
			MaterialTab tab = mTabHost.newTab();
			if (mTabHost.hasIcons) {
				tab.setIcon(getHostIcon(i));
			} else {
				tab.setText(getHostText(i));
			}
			
	        tab.setTabListener(this);
	        mTabHost.addTab(tab);
		}
		 
		mTabHost.notifyDataSetChanged();
	}

	
	
	/**
	 * Gets the page count and each page's fragment from the outer fragment on demand;
	 * FragmentStatePagerAdapter can destroy pages that scroll away and recreate them from saved
	 * state.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {
		private BasePagerFragment basePager;
		public PagerAdapter(FragmentManager fm, BasePagerFragment basePager) {
			super(fm);
			this.basePager = basePager;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = basePager.instantiateFragmentAtPage(position);
			return fragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
		    // POSITION_NONE makes notifyDataSetChanged treat every current page as gone, so
		    // reloadPager recreates them all.
		    return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return basePager.getTotalPages();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Inflates the subclass layout only when there is a container; with none, the fragment has
		// no view.
		if (container != null) {

			root = inflater.inflate(getLayoutResource(), null);

		} else {
			return null;
		}

		return root;
	}

	/**
	 * Views are looked up through the activity, not this fragment's root, so this must run after
	 * onActivityCreated. The child fragment manager makes the pages children of this fragment.
	 */
	@Override
	public void initView() {
		
		/* Tab Holder */
		mTabHost = (MaterialTabHost) getActivity().findViewById(getTabHostResource());
		mPager = (ViewPager) getActivity().findViewById(getViewPagerResource());

		mPagerAdapter = new PagerAdapter(getChildFragmentManager(), this);
		mPager.setAdapter(mPagerAdapter);

		// When swiping between different app sections, select the corresponding tab.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabHost.setSelectedNavigationItem(position);
        		
        		BasePagerFragment.this.OnPageChange(position);
            }
        });
	}
	
	
	/**
	 * Without EventBus registration acceptingUIFromManagerClass is never consulted, and
	 * dataIsUpdating returning false keeps the indicator hidden when getData runs.
	 */
	@Override
	protected boolean attachNotification() {
		return false;
	}
	
	@Override
	public boolean acceptingUIFromManagerClass(Class<?> managerClass) {
		return false;
	}
	
	@Override
	protected boolean dataIsUpdating() {
		return false;
	}

	@Override
	public void getData() {
		super.getData();
		//the page fragments update their own data
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onTabReselected(MaterialTab tab) {
	}

	@Override
	public void onTabSelected(MaterialTab tab) {
		// Moving the pager fires onPageSelected, which selects the same tab again.
		mTabHost.setSelectedNavigationItem(tab.getPosition());
		mPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(MaterialTab tab) {
	}
 
}
