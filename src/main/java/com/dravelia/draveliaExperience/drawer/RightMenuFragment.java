/*
 * Right-hand drawer menu holding three map category filters. A tap on a filter checks that
 * button's flag image and clears the other two, asks FilterWSManager to apply the matching
 * mapCategoryFilter string, and then switches the drawer back to its content. The fragment itself
 * accepts no manager updates and reports no loading state.
 */
package com.dravelia.draveliaExperience.drawer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.fragment.BaseFragment;
import com.dravelia.draveliaExperience.manager.FilterWSManager;

public class RightMenuFragment extends BaseFragment {

    private View myFragmentView;
    /**
     * Each filter button pairs with one flag image: ristoranti with flag1, locali with flag, and
     * hotel lounge with flag2.
     */
    private Button btn_ristoranti, btn_locali, btn_hotel_lounge;
    /**
     * Flag images that show which filter is active. changeBackgroundState sets at most one of them
     * at a time.
     */
    private ImageView btn_ristoranti_img, btn_locali_img, btn_hotel_img;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);


        myFragmentView = inflater.inflate(R.layout.slm_right_frame, container, false);

        btn_ristoranti = (Button) myFragmentView.findViewById(R.id.menu_right_filter_ristoranti);
        btn_locali = (Button) myFragmentView.findViewById(R.id.menu_right_filter_locali);
        btn_hotel_lounge = (Button) myFragmentView.findViewById(R.id.menu_right_filter_hotel_lounge);

        btn_ristoranti_img = (ImageView) myFragmentView.findViewById(R.id.flag1);
        btn_locali_img = (ImageView) myFragmentView.findViewById(R.id.flag);
        btn_hotel_img = (ImageView) myFragmentView.findViewById(R.id.flag2);

        // Captured once here, so the activity must be a MainDrawerActivity by the time the view is
        // created.
        final MainDrawerActivity drawer = (MainDrawerActivity) getActivity();

        btn_ristoranti.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The flag is updated before the filter is applied, so the check mark changes even
                // if the filter request fails.
                changeBackgroundState( btn_ristoranti );
                FilterWSManager.getInstance().applyFilter( Enums.mapCategoryFilter.RISTORANTE.toString() );
                // Brings the content back into view after the choice, so the map is visible as the
                // filter takes effect.
                drawer.showContent();

            }
        });

        btn_locali.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                changeBackgroundState( btn_locali );
                FilterWSManager.getInstance().applyFilter( Enums.mapCategoryFilter.LOCALE.toString() );
                drawer.showContent();
            }
        });

        btn_hotel_lounge.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                changeBackgroundState( btn_hotel_lounge );
                FilterWSManager.getInstance().applyFilter( Enums.mapCategoryFilter.HOTEL.toString() );
                drawer.showContent();
            }
        });


        return myFragmentView;
    }

    /**
     * Gives exactly one flag the "on" drawable and clears the other two, matching the clicked
     * button by view id. This relies on the three buttons having distinct ids.
     */
    private void changeBackgroundState(Button btn)
    {
        Drawable on = getResources().getDrawable(R.drawable.thick);
        // Setting a null drawable clears the ImageView, which leaves an unchecked flag empty.
        Drawable off = null;

        if (btn.getId() == btn_ristoranti.getId())
            btn_ristoranti_img.setImageDrawable(on);
        else
            btn_ristoranti_img.setImageDrawable(off);

        if (btn.getId() == btn_locali.getId())
            btn_locali_img.setImageDrawable(on);
        else
            btn_locali_img.setImageDrawable(off);

        if (btn.getId() == btn_hotel_lounge.getId())
            btn_hotel_img.setImageDrawable(on);
        else
            btn_hotel_img.setImageDrawable(off);
    }

    @Override
    public void initView() {

    }

    @Override
    protected boolean attachNotification() {
        // Sends nothing and receives nothing itself; filtering goes through FilterWSManager.
        return false;
    }

    @Override
    public boolean acceptingUIFromManagerClass(Class<?> manager) {
        // Rejects UI updates from every manager, since this menu only issues filter requests.
        return false;
    }

    @Override
    protected boolean dataIsUpdating() {
        return false;
    }
}
