/*
 * Lets the user pick a colour theme from five cards. Each tap updates the check marks, stores a
 * theme name under the "theme" key in the preferences from CricColor, and then restarts the
 * hosting activity. onCreateView fetches the preferences and editor before initViews attaches the
 * click listeners, because onClick writes through that editor. No check mark is set from the
 * stored value when the screen opens.
 */
package com.selveno.livescores.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selveno.utility.CricColor;
import com.liveCricketIpl.Score.R;

public class ThemeFragment extends BaseFragment implements View.OnClickListener
{
    private SharedPreferences preferences;
    /**
     * Created once in onCreateView and reused for every click.
     */
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Five tappable cards, each routed to onClick through this fragment.
     */
    private LinearLayout cardBlueThemeLayout, cardBlueBlackLayout, cardRedLayout, cardGreenLayout,
            cardBlackLayout;

    /**
     * Each click makes one of these four visible and hides the other three, just before the
     * restart.
     */
    private ImageView blueCheck, blackCheck, redCheck,greenCheck;

    private void initViews(View view)
    {
        cardBlueThemeLayout = (LinearLayout)view.findViewById(R.id.cardBlueThm);
        cardBlueBlackLayout = (LinearLayout)view.findViewById(R.id.cardBlueBLK);
        cardRedLayout = (LinearLayout)view.findViewById(R.id.cardRedThm);
        cardGreenLayout = (LinearLayout)view.findViewById(R.id.cardGreenThm);
        cardBlackLayout = (LinearLayout)view.findViewById(R.id.cardBlackTRK);
        
        cardRedLayout.setOnClickListener(this);
        cardBlueBlackLayout.setOnClickListener(this);
        cardBlueThemeLayout.setOnClickListener(this);
        cardGreenLayout.setOnClickListener(this);
        cardBlackLayout.setOnClickListener(this);

        blueCheck = (ImageView)view.findViewById(R.id.blu_chek);
        blackCheck = (ImageView)view.findViewById(R.id.blk_chek);
        redCheck = (ImageView)view.findViewById(R.id.red_chek);
        greenCheck = (ImageView)view.findViewById(R.id.grn_chek);


    }

    /**
     * Finishes the current activity and starts a new instance of the same class with fade
     * animations, so it is rebuilt from scratch. The fragment must still be attached, because
     * every line calls getActivity().
     */
    private void restartActivity() {
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), getActivity().getClass()));
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);

        preferences = CricColor.getInstance().getPreferences();
        preferencesEditor = preferences.edit();

        initViews(view);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Names stored: blue card "blue", blue-black card "default", red card "red", green card
        // "green", black card "TKR".
        switch (v.getId())
        {
            case R.id.cardBlueThm:
                blueCheck.setVisibility(View.VISIBLE);
                blackCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                preferencesEditor.putString("theme", "blue");
                // commit writes synchronously, so the value is saved before restartActivity tears
                // the activity down.
                preferencesEditor.commit();
                restartActivity();
                break;
            case R.id.cardBlueBLK:
                blueCheck.setVisibility(View.GONE);
                blackCheck.setVisibility(View.VISIBLE);
                redCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                preferencesEditor.putString("theme", "default");
                preferencesEditor.commit();
                restartActivity();
                break;
            case R.id.cardRedThm:
                blueCheck.setVisibility(View.GONE);
                blackCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.VISIBLE);
                greenCheck.setVisibility(View.GONE);
                preferencesEditor.putString("theme", "red");
                preferencesEditor.commit();
                restartActivity();
                break;
            case R.id.cardGreenThm:
                blueCheck.setVisibility(View.GONE);
                blackCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.VISIBLE);
                preferencesEditor.putString("theme", "green");
                preferencesEditor.commit();
                restartActivity();
                break;
            case R.id.cardBlackTRK:
                blueCheck.setVisibility(View.GONE);
                blackCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.VISIBLE);
                preferencesEditor.putString("theme", "TKR");
                preferencesEditor.commit();
                restartActivity();
                break;

        }
    }
}
