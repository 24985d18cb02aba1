/*
 * Shows statistics for one match: the layout gets an ad banner, a detail line and a tab strip
 * bound to a pager, and the match data is requested as soon as the views are wired. The request is
 * skipped when the host activity is going away and runs asynchronously, posting the id held in
 * HomeActivity.matchId. When it succeeds, the first returned match fills the detail text and is
 * kept in matches. setupTabs then turns that match's tab titles and contents into web-view pages.
 * The callback relies on the views and context set in initViews, so initViews must finish before
 * any response arrives.
 */
package com.selveno.livescores.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.selveno.activity.HomeActivity;
import app.core.adapter.TabPagerAdapter;
import app.core.model.MatchResponse;
import app.core.model.MatchResponse.MatchInfo;
import com.liveCricketIpl.Score.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchStatsFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Replaced on each successful response and given at most one element, the first item of the
     * data; setupTabs reads only index 0.
     */
    private ArrayList<MatchInfo> matches;
    /**
     * Taken from getActivity() in initViews and used to show messages from inside the network
     * callback.
     */
    private Context context;
    private TextView matchDetail;

    /**
     * The body is empty, so the superclass implementation does not run and nothing is written into
     * the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The layout must contain R.id.adView; a default ad request with no extra targeting is built
     * and loaded.
     */
    private void loadAd(View rootView) {
        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initViews(View rootView) {
        context = getActivity();
        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // The tab strip is bound to the pager before any adapter exists, so tabs appear only when
        // setupTabs later sets an adapter.
        tabLayout.setupWithViewPager(viewPager);
        matchDetail = rootView.findViewById(R.id.matchDetail);
        // Starts the request here, so it is already queued before loadAd runs in onCreateView.
        fetchMatchData();
    }
private void requestMatchData(){
    // Activity.isDestroyed exists only from API 17, so older devices fall back to isFinishing.
    // Either check stops the request for a host that is closing. A null activity is not stopped by
    // these checks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        Activity activity = getActivity();
        if (activity != null && activity.isDestroyed()) {
            return;
        }
    } else {
        Activity activity = getActivity();
        if (activity != null && activity.isFinishing()) {
            return;
        }
    }
    if (isNetworkAvailable()){
        showProgress("Loading..");
        Map<String, String> params = new HashMap<>();
        // The static match id is turned into a string by concatenating it with an empty string.
        params.put("MatchId", HomeActivity.matchId+"");
        getApiService(baseURL()).getMatchStats(params)
                .enqueue(new Callback<MatchResponse>() {
                    @Override
                    public void onFailure(Call<MatchResponse> call, Throwable t) {
                        // Any transport failure hides the progress indicator and shows the
                        // no-internet message.
                        hideProgress();
                        showMessage(context, MatchStatsFragment.this.getString(R.string.no_internet));
                    }
                    @Override
                    public void onResponse(Call<MatchResponse> call, Response<MatchResponse> result) {
                        // Any exception thrown while reading the body or updating the views is
                        // caught, and the progress indicator is still hidden.
                        try{
                            if (result.body().isSuccess()) {
                                matches = new ArrayList<>();
                                // With three items in the data, only item 0 is used for the detail
                                // text and the tabs. With no items, matches stays empty and the
                                // current pager adapter is kept.
                                if (result.body().getData().size() > 0){
                                    matchDetail.setText(result.body().getData().get(0).getMatchDetail());
                                    matches.add(result.body().getData().get(0));
                                    setupTabs();
                                }
                            }
                            hideProgress();
                        }catch (Exception e){
                            hideProgress();
                        }
                    }
                });
    }else {
        // When offline, no progress indicator is shown and the message appears at once.
        showMessage(context, getString(R.string.no_internet));
    }
  }
    /**
     * Builds a new adapter on each call and replaces the pager's adapter. Each of the three title
     * slots is checked on its own, and a tab is added only when its title is non-null. For
     * example, with only the first and third titles set, the result is two tabs in that order. The
     * content is passed both as the "webViewData" argument and to the adapter.
     */
    private void setupTabs() {
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        Fragment fragment;
        Bundle args;
        if (matches.get(0).getFirstTabTitle() != null) {
            fragment = new WebViewFragment();
            args = new Bundle();
            args.putSerializable("webViewData", matches.get(0).getFirstTabContent());
            fragment.setArguments(args);
            adapter.addFragment(fragment, matches.get(0).getFirstTabTitle(), matches.get(0).getFirstTabContent());
        }
        if (matches.get(0).getSecondTabTitle() != null) {
            fragment = new WebViewFragment();
            args = new Bundle();
            args.putSerializable("webViewData", matches.get(0).getSecondTabContent());
            fragment.setArguments(args);
            adapter.addFragment(fragment, matches.get(0).getSecondTabTitle(), matches.get(0).getSecondTabContent());
        }
        if (matches.get(0).getThirdTabTitle() != null) {
            fragment = new WebViewFragment();
            args = new Bundle();
            args.putSerializable("webViewData", matches.get(0).getThirdTabContent());
            fragment.setArguments(args);
            adapter.addFragment(fragment, matches.get(0).getThirdTabTitle(), matches.get(0).getThirdTabContent());
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because initViews and loadAd look up their widgets in it.
        View rootView = inflater.inflate(R.layout.fragment_match_stats, container, false);
        initViews(rootView);
        loadAd(rootView);
        return rootView;
    }

    //Match Info
    public void fetchMatchData() {
        // Sends the request only while the fragment is attached to an activity.
        if (getActivity() != null) {
            requestMatchData();
        }
    }

}
