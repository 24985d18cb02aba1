package com.selveno.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.liveCricketIpl.Score.R;
import com.selveno.livescores.fragments.HomeTabsFragment;
import com.selveno.utility.CricColor;

/**
 * The launcher: the home tabs, in the colours of the theme that ThemeFragment saved.
 */
public class HomeActivity extends AppCompatActivity {

    /** The match tapped last in the Upcoming list; the Stats and Playing XI tabs show it. */
    public static String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(themeOf(CricColor.getInstance().getPreferences().getString("theme", "default")));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new HomeTabsFragment(), "HomeTabs")
                    .commit();
        }
    }

    private static int themeOf(String theme) {
        switch (theme) {
            case "blue":
                return R.style.AppTheme_Blue;
            case "red":
                return R.style.AppTheme_Red;
            case "green":
                return R.style.AppTheme_Green;
            case "TKR":
                return R.style.AppTheme_TKR;
            default:
                return R.style.AppTheme;
        }
    }
}
