/*
 * Hosts the tabbed pager for whichever left-menu section MainDrawerActivity.currentTag names.
 * onCreateView starts that section's web-service manager, and updateUserInterface later takes its
 * callback, swaps in the page list and reloads the pager. Each page is a HashMap whose "PageClass"
 * entry decides the fragment built by instantiateFragmentAtPage, with "Items" and "Title" as
 * extras. acceptingUIFromManagerClass and dataIsUpdating map the same tags to the same managers as
 * onCreateView. The three filter buttons work as a radio group that pushes a category filter to
 * FilterWSManager.
 */
package com.dravelia.draveliaExperience.pager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.Enums.LeftMenuSections;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.fragment.BasePagerFragment;
import com.dravelia.draveliaExperience.drawer.EventsFragment;
import com.dravelia.draveliaExperience.drawer.ListViewFragment;
import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;
import com.dravelia.draveliaExperience.drawer.MapViewFragment;
import com.dravelia.draveliaExperience.drawer.NoConnectionFragment;
import com.dravelia.draveliaExperience.manager.DraveliaEWSManager;
import com.dravelia.draveliaExperience.manager.CamparinoWSManager;
import com.dravelia.draveliaExperience.manager.DrinksWSManager;
import com.dravelia.draveliaExperience.manager.EventiWSManager;
import com.dravelia.draveliaExperience.manager.FilterWSManager;
import com.dravelia.draveliaExperience.manager.GalleryWSManager;
import com.dravelia.draveliaExperience.manager.LimitedWSManager;
import com.dravelia.draveliaExperience.manager.LocaliWSManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PagerFragment extends BasePagerFragment {

	/**
	 * Page descriptors read by position; reset to an empty list in onCreateView, so getTotalPages
	 * reports 0 until a successful callback replaces it.
	 */
	ArrayList<HashMap> pages;
	RelativeLayout materialTabContainer;
	private Button btnFilterLocali, btnFilterRistoranti, btnFilterHotels;
	private View root;
	/**
	 * Lets a run of error callbacks build the no-connection page only once; the next callback
	 * without an error sets it back to true.
	 */
	private boolean noErrorsYet = true;

	public PagerFragment() {

	}

	@Override
	protected int getTabHostResource() {
		return R.id.materialTabHost;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.ce_pager_layout;
	}

	@Override
	protected int getViewPagerResource() {
		return R.id.ce_pager;
	}

	@Override
	protected void OnPageChange(int pos) {

	}

	@Override
	protected int getTotalPages() {
		return pages.size();
	}

	@Override
	protected Fragment instantiateFragmentAtPage(int position) {
		Fragment ret = null;
		HashMap map = pages.get(position);
		Class classe = (Class) map.get("PageClass"); // key name is always "PageClass"
		// The Sections are static, so we know which fragment has to be instatiated for here
		if (classe == ListViewFragment.class) {
			ret = new ListViewFragment();
			// The other keys are for extra parameters
			((ListViewFragment) ret).items = (ArrayList) map.get("Items");
		} else if (classe == MapViewFragment.class) {
			ret = new MapViewFragment();
			((MapViewFragment) ret).items = (ArrayList) map.get("Items");
		} else if (classe == EventsFragment.class) {
			ret = new EventsFragment();
			((EventsFragment) ret).items = (ArrayList) map.get("Items");
		}
		if (classe == NoConnectionFragment.class) {
			ret = new NoConnectionFragment();
		}
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base class inflates the layout given by getLayoutResource, and every findViewById
		// below depends on this root.
		root = super.onCreateView(inflater, container, savedInstanceState);

		MainDrawerActivity a = (MainDrawerActivity) getActivity();
		// Drawer touch mode is switched off here and again in initView.
		a.setDrawerTouchmode(false);

		materialTabContainer = (RelativeLayout) root.findViewById(R.id.materialTabHostContainer);

		// Here we instantiate the datamanger for the sections in
		// "currentTag" field in MainDrawerActivity
		// We send a request with WebServices.
		if (a.currentTag == LeftMenuSections.TAG_CAMPARINO) {
			CamparinoWSManager.getInstance().getAllData(true);

		} else if (a.currentTag == LeftMenuSections.TAG_LOCALI) {
			LocaliWSManager.getInstance().getAllData(true);

		} else if (a.currentTag == LeftMenuSections.TAG_DRINKS) {
			DrinksWSManager.getInstance().getAllData(true);

		} else if (a.currentTag == LeftMenuSections.TAG_GALLERY) {
			GalleryWSManager.getInstance().getAllData(true);

		} else if (a.currentTag == LeftMenuSections.TAG_LIMITED) {
			LimitedWSManager.getInstance().getAllData(true);
		}

		else if (a.currentTag == LeftMenuSections.TAG_EVENTI) {
			EventiWSManager.getInstance().getAllData(true);
		} else if (a.currentTag == LeftMenuSections.TAG_DRAVELIA_E) {
			DraveliaEWSManager.getInstance().getAllData(true);
		}

		// Empty until the manager's callback arrives in updateUserInterface, which replaces the
		// list.
		pages = new ArrayList<HashMap>();

		btnFilterLocali = (Button) root.findViewById(R.id.btn_filter_locali);
		btnFilterRistoranti = (Button) root.findViewById(R.id.btn_filter_ristoranti);
		btnFilterHotels = (Button) root.findViewById(R.id.btn_filter_hotels);

		btnFilterLocali.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeBackgroundState(btnFilterLocali);
			}
		});
		btnFilterRistoranti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeBackgroundState(btnFilterRistoranti);
			}
		});
		btnFilterHotels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeBackgroundState(btnFilterHotels);
			}
		});

		return root;
	}

	/**
	 * Tapping a selected button clears all three icons and removes the filter with null; tapping
	 * an unselected one selects it, resets the other two and applies its category. For example,
	 * with Locali on, tapping Ristoranti turns Locali back to its plain icon, shows the Ristoranti
	 * "on" icon and applies RISTORANTE. Buttons are matched by view id.
	 */
	private void changeBackgroundState (Button btn) {
		if (btn.isSelected()) {
			btn.setSelected(false);
			btnFilterLocali.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_locali, 0, 0, 0);
			btnFilterRistoranti.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_ristorante, 0, 0, 0);
			btnFilterHotels.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_hotel, 0, 0, 0);

			FilterWSManager.getInstance().applyFilter(null);
		}
		else {
			if (btn.getId() == btnFilterLocali.getId()) {
				btnFilterLocali.setSelected(true);
				btnFilterLocali.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_locali_on, 0, 0, 0);
				FilterWSManager.getInstance().applyFilter(Enums.mapCategoryFilter.LOCALE.toString());
			}
			else {
				btnFilterLocali.setSelected(false);
				btnFilterLocali.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_locali, 0, 0, 0);
			}
			if (btn.getId() == btnFilterRistoranti.getId()) {
				btnFilterRistoranti.setSelected(true);
				btnFilterRistoranti.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_ristorante_on, 0, 0, 0);
				FilterWSManager.getInstance().applyFilter(Enums.mapCategoryFilter.RISTORANTE.toString());
			}
			else {
				btnFilterRistoranti.setSelected(false);
				btnFilterRistoranti.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_ristorante, 0, 0, 0);
			}
			if (btn.getId() == btnFilterHotels.getId()) {
				btnFilterHotels.setSelected(true);
				btnFilterHotels.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_hotel_on, 0, 0, 0);
				FilterWSManager.getInstance().applyFilter(Enums.mapCategoryFilter.HOTEL.toString());
			}
			else {
				btnFilterHotels.setSelected(false);
				btnFilterHotels.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_hotel, 0, 0, 0);
			}
		}

		// After any filter change, an open location layer on the map is hidden, but only when both
		// a location and a marker are selected.
		if(MapViewFragment.selectedLocation != null && MapViewFragment.selectedMarker != null)
			MapViewFragment.hideLocationLayer(getActivity());
	}

	@Override
	public void initView() {
		super.initView();
		MainDrawerActivity a = (MainDrawerActivity) getActivity();
		a.setDrawerTouchmode(false);

	}

	@Override
	protected void updateUserInterface(boolean isError, WSCallback callback) {
		super.updateUserInterface(isError, callback);
		// The progress hub is hidden on every call, even when the callback is null and nothing
		// else happens.
		hideProgressHub();

		// A null callback leaves pages unchanged and skips the reload at the end.
		if (callback != null) {
			if (callback == null || !isError) {
				noErrorsYet = true;

				// The filter row is shown only when the callback comes from the manager tagged
				// with the locali string resource, and hidden for every other section.
				if (callback.getTag().equals(
						getActivity().getResources().getString(
								R.string.ws_manager_tag_locali))) {
					((LinearLayout) root.findViewById(R.id.filter_container)).setVisibility(View.VISIBLE);
				} // else if section is another
				else {
					((LinearLayout) root.findViewById(R.id.filter_container))
							.setVisibility(View.GONE);
				} // User Interface filters settings per sections
				// Pages are replaced only when the callback reports success; otherwise the pager
				// reloads its current list.
				if (callback.isOk()) {
					pages = (ArrayList) callback.getData(); // We get the ArrayList with pages
					// With zero or one page there is nothing to switch between, so the tab strip
					// is hidden.
					if (getTotalPages() < 2)
						materialTabContainer.setVisibility(View.GONE);
				}
			} else {
				materialTabContainer.setVisibility(View.GONE);
				// If the previous callback already built the no-connection page, return without
				// rebuilding or reloading it.
				if (!noErrorsYet)
					return;
				// A single page whose "PageClass" is NoConnectionFragment, which
				// instantiateFragmentAtPage turns into that fragment; it has no "Title" entry, so
				// getHostText returns null for it.
				pages = new ArrayList<HashMap>();
				HashMap mapItemNoConnection = new HashMap();
				mapItemNoConnection.put("PageClass", NoConnectionFragment.class);

				pages.add(mapItemNoConnection);
				noErrorsYet = false;
			}
			// Reached after both the success path and the first error, so the pager always
			// reflects the new page list.
			reloadPager();
		}
	}

	/**
	 * True only when the given manager class belongs to the section in currentTag; false when the
	 * activity is not a MainDrawerActivity or the tag matches none of these sections.
	 */
	@Override
	public boolean acceptingUIFromManagerClass(Class<?> opManager) {
		if (getActivity() instanceof MainDrawerActivity) {
			MainDrawerActivity a = (MainDrawerActivity) getActivity();
			if (a.currentTag == LeftMenuSections.TAG_CAMPARINO) {
				return opManager.equals(CamparinoWSManager.class);
			} else if (a.currentTag == LeftMenuSections.TAG_LOCALI) {
				return opManager.equals(LocaliWSManager.class);
			} else if (a.currentTag == LeftMenuSections.TAG_DRINKS) {
				return opManager.equals(DrinksWSManager.class);
			} else if (a.currentTag == LeftMenuSections.TAG_GALLERY) {
				return opManager.equals(GalleryWSManager.class);
			} else if (a.currentTag == LeftMenuSections.TAG_LIMITED) {
				return opManager.equals(LimitedWSManager.class);
			} else if (a.currentTag == LeftMenuSections.TAG_EVENTI) {
				return opManager.equals(EventiWSManager.class);
			}
			else if (a.currentTag == LeftMenuSections.TAG_DRAVELIA_E) {
				return opManager.equals(DraveliaEWSManager.class);
			}
		}
		return false;
	}

	/**
	 * Asks the current section's manager whether it is still updating; false for an unknown tag or
	 * a different activity.
	 */
	@Override
	protected boolean dataIsUpdating() {
		if (getActivity() instanceof MainDrawerActivity) {
			MainDrawerActivity a = (MainDrawerActivity) getActivity();
			if (a.currentTag == LeftMenuSections.TAG_CAMPARINO) {
				return CamparinoWSManager.getInstance().dataIsUpdating();
			} else if (a.currentTag == LeftMenuSections.TAG_LOCALI) {
				return LocaliWSManager.getInstance().dataIsUpdating();
			} else if (a.currentTag == LeftMenuSections.TAG_DRINKS) {
				return DrinksWSManager.getInstance().dataIsUpdating();
			} else if (a.currentTag == LeftMenuSections.TAG_GALLERY) {
				return GalleryWSManager.getInstance().dataIsUpdating();
			} else if (a.currentTag == LeftMenuSections.TAG_LIMITED) {
				return LimitedWSManager.getInstance().dataIsUpdating();
			} else if (a.currentTag == LeftMenuSections.TAG_EVENTI) {
				return EventiWSManager.getInstance().dataIsUpdating();
			}
			else if (a.currentTag == LeftMenuSections.TAG_DRAVELIA_E) {
				return DraveliaEWSManager.getInstance().dataIsUpdating();
			}
		}
		return false;
	}

	@Override
	protected boolean attachNotification() {
		return true;
	}

	@Override
	protected Drawable getHostIcon(int position) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// In the locali section every filter button goes back to unselected with its plain icon;
		// applyFilter is not called here, so only the buttons change.
		MainDrawerActivity a = (MainDrawerActivity) getActivity();
		if (a.currentTag == LeftMenuSections.TAG_LOCALI) {
			btnFilterLocali.setSelected(false);
			btnFilterRistoranti.setSelected(false);
			btnFilterHotels.setSelected(false);
			btnFilterLocali.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_locali, 0, 0, 0);
			btnFilterRistoranti.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_ristorante, 0, 0, 0);
			btnFilterHotels.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_box_hotel, 0, 0, 0);
		}

		// These sections never show the tab strip; the others show it here, though
		// updateUserInterface hides it again when fewer than two pages arrive.
		if (a.currentTag == LeftMenuSections.TAG_DRINKS
				||  a.currentTag == LeftMenuSections.TAG_LIMITED
				||  a.currentTag == LeftMenuSections.TAG_EVENTI
				||  a.currentTag == LeftMenuSections.TAG_DRAVELIA_E)
			materialTabContainer.setVisibility(View.GONE);
		else
			materialTabContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getHostText(int position) {
		// Reads the page map's "Title" entry, which is null when the map has none.
		return (String) pages.get(position).get("Title");
	}

}
