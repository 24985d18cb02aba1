/*
 * A menu screen made of cards. The news, theme and registration cards each replace the host
 * activity's R.id.main_container with a new fragment through showFragment. The share card opens a
 * plain-text share chooser instead. currentFragment and currentTag record the last fragment that
 * was opened and its tag.
 */
package com.selveno.livescores.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.liveCricketIpl.Score.R;

public class MoreFragment extends BaseFragment {

    private LinearLayout themeCard,registrationCard, newsCard, shareCard;
    private TextView versionText;
    Fragment currentFragment = null;
    String currentTag = null;

    /**
     * Returns true once a replace transaction has been committed and false for a null fragment;
     * the click handlers ignore the result. Because the transaction is not added to the back
     * stack, Back does not return to this screen. The commit runs asynchronously, and
     * getActivity() must be non-null at the time.
     */
    private boolean showFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_container, fragment, tag);
            ft.commit();
            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        versionText = (TextView) rootView.findViewById(R.id.appVersion);
        // The version label is a fixed literal and is not read from the installed package.
        versionText.setText("Version : 1.31");
        themeCard = (LinearLayout) rootView.findViewById(R.id.cardChangeTheme);
        registrationCard= (LinearLayout) rootView.findViewById(R.id.cardRegistration);
        newsCard = (LinearLayout) rootView.findViewById(R.id.cardNews);


  newsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The news and theme cards both use the tag "MoreFragment", so a lookup by that
                // tag finds whichever of them was shown last.
                currentFragment = new MoreSubFragment();
                currentTag = "MoreFragment";
                showFragment(currentFragment, currentTag);
            }
        });

        shareCard = (LinearLayout) rootView.findViewById(R.id.cardShare);

        themeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragment = new ThemeFragment();
                currentTag = "MoreFragment";
                showFragment(currentFragment, currentTag);
            }
        });
        registrationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each click creates a new fragment instance rather than reusing an earlier one.
                currentFragment = new RegisterFragment();
                currentTag = "RegistrationFragment";
                showFragment(currentFragment, currentTag);

            }
        });

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building or starting the share intent is ignored, so
                // in that case the tap has no visible effect.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Cricket Expert Live Line");
                    // The body is two fixed lines separated by blank lines.
                    String sAux = "\nGet live cricket score faster than tv.\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.scoreapp \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {

                }
            }
        });

        return rootView;
    }
}
