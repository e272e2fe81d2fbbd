package com.dravelia.draveliaExperience.base.actionbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.view.CustomFontButton;
import com.dravelia.draveliaExperience.base.view.CustomFontTextView;

/**
 * Static helpers that inflate R.layout.navigation_bar and install it as the custom view of an
 * ActionBarSherlock action bar. Each call inflates a new view and replaces whatever custom view
 * the bar held before.
 */
public class ActionBarUtility {

    @SuppressWarnings("unused")
    private static final String TAG = "ActionBarUtility";


    /**
     * Sets up the SherlockActionBar's ActionBar View.
     *
     * @param act
     *            The current Activity by Reference. It supports either SherlockActivity or
     *            SherlockFragmentActivity types.
     * @param title
     *            The custom ActionBar title string.
     * @param titleFont
     *            The ActionBar title font type string.
     * @param titleSize
     *            The ActionBar title font size.
     * @param titleColor
     *            The ActionBar title color.
     * @param centerImageDrawable
     *            The center ActionBar image, if any.
     * @param backgroundResource
     *            The ActionBar background resource (ie. image or color resources).
     * @param backgroundColor
     *            The ActionBar background color.
     * @param leftButtonDrawable
     *            The left ActionBar button drawable.
     * @param leftButtonLayout
     *            Optional left ActionBar button LayoutParams object.
     * @param leftButtonText
     *            The left button text.
     * @param leftButtonFont
     *            The left button font.
     * @param leftButtonFontSize
     *            The left button font size.
     * @param leftButtonTextColor
     *            The left button text color.
     * @param leftDelegate
     *            The left ActionBar button click listener.
     * @param rightButtonDrawable
     *            The right ActionBar button drawable.
     * @param rightButtonLayout
     *            Optional right ActionBar button LayoutParams object.
     * @param rightButtonText
     *            The right button text.
     * @param rightButtonFont
     *            The right button font.
     * @param rightButtonFontSize
     *            The right button font size.
     * @param rightButtonTextColor
     *            The right button text color.
     * @param rightDelegate
     *            The right ActionBar button click listener.
     */
    public static void navigationBar(final Object act, final String title, final String titleFont, final float titleSize, final int titleColor, final Integer centerImageDrawable, final Integer backgroundResource, final Integer backgroundColor, final Integer leftButtonDrawable, final RelativeLayout.LayoutParams leftButtonLayout, final String leftButtonText, final String leftButtonFont, final float leftButtonFontSize, final int leftButtonTextColor, final View.OnClickListener leftDelegate, final Integer rightButtonDrawable, final RelativeLayout.LayoutParams rightButtonLayout, final String rightButtonText, final String rightButtonFont, final float rightButtonFontSize, final int rightButtonTextColor, final View.OnClickListener rightDelegate) {

        ActionBar ab = null;
        View view = null;
        Resources r = null;
        RelativeLayout background;
        CustomFontTextView txvTitle;
        ImageView bg, centerImageView;
        CustomFontButton btnLeft, btnRight;

        // Only SherlockFragmentActivity and SherlockActivity are recognised. For any other object,
        // including null, ab and view stay null and the method returns without touching any bar.
        if (act instanceof SherlockFragmentActivity) {
            ab = ((SherlockFragmentActivity) act).getSupportActionBar();
            // Inflating with a null parent means the layout's root layout_ attributes are not
            // applied here. The action bar sizes the custom view itself when setCustomView is
            // called.
            view = ((SherlockFragmentActivity) act).getLayoutInflater().inflate(R.layout.navigation_bar, null);
            r = ((SherlockFragmentActivity) act).getResources();
        } else if (act instanceof SherlockActivity) {
            ab = ((SherlockActivity) act).getSupportActionBar();
            view = ((SherlockActivity) act).getLayoutInflater().inflate(R.layout.navigation_bar, null);
            r = ((SherlockActivity) act).getResources();
        }

        if (ab != null && view != null) {

            background = (RelativeLayout) view.findViewById(R.id.navigation_bar_background_layout);
            txvTitle = (CustomFontTextView) view.findViewById(R.id.navigation_bar_txv_title);
            bg = (ImageView) view.findViewById(R.id.navigation_bar_background);
            centerImageView = (ImageView) view.findViewById(R.id.navigation_bar_center_image);

            btnLeft = (CustomFontButton) view.findViewById(R.id.navigation_bar_button_left);
            btnRight = (CustomFontButton) view.findViewById(R.id.navigation_bar_button_right);

            // A button is made visible and set up only when its drawable is given. Without a
            // drawable, its layout, listener and text arguments are all ignored.
            if (leftButtonDrawable != null) {

                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setBackgroundDrawable(view.getContext().getResources().getDrawable(leftButtonDrawable));

                if (leftButtonLayout != null) {

                    // This edits the button's existing params object in place, so its
                    // RelativeLayout rules from the layout are kept. setLayoutParams is still
                    // needed so the change triggers a new layout pass.
                    ViewGroup.LayoutParams params = btnLeft.getLayoutParams();

                    // The caller's LayoutParams width and height are read as dp values and
                    // converted to pixels. For example, 40 dp at density 1.5 becomes
                    // Math.round(60.0) = 60 px. Only width and height are copied; rules and
                    // margins in leftButtonLayout are ignored. r is non-null here because it is
                    // assigned together with view.
                    params.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftButtonLayout.width, r.getDisplayMetrics()));
                    params.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftButtonLayout.height, r.getDisplayMetrics()));
                    btnLeft.setLayoutParams(params);
                    btnLeft.invalidate();
                }

                if (leftDelegate != null) {

                    btnLeft.setOnClickListener(leftDelegate);
                }

                if (leftButtonText != null) {

                    btnLeft.setText(leftButtonText);
                    // A null font falls back to the "DefaultFont" manifest meta-data, which may
                    // itself be null if that key is absent.
                    btnLeft.setCustomFont(view.getContext(), leftButtonFont == null ? getDefaultFont(view.getContext()) : leftButtonFont);
                    // The colour argument is a colour resource ID, not an ARGB value. Any value
                    // above 0 is resolved through getColor, and 0 or a negative value falls back
                    // to white. Likewise, a font size of 0 or less falls back to 11.
                    btnLeft.setTextColor(leftButtonTextColor > 0 ? view.getContext().getResources().getColor(leftButtonTextColor) : view.getContext().getResources().getColor(android.R.color.white));
                    btnLeft.setTextSize(leftButtonFontSize > 0f ? leftButtonFontSize : 11);
                }
            }

            if (rightButtonDrawable != null) {

                btnRight.setVisibility(View.VISIBLE);
                btnRight.setBackgroundDrawable(view.getContext().getResources().getDrawable(rightButtonDrawable));

                if (rightButtonLayout != null) {

                    ViewGroup.LayoutParams params = btnRight.getLayoutParams();

                    params.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightButtonLayout.width, r.getDisplayMetrics()));
                    params.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightButtonLayout.height, r.getDisplayMetrics()));
                    btnRight.setLayoutParams(params);
                    btnRight.invalidate();
                }

                if (rightDelegate != null) {

                    btnRight.setOnClickListener(rightDelegate);
                }

                if (rightButtonText != null) {

                    btnRight.setText(rightButtonText);
                    // Same defaults as the left button: meta-data font, white text and size 11.
                    btnRight.setCustomFont(view.getContext(), rightButtonFont == null ? getDefaultFont(view.getContext()) : rightButtonFont);
                    btnRight.setTextColor(rightButtonTextColor > 0 ? view.getContext().getResources().getColor(rightButtonTextColor) : view.getContext().getResources().getColor(android.R.color.white));
                    btnRight.setTextSize(rightButtonFontSize > 0f ? rightButtonFontSize : 11);
                }
            }

            // With a null title, the title view is left exactly as the layout defines it. Font,
            // size and colour are then ignored as well.
            if (title != null) {

                txvTitle.setVisibility(View.VISIBLE);
                txvTitle.setText(title);
                txvTitle.setCustomFont(view.getContext(), titleFont == null ? getDefaultFont(view.getContext()) : titleFont);
                txvTitle.setTextSize(titleSize > 0f ? titleSize : 11);
                // titleColor is a colour resource ID. Values of 0 or less select
                // android.R.color.white.
                txvTitle.setTextColor(titleColor > 0 ? view.getContext().getResources().getColor(titleColor) : view.getContext().getResources().getColor(android.R.color.white));
                txvTitle.invalidate();
            }

            if (centerImageDrawable != null) {

                centerImageView.setVisibility(View.VISIBLE);
                centerImageView.setImageDrawable(view.getContext().getResources().getDrawable(centerImageDrawable));
            }

            // The background image and the background colour are independent. The image goes into
            // a separate ImageView, while the colour is applied to the enclosing RelativeLayout,
            // so both can be given together.
            if (backgroundResource != null) {

                bg.setVisibility(View.VISIBLE);
                bg.setImageDrawable(view.getContext().getResources().getDrawable(backgroundResource));
            }

            if (backgroundColor != null) {

                // backgroundColor is a resource ID passed straight to getColor. Unlike the text
                // colours, it has no range check or fallback, so a non-null value must name an
                // existing colour resource.
                background.setBackgroundColor(view.getContext().getResources().getColor(backgroundColor));
            }

            view.invalidate();
            ab.setCustomView(view);
            // The home/logo area is switched off so the custom view can take the full bar.
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            // The mask limits the change to the DISPLAY_SHOW_CUSTOM bit, so other display options
            // keep their current state. This repeats setDisplayShowCustomEnabled(true) through the
            // options mask.
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * Sets up the SherlockActionBar's ActionBar View.
     *
     * @param act
     *            The current Activity by Reference. It supports either SherlockActivity or
     *            SherlockFragmentActivity types.
     * @param title
     *            The custom ActionBar title string.
     * @param titleFont
     *            The ActionBar title font type string.
     * @param titleSize
     *            The ActionBar title font size.
     * @param titleColor
     *            The ActionBar title color.
     * @param centerImageDrawable
     *            The center ActionBar image, if any.
     * @param backgroundResource
     *            The ActionBar background resource (ie. image or color resources).
     * @param backgroundColor
     *            The ActionBar background color.
     */
    public static void navigationBar(final Object act, final String title, final String titleFont, final float titleSize, final int titleColor, final Integer centerImageDrawable, final Integer backgroundResource, final Integer backgroundColor) {

        // Same as the full overload but with no buttons. No Resources object is needed because no
        // dp conversion takes place.
        ActionBar ab = null;
        View view = null;
        RelativeLayout background;
        CustomFontTextView txvTitle;
        ImageView bg, centerImageView;

        if (act instanceof SherlockFragmentActivity) {
            ab = ((SherlockFragmentActivity) act).getSupportActionBar();
            view = ((SherlockFragmentActivity) act).getLayoutInflater().inflate(R.layout.navigation_bar, null);
        } else if (act instanceof SherlockActivity) {
            ab = ((SherlockActivity) act).getSupportActionBar();
            view = ((SherlockActivity) act).getLayoutInflater().inflate(R.layout.navigation_bar, null);
        }

        if (ab != null && view != null) {

            background = (RelativeLayout) view.findViewById(R.id.navigation_bar_background_layout);
            txvTitle = (CustomFontTextView) view.findViewById(R.id.navigation_bar_txv_title);
            bg = (ImageView) view.findViewById(R.id.navigation_bar_background);
            centerImageView = (ImageView) view.findViewById(R.id.navigation_bar_center_image);

            if (title != null) {

                txvTitle.setVisibility(View.VISIBLE);
                txvTitle.setText(title);
                txvTitle.setCustomFont(view.getContext(), titleFont == null ? getDefaultFont(view.getContext()) : titleFont);
                txvTitle.setTextSize(titleSize > 0f ? titleSize : 11);
                txvTitle.setTextColor(titleColor > 0 ? view.getContext().getResources().getColor(titleColor) : view.getContext().getResources().getColor(android.R.color.white));
                txvTitle.invalidate();
            }

            // The centre image and title are set independently. If both are given, both views are
            // made visible.
            if (centerImageDrawable != null) {

                centerImageView.setVisibility(View.VISIBLE);
                centerImageView.setImageDrawable(view.getContext().getResources().getDrawable(centerImageDrawable));
            }

            if (backgroundResource != null) {

                bg.setVisibility(View.VISIBLE);
                bg.setImageDrawable(view.getContext().getResources().getDrawable(backgroundResource));
            }

            if (backgroundColor != null) {

                // A colour resource ID with no fallback, as in the full overload.
                background.setBackgroundColor(view.getContext().getResources().getColor(backgroundColor));
            }


            view.invalidate();
            ab.setCustomView(view);
            // This overload, like the full one, leaves the standard title display flag as it was.
            // Only the button overload without text turns it off.
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * Sets up the SherlockActionBar's ActionBar View.
     *
     * @param act
     *            The current Activity by Reference. It supports either SherlockActivity or
     *            SherlockFragmentActivity types.
     * @param title
     *            The custom ActionBar title string.
     * @param titleFont
     *            The ActionBar title font type string.
     * @param titleSize
     *            The ActionBar title font size.
     * @param titleColor
     *            The ActionBar title color.
     * @param centerImageDrawable
     *            The center ActionBar image, if any.
     * @param backgroundResource
     *            The ActionBar background resource (ie. image or color resources).
     * @param backgroundColor
     *            The ActionBar background color.
     * @param leftButtonDrawable
     *            The left ActionBar button drawable.
     * @param leftButtonLayout
     *            Optional left ActionBar button LayoutParams object.
     * @param leftDelegate
     *            The left ActionBar button click listener.
     * @param rightButtonDrawable
     *            The right ActionBar button drawable.
     * @param rightButtonLayout
     *            Optional right ActionBar button LayoutParams object.
     * @param rightDelegate
     *            The right ActionBar button click listener.
     */
    public static void navigationBar(final Object act, final String title, final String titleFont, final float titleSize, final int titleColor, final Integer centerImageDrawable, final Integer backgroundResource, final Integer backgroundColor, final Integer leftButtonDrawable, final RelativeLayout.LayoutParams leftButtonLayout, final View.OnClickListener leftDelegate, final Integer rightButtonDrawable, final RelativeLayout.LayoutParams rightButtonLayout, final View.OnClickListener rightDelegate) {

        // Buttons with a drawable, listener and size only. No button text is set, so the buttons
        // show only what their drawable and layout provide.
        ActionBar ab = null;
        View view = null;
        Resources r = null;
        RelativeLayout background;
        CustomFontTextView txvTitle;
        ImageView bg, centerImageView;
        CustomFontButton btnLeft, btnRight;

        if (act instanceof SherlockFragmentActivity) {
            ab = ((SherlockFragmentActivity) act).getSupportActionBar();
            view = ((SherlockFragmentActivity) act).getLayoutInflater().inflate(R.layout.navigation_bar, null);
            r = ((SherlockFragmentActivity) act).getResources();
        } else if (act instanceof SherlockActivity) {
            ab = ((SherlockActivity) act).getSupportActionBar();
            view = ((SherlockActivity) act).getLayoutInflater().inflate(R.layout.navigation_bar, null);
            r = ((SherlockActivity) act).getResources();
        }

        if (ab != null && view != null) {

            background = (RelativeLayout) view.findViewById(R.id.navigation_bar_background_layout);
            txvTitle = (CustomFontTextView) view.findViewById(R.id.navigation_bar_txv_title);
            bg = (ImageView) view.findViewById(R.id.navigation_bar_background);
            centerImageView = (ImageView) view.findViewById(R.id.navigation_bar_center_image);

            btnLeft = (CustomFontButton) view.findViewById(R.id.navigation_bar_button_left);
            btnRight = (CustomFontButton) view.findViewById(R.id.navigation_bar_button_right);

            if (leftButtonDrawable != null) {

                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setBackgroundDrawable(view.getContext().getResources().getDrawable(leftButtonDrawable));

                if (leftButtonLayout != null) {

                    ViewGroup.LayoutParams params = btnLeft.getLayoutParams();

                    // Converts dp to pixels, as in the full overload. For example, 44 dp at
                    // density 2.0 gives 88 px.
                    params.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftButtonLayout.width, r.getDisplayMetrics()));
                    params.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftButtonLayout.height, r.getDisplayMetrics()));
                    btnLeft.setLayoutParams(params);
                    btnLeft.invalidate();
                }

                if (leftDelegate != null) {

                    btnLeft.setOnClickListener(leftDelegate);
                }
            }

            if (rightButtonDrawable != null) {

                btnRight.setVisibility(View.VISIBLE);
                btnRight.setBackgroundDrawable(view.getContext().getResources().getDrawable(rightButtonDrawable));

                if (rightButtonLayout != null) {

                    ViewGroup.LayoutParams params = btnRight.getLayoutParams();

                    params.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightButtonLayout.width, r.getDisplayMetrics()));
                    params.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightButtonLayout.height, r.getDisplayMetrics()));
                    btnRight.setLayoutParams(params);
                    btnRight.invalidate();
                }

                // A null listener leaves the button visible but with no click handler set by this
                // method.
                if (rightDelegate != null) {

                    btnRight.setOnClickListener(rightDelegate);
                }
            }

            if (title != null) {

                txvTitle.setVisibility(View.VISIBLE);
                txvTitle.setText(title);
                txvTitle.setCustomFont(view.getContext(), titleFont == null ? getDefaultFont(view.getContext()) : titleFont);
                txvTitle.setTextSize(titleSize > 0f ? titleSize : 11);
                txvTitle.setTextColor(titleColor > 0 ? view.getContext().getResources().getColor(titleColor) : view.getContext().getResources().getColor(android.R.color.white));
                txvTitle.invalidate();
            }

            if (centerImageDrawable != null) {

                centerImageView.setVisibility(View.VISIBLE);
                centerImageView.setImageDrawable(view.getContext().getResources().getDrawable(centerImageDrawable));
            }

            if (backgroundResource != null) {

                bg.setVisibility(View.VISIBLE);
                bg.setImageDrawable(view.getContext().getResources().getDrawable(backgroundResource));
            }

            if (backgroundColor != null) {

                background.setBackgroundColor(view.getContext().getResources().getColor(backgroundColor));
            }


            view.invalidate();
            ab.setCustomView(view);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            // Unlike the other two overloads, this one also turns off the standard title. The
            // bar's own title text then cannot appear next to the custom view.
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void hideActionBar(ActionBar actionBar) {
    	actionBar.hide();
    }

    /**
     * Reads the "DefaultFont" string from the application's manifest meta-data. Returns null when
     * the package lookup fails or the key is not present.
     */
    private static String getDefaultFont(Context context) {

        String defaultFont = null;

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The returned name is passed unchanged to setCustomFont, so it must match whatever
            // form that method expects.
            defaultFont = ai.metaData == null ? null : ai.metaData.getString("DefaultFont");
        } catch (PackageManager.NameNotFoundException e) {
            // Unable to load meta-data
        }

        return defaultFont;
    }
}
