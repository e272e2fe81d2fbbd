/*
 * Shows a detail screen that places a list fragment into the content frame and hides the action
 * bar. The fragment is filled from the launching intent's Items extra, and a back button behaves
 * like the system back key.
 */
package com.dravelia.draveliaExperience.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.actionbar.ActionBarUtility;
import com.dravelia.draveliaExperience.base.activity.BaseFragmentActivity;
import com.dravelia.draveliaExperience.drawer.ListViewFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailActivity extends BaseFragmentActivity {
	private ListViewFragment listFragment;

	@Override
	protected boolean attachNotification() {
		return false;
	}

	@Override
	public boolean acceptingUIFromManagerClass(Class<?> manager) {
		return false;
	}

	@Override
	protected boolean dataIsUpdating() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		listFragment = new ListViewFragment();
		// The Items extra must be an ArrayList of HashMap, because the unchecked cast fails
		// otherwise; an intent with no extras throws here.
		listFragment.items = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get("Items");

		// Needs at least one item whose Data entry is a HashMap; an empty list throws here.
		HashMap<String, Object> map = (HashMap<String, Object>) listFragment.items.get(0).get("Data");

		ActionBarUtility.hideActionBar(getSupportActionBar());

		Button btnBack = (Button) findViewById(R.id.detail_back_button);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// items is assigned before the transaction, so the fragment already holds its data when it
		// is attached.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_detail_frame, listFragment).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
