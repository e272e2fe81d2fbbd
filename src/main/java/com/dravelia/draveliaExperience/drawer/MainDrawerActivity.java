package com.dravelia.draveliaExperience.drawer;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.actionbar.ActionBarUtility;
import com.dravelia.draveliaExperience.base.activity.BaseDrawerActivity;
import com.dravelia.draveliaExperience.pager.PagerFragment;

/**
 * The launcher: the section pager as content, the left menu in the drawer and a navigation bar
 * with the section's title and a button that opens and closes the drawer.
 */
public class MainDrawerActivity extends BaseDrawerActivity {

	/** The section shown; the app starts on the first one. */
	public Enums.LeftMenuSections currentTag = Enums.LeftMenuSections.TAG_CAMPARINO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarUtility.navigationBar(this, getString(R.string.Title_Camparino), null, 18, 0, null, null,
				R.color.dravelia_red, R.drawable.button_menu, null, getString(R.string.menu), null, 14, 0,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle();
					}
				}, null, null, null, null, 0, 0, null);
		// The navigation bar takes the whole action bar, with no app name beside it.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(getSupportActionBar().getCustomView(),
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}

	@Override
	public Class<?> getDefaultContentFragment() {
		return PagerFragment.class;
	}

	@Override
	public Class<?> getDefaultLeftFragment() {
		return LeftMenuFragment.class;
	}

	@Override
	public Class<?> getDefaultRightFragment() {
		return null;
	}
}
