/*
 * Shows a retry screen. Its Try Again button expects the host activity to be a MainDrawerActivity
 * and the parent fragment to be a BaseFragment. On a tap it turns drawer touch mode off, shows the
 * parent's progress indicator, and asks the web-service manager for the drawer's current section
 * to reload all of its data. The fragment itself accepts no manager updates and reports no loading
 * state.
 */
package com.dravelia.draveliaExperience.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.fragment.BaseFragment;
import com.dravelia.draveliaExperience.manager.DraveliaEWSManager;
import com.dravelia.draveliaExperience.manager.CamparinoWSManager;
import com.dravelia.draveliaExperience.manager.DrinksWSManager;
import com.dravelia.draveliaExperience.manager.EventiWSManager;
import com.dravelia.draveliaExperience.manager.GalleryWSManager;
import com.dravelia.draveliaExperience.manager.LimitedWSManager;
import com.dravelia.draveliaExperience.manager.LocaliWSManager;

public class NoConnectionFragment extends BaseFragment {

    View myFragmentView;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);


        myFragmentView = inflater.inflate(R.layout.no_connection_fragment, container, false);

        Button btnTryAgain = (Button) myFragmentView.findViewById(R.id.btn_try_again);

        btnTryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cast at tap time, so the activity the fragment is attached to at that moment is
                // the one used.
                MainDrawerActivity drawer = (MainDrawerActivity) getActivity();
                drawer.setDrawerTouchmode(false);

                ((BaseFragment) NoConnectionFragment.this.getParentFragment()).showProgressHub();

                // Sections are matched by reference with ==. A section outside this chain sends no
                // request.
                if (drawer.currentTag == Enums.LeftMenuSections.TAG_CAMPARINO) {
                    CamparinoWSManager.getInstance().getAllData(true);
                } else if (drawer.currentTag == Enums.LeftMenuSections.TAG_LOCALI) {
                    LocaliWSManager.getInstance().getAllData(true);
                } else if (drawer.currentTag == Enums.LeftMenuSections.TAG_DRINKS) {
                    DrinksWSManager.getInstance().getAllData(true);
                } else if (drawer.currentTag == Enums.LeftMenuSections.TAG_GALLERY) {
                    GalleryWSManager.getInstance().getAllData(true);
                } else if (drawer.currentTag == Enums.LeftMenuSections.TAG_LIMITED) {
                    LimitedWSManager.getInstance().getAllData(true);
                } else if (drawer.currentTag == Enums.LeftMenuSections.TAG_EVENTI) {
                    EventiWSManager.getInstance().getAllData(true);
                } else if (drawer.currentTag == Enums.LeftMenuSections.TAG_DRAVELIA_E) {
                    DraveliaEWSManager.getInstance().getAllData(true);
                }

            }
        });


        return myFragmentView;
    }

    @Override
    public void initView() {

    }

    @Override
    protected boolean attachNotification() {
        // Takes no notifications; reload results are handled by the parent fragment.
        return false;
    }

    @Override
    public boolean acceptingUIFromManagerClass(Class<?> manager) {
        // Rejects UI updates from every manager, so no data call reaches this screen directly.
        return false;
    }

    @Override
    protected boolean dataIsUpdating() {
        return false;
    }


}
