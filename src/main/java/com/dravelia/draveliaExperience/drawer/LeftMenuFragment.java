/*
 * Builds the drawer's left menu: seven section buttons and a share row. Every section button reads
 * and writes the activity's currentTag, the one piece of state shared with MainDrawerActivity.
 * Tapping the section already shown only closes the sliding menu. Tapping any other section runs
 * checkChangeContent with the old and new tags, stores the new tag, restyles the buttons and
 * title, then installs and shows a default content fragment. The share row sends a plain-text
 * message through an ACTION_SEND intent, choosing the landing page by device language.
 */
package com.dravelia.draveliaExperience.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.event.EventPostHandler;
import com.dravelia.draveliaExperience.base.fragment.BaseFragment;

import java.util.Locale;

/**
 * Menu Laterale
 */

public class LeftMenuFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView and returned to the framework; every button field below
     * is looked up inside it.
     */
    private View myFragmentView;
    
    /**
     * The buttons are kept as fields so changeBackgroundStateAndActionBarName can reset every one
     * of them, not only the one clicked.
     */
    private Button btn_locali;
    private Button btn_drinks;
    private Button btn_limited;
    private Button btn_dravelia_e;
    private Button btn_gallery;
    private Button btn_camparino;
    private Button btn_eventi;
    private RelativeLayout btn_share_app;

    /**
     * Inflates with attachToRoot false, because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle icicle) {
    super.onCreateView(inflater, vg, icicle);
        // First inflate the layout for this fragment
        myFragmentView = inflater.inflate(R.layout.slm_left_frame, vg, false);

        btn_locali = (Button) myFragmentView.findViewById(R.id.menu_left_locali);
        btn_drinks = (Button) myFragmentView.findViewById(R.id.menu_left_drinks);
        btn_camparino = (Button) myFragmentView.findViewById(R.id.menu_left_camparino);
        btn_gallery = (Button) myFragmentView.findViewById(R.id.menu_left_gallery);
        btn_limited = (Button) myFragmentView.findViewById(R.id.menu_left_limited);
        btn_eventi = (Button) myFragmentView.findViewById(R.id.menu_left_eventi);
        btn_dravelia_e = (Button) myFragmentView.findViewById(R.id.menu_left_dravelia_e);
        // The share entry is a RelativeLayout container rather than a Button, so it gets no
        // section styling and never changes currentTag.
        btn_share_app = (RelativeLayout) myFragmentView.findViewById(R.id.share_app_button_container);
        // Each section button below follows the same sequence; only the tag and the button differ.
        // The new content fragment asks the section's manager for its data.
        btn_locali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the hosting activity is a MainDrawerActivity; any other host
                // would throw ClassCastException on the first tap.
                MainDrawerActivity activity = (MainDrawerActivity) getActivity();
                // Enum constants are single instances, so == is a correct identity check on
                // currentTag.
                if(activity.currentTag == Enums.LeftMenuSections.TAG_LOCALI){
                    activity.closeSlidingMenu();
                }else {
                    // checkChangeContent must run while currentTag still holds the old section,
                    // because that value is passed as oldTag. Swapping this line with the next
                    // would pass the new tag twice and skip the TAG_LOCALI cleanup.
                    checkChangeContent(activity.currentTag, Enums.LeftMenuSections.TAG_LOCALI);
                    activity.currentTag = Enums.LeftMenuSections.TAG_LOCALI;
                    changeBackgroundStateAndActionBarName(btn_locali,activity.currentTag);
                    // currentTag is already updated here, so getDefaultContentFragment is called
                    // only after the switch. The same "ContentTag" string is used for every
                    // section.
                    activity.setContentFragment(activity.getDefaultContentFragment(), "ContentTag");
                    // showContent comes last, so the content is revealed only after its fragment
                    // has been set.
                    activity.showContent();
                }
            }
        });

        btn_drinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDrawerActivity activity = (MainDrawerActivity) getActivity();
                if(activity.currentTag == Enums.LeftMenuSections.TAG_DRINKS){
                    // A second tap on the section already shown changes nothing except closing the
                    // menu.
                    activity.closeSlidingMenu();
                }else {
                    checkChangeContent(activity.currentTag, Enums.LeftMenuSections.TAG_DRINKS);
                    activity.currentTag = Enums.LeftMenuSections.TAG_DRINKS;
                    changeBackgroundStateAndActionBarName(btn_drinks,activity.currentTag);
                    activity.setContentFragment(activity.getDefaultContentFragment(), "ContentTag");
                    activity.showContent();
                }
            }
        });
        btn_camparino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDrawerActivity activity = (MainDrawerActivity) getActivity();
                if(activity.currentTag == Enums.LeftMenuSections.TAG_CAMPARINO){
                    activity.closeSlidingMenu();
                }else {
                    checkChangeContent(activity.currentTag, Enums.LeftMenuSections.TAG_CAMPARINO);
                    activity.currentTag = Enums.LeftMenuSections.TAG_CAMPARINO;
                    changeBackgroundStateAndActionBarName(btn_camparino,activity.currentTag);
                    activity.setContentFragment(activity.getDefaultContentFragment(), "ContentTag");
                    activity.showContent();
                }
            }
        });
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDrawerActivity activity = (MainDrawerActivity) getActivity();
                if(activity.currentTag == Enums.LeftMenuSections.TAG_GALLERY){
                    activity.closeSlidingMenu();
                }else {
                    checkChangeContent(activity.currentTag, Enums.LeftMenuSections.TAG_GALLERY);
                    activity.currentTag = Enums.LeftMenuSections.TAG_GALLERY;
                    changeBackgroundStateAndActionBarName(btn_gallery,activity.currentTag);
                    activity.setContentFragment(activity.getDefaultContentFragment(), "ContentTag");
                    activity.showContent();
                }
            }
        });
        btn_limited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDrawerActivity activity = (MainDrawerActivity) getActivity();
                if(activity.currentTag == Enums.LeftMenuSections.TAG_LIMITED){
                    activity.closeSlidingMenu();
                }else {


                    checkChangeContent(activity.currentTag, Enums.LeftMenuSections.TAG_LIMITED);
                    activity.currentTag = Enums.LeftMenuSections.TAG_LIMITED;
                    changeBackgroundStateAndActionBarName(btn_limited,activity.currentTag);
                    activity.setContentFragment(activity.getDefaultContentFragment(), "ContentTag");
                    activity.showContent();
                }
            }
        });
        btn_eventi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDrawerActivity activity = (MainDrawerActivity) getActivity();
                if(activity.currentTag == Enums.LeftMenuSections.TAG_EVENTI){
                    activity.closeSlidingMenu();
                }else {
                    // Example: coming from TAG_LOCALI, this call posts the detach event and hides
                    // the right menu before currentTag becomes TAG_EVENTI.
                    checkChangeContent(activity.currentTag, Enums.LeftMenuSections.TAG_EVENTI);
                    activity.currentTag = Enums.LeftMenuSections.TAG_EVENTI;
                    changeBackgroundStateAndActionBarName(btn_eventi,activity.currentTag);
                    activity.setContentFragment(activity.getDefaultContentFragment(), "ContentTag");
                    activity.showContent();
                }
            }
        });

        btn_dravelia_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDrawerActivity activity = (MainDrawerActivity) getActivity();
                if(activity.currentTag == Enums.LeftMenuSections.TAG_DRAVELIA_E){
                    activity.closeSlidingMenu();
                }else {
                    checkChangeContent(activity.currentTag, Enums.LeftMenuSections.TAG_DRAVELIA_E);
                    activity.currentTag = Enums.LeftMenuSections.TAG_DRAVELIA_E;
                    changeBackgroundStateAndActionBarName(btn_dravelia_e,activity.currentTag);
                    activity.setContentFragment(activity.getDefaultContentFragment(), "ContentTag");
                    activity.showContent();
                }
            }
        });

        // Sharing leaves currentTag, the button styles and the content untouched.
        btn_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        return myFragmentView;
    }

    protected void shareApp() {
        String text;

        // The language code is upper-cased before the comparison, so an Italian locale matches
        // "IT" and gets the Italian page. Every other language takes the English page. Either way
        // the text is the share_app string, a newline, then the address.
        if (Locale.getDefault().getLanguage().toUpperCase().equals("IT")) {
            text = getString(R.string.share_app) + "\n" + "http://www.share-landing.example/it/it/expo/mobile-landing/";

        } else {
            text = getString(R.string.share_app) + "\n" + "http://www.share-landing.example/int/en/expo/mobile-landing/";
        }

        // An ACTION_SEND intent of type text/plain, with the message in EXTRA_TEXT, lets any app
        // that accepts plain text receive it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void checkChangeContent(Enums.LeftMenuSections oldTag, Enums.LeftMenuSections newTag){
        // Only TAG_LOCALI has anything to do here. Leaving it posts a "DetachMap" event to the main
        // looper and takes its filter menu away; entering it gives the drawer that right-hand menu.
        if(oldTag == Enums.LeftMenuSections.TAG_LOCALI){
            EventPostHandler eventPostHandler = new EventPostHandler(Looper.getMainLooper());
            eventPostHandler.post("DetachMap");
            ((MainDrawerActivity) getActivity()).hideRightMenu();
        }
        // The two checks are independent. The listeners only call this method when the section
        // changes, so oldTag and newTag are never both TAG_LOCALI from them.
        if(newTag == Enums.LeftMenuSections.TAG_LOCALI){
            ((MainDrawerActivity) getActivity()).setRightMenu(RightMenuFragment.class);
        }
    }

    /**
     * Resets all seven buttons to the off style (light grey background, red text, off icon), then
     * styles only btn as active, so exactly one button looks selected afterwards. btn and
     * currentTag must name the same section: the switch picks the on icon by tag but applies it to
     * btn. This parameter shadows the activity field of the same name.
     */
    private void changeBackgroundStateAndActionBarName(Button btn, Enums.LeftMenuSections currentTag){

        btn_camparino.setBackgroundColor(getResources().getColor(R.color.light_grey));
        btn_camparino.setTextColor(getResources().getColor(R.color.dravelia_red));
        btn_camparino.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_off_camparino, 0, 0, 0);

        btn_locali.setBackgroundColor(getResources().getColor(R.color.light_grey));
        btn_locali.setTextColor(getResources().getColor(R.color.dravelia_red));
        btn_locali.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_off_circuito_locali, 0, 0, 0);

        btn_drinks.setBackgroundColor(getResources().getColor(R.color.light_grey));
        btn_drinks.setTextColor(getResources().getColor(R.color.dravelia_red));
        btn_drinks.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_off_cocktail, 0, 0, 0);

        btn_dravelia_e.setBackgroundColor(getResources().getColor(R.color.light_grey));
        btn_dravelia_e.setTextColor(getResources().getColor(R.color.dravelia_red));
        btn_dravelia_e.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_off_dravelia_e, 0, 0, 0);

        btn_gallery.setBackgroundColor(getResources().getColor(R.color.light_grey));
        btn_gallery.setTextColor(getResources().getColor(R.color.dravelia_red));
        btn_gallery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_off_headquarter, 0, 0, 0);

        btn_limited.setBackgroundColor(getResources().getColor(R.color.light_grey));
        btn_limited.setTextColor(getResources().getColor(R.color.dravelia_red));
        btn_limited.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_off_limited_edition, 0, 0, 0);

        btn_eventi.setBackgroundColor(getResources().getColor(R.color.light_grey));
        btn_eventi.setTextColor(getResources().getColor(R.color.dravelia_red));
        btn_eventi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_off_eventi, 0, 0, 0);

        // The active background is a drawable resource, while the reset above uses
        // setBackgroundColor. Both replace the background, so the next reset undoes this.
        btn.setBackgroundResource(R.drawable.bkg_titoli);
        btn.setTextColor(getResources().getColor(android.R.color.white));

        String acbTitle = "";
        // The title view is found through the activity rather than through this fragment's own
        // myFragmentView.
        TextView actionBarTitleTextView = (TextView) getActivity()
                .findViewById(R.id.navigation_bar_txv_title);

        // Example: for TAG_EVENTI, btn_eventi gets menu_icona_on_eventi and the title becomes the
        // Title_Eventi string. A tag matching no case keeps btn's off icon from the reset and
        // clears the title.
        switch (currentTag) {
            case TAG_CAMPARINO:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_on_camparino, 0, 0, 0);
                acbTitle = getString(R.string.Title_Camparino);
                break;
            case TAG_EVENTI:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_on_eventi, 0, 0, 0);
                acbTitle = getString(R.string.Title_Eventi);
                break;
            case TAG_DRINKS:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_on_cocktail, 0, 0, 0);
                acbTitle = getString(R.string.Title_Cocktails);
                break;
            case TAG_LOCALI:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_on_circuito_locali, 0, 0, 0);
                acbTitle = getString(R.string.Title_Circuiti);
                break;
            case TAG_GALLERY:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_on_headquarter, 0, 0, 0);
                acbTitle = getString(R.string.Title_Gallery);
                break;
            case TAG_LIMITED:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_on_limited_edition, 0, 0, 0);
                acbTitle = getString(R.string.Title_Limited);
                break;
            case TAG_DRAVELIA_E:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icona_on_dravelia_e, 0, 0, 0);
                acbTitle = getString(R.string.title_dravelia_e);
                break;
        }
        actionBarTitleTextView.setText(acbTitle);

    }

    public void changeActionBarName(Enums.LeftMenuSections sectionTag){
    }

    /**
     * attachNotification, dataIsUpdating and acceptingUIFromManagerClass all return false here,
     * and initView does nothing, so all of the menu's views and listeners are set up in
     * onCreateView.
     */
    @Override
    protected boolean attachNotification() {
        return false;
    }

    /**
     * Returns false for every manager class passed in.
     */
    @Override
    public boolean acceptingUIFromManagerClass(Class<?> managerClass) {
        return false;
    }

    @Override
    public void initView() {

    }

    @Override
    protected boolean dataIsUpdating() {
        return false;
    }
}
