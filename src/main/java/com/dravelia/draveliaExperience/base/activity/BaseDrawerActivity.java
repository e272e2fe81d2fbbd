/*
 * Builds a sliding-drawer activity with a left menu, an optional right menu and a content area,
 * each filled by a fragment created through reflection from a Class. onCreate configures the
 * SlidingMenu, loads the left menu, adds the right menu through setRightMenu when
 * getDefaultRightFragment is non-null, then picks the content. That content is a fragment restored
 * from saved state, else the class named by the "fragmentClassString" intent extra with optional
 * "fragmentBundle" arguments, else getDefaultContentFragment. The menu mode follows the right
 * menu: LEFT_RIGHT while one is set, LEFT after hideRightMenu.
 */
package com.dravelia.draveliaExperience.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.fragment.BaseFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public abstract class BaseDrawerActivity extends SlidingFragmentActivity {
	private static final String TAG = "DrawerActivity";
	protected BaseFragment leftMenuFragment;
	protected BaseFragment rightMenuFragment;
	/**
	 * In this class it is assigned only in onCreate from a saved bundle; setContentFragment does
	 * not set it.
	 */
	protected Fragment contentFragment;
	protected SlidingMenu sm;
	/**
	 * Set in every onCreate, so getInstance returns the most recently created drawer activity.
	 */
	protected static BaseDrawerActivity instance;
	private Bundle tabDrawerConf;
	
	public static BaseDrawerActivity getInstance(){
		return instance;
	}


	@Override
	public void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		if (contentFragment != null) {
			// Stored under the same "contentFragment" key that onCreate reads back.
			getSupportFragmentManager().putFragment(outState, "contentFragment", contentFragment);
		}
	}


    /**
     * Resets the content layout, builds frag through its no-argument constructor, puts it in
     * content_frame under tag, then closes any open menu to reveal it.
     */
    public void setContentFragment(Class<?> frag, String tag){
    	this.setContentView(R.layout.slm_content_frame);
    	Fragment content = null;
    	try {
			content = (Fragment) frag.newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
        this.getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.content_frame, content, tag)
            .commit();
        this.getSlidingMenu().showContent();
    }

	/**
	 * The default class must extend BaseFragment because of the cast; it is tagged with its simple
	 * class name, and if instantiation fails the trace is printed and no content is added.
	 */
	private void setDefaultFragment() {
		// open first fragment
		Class<?> contentClass = this.getDefaultContentFragment();
		try {
			this.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,
							(BaseFragment) contentClass.newInstance(),
							contentClass.getSimpleName()).commit();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	

	public void setRightMenu(Class<?> frag){
		// If the right menu already holds this class, it is reused and both sides are simply
		// enabled again; calling twice with the same class skips the fragment transaction on the
		// second call.
		if (rightMenuFragment != null && rightMenuFragment.getClass().equals(frag)) {
			sm.setMode(SlidingMenu.LEFT_RIGHT);
			return;
		}else{
			getSlidingMenu().setSecondaryMenu(R.layout.slm_right_frame);		
			getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		}
		
		try {
			rightMenuFragment = (BaseFragment) frag.newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		 // Tagged with the simple class name so hideRightMenu can find it again.
		 getSupportFragmentManager().beginTransaction()
         .replace(R.id.menu_frame_two, rightMenuFragment, rightMenuFragment.getClass().getSimpleName())
         .commit();

		
		
		// Only LEFT is widened to LEFT_RIGHT; any other mode stays as it is.
		if (sm.getMode() == SlidingMenu.LEFT) {
			sm.setMode(SlidingMenu.LEFT_RIGHT);
		}

	};

	public void hideRightMenu(){
		if (rightMenuFragment != null) {
			// Looks the fragment up by the simple-name tag from setRightMenu; clearing the field
			// afterwards makes the next setRightMenu build a new fragment instead of taking the
			// early return.
			Fragment currentFrag= this.getSupportFragmentManager().findFragmentByTag(rightMenuFragment.getClass().getSimpleName());
			this.getSupportFragmentManager().beginTransaction().remove(currentFrag).commit();
			rightMenuFragment=null;
			
			if (this.sm.getMode() == SlidingMenu.LEFT_RIGHT) {
				this.sm.setMode(SlidingMenu.LEFT);
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Set before the menus are built, so getInstance already returns this activity while
		// onCreate runs.
		instance=this;
		
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Starts with only the left side enabled; setRightMenu widens it when a right menu is
		// added.
		sm.setMode(SlidingMenu.LEFT);

		// set the Behind View
		Class<?> leftClass = this.getDefaultLeftFragment();
		Class<?> rightClass = this.getDefaultRightFragment();
		
		// The behind view must be set before the transaction, because menu_frame belongs to
		// slm_left_frame.
		setBehindContentView(R.layout.slm_left_frame);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		try {
			leftMenuFragment = (BaseFragment) leftClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		t.replace(R.id.menu_frame, leftMenuFragment,leftMenuFragment.getClass().getSimpleName());
		t.commit();

		 if (rightClass != null) {
			 setRightMenu(rightClass);
		 }

		// A fragment restored by the fragment manager is kept, so none of the content-loading
		// steps below run.
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState,"contentFragment");
		}

		if (contentFragment == null) {
			this.setContentView(R.layout.slm_content_frame);
			// Must be a fully qualified class name, since it goes straight to Class.forName.
			String fragmentToLoad = this.getIntent().getStringExtra("fragmentClassString");

			if (fragmentToLoad == null) {
				this.setDefaultFragment();
			} else {
				try {
					Class<?> frag = Class.forName(fragmentToLoad);
					Fragment content = (Fragment) frag.newInstance();
					
					Bundle bundle = this.getIntent().getBundleExtra("fragmentBundle");
					if (bundle != null) {
						content.setArguments(bundle);
					}
					this.getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, content, frag.getSimpleName())
							.commit();
				} catch (ClassNotFoundException e) {
					// A missing class or one that cannot be instantiated falls back to the default
					// content fragment.
					this.setDefaultFragment();
				} catch (InstantiationException e) {
					this.setDefaultFragment();
				} catch (IllegalAccessException e) {
					this.setDefaultFragment();
				}
			}
		}

	}

	public abstract Class<?> getDefaultContentFragment();
	public abstract Class<?> getDefaultLeftFragment();
	public abstract Class<?> getDefaultRightFragment();
	
	/**
	 * true lets a swipe anywhere open the drawer; false limits it to the screen edge.
	 */
	public void setDrawerTouchmode(boolean full_fullscreen){
		sm.setTouchModeAbove(full_fullscreen? SlidingMenu.TOUCHMODE_FULLSCREEN:SlidingMenu.TOUCHMODE_MARGIN);
	}
	public void disableDrawer(){
		// Blocks opening by touch until setDrawerTouchmode is called again.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	public void closeSlidingMenu(){
		sm.showContent();
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
}
