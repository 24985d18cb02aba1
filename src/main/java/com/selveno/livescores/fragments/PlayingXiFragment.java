/*
 * Fetches the playing lineup for the match whose id is in HomeActivity.matchId and shows it in an
 * expandable list under a banner ad. onCreateView inflates the layout, and initViews wires
 * pull-to-refresh and starts the first load before loadAd runs. A successful response is sorted
 * into four lists by team and innings and into a map keyed by team and innings. The map then
 * drives the screen: for each key a header, that group's player cards, then a divider. A failed
 * call or an unsuccessful body stops the spinner and shows the no-internet text.
 */
package com.selveno.livescores.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selveno.activity.HomeActivity;
import com.liveCricketIpl.Score.R;
import com.mindorks.placeholderview.ExpandablePlaceHolderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cricket.live.adapters.GroupDivider;
import cricket.live.adapters.PlayerCard;
import cricket.live.adapters.PlayerGroupHeader;
import cricket.live.models.responses.PlayingXiResponse;
import cricket.live.models.responses.PlayingXiResponse.PlayerInfo;

public class PlayingXiFragment extends BaseFragment
{
    /**
     * Set from getActivity() in initViews and passed to showMessage, including from the network
     * callbacks.
     */
    private Context context;
    private ExpandablePlaceHolderView placeHolderView;
    /**
     * All rebuilt on each successful response, so a refresh starts from empty lists. allPlayers
     * takes every row. The four team lists take rows of Team A or Team B, split into innings 1 and
     * every other innings value.
     */
    private ArrayList<PlayerInfo> allPlayers, teamAFirstList, teamASecondList, teamBFirstList, teamBSecondList;
    /**
     * Keys are team, then "-", then innings, e.g. "Team A-1". A later row with the same key
     * replaces the earlier value.
     */
    private HashMap<String, PlayerInfo> groupedPlayers;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Builds a default AdRequest and loads it into the layout's adView. onCreateView calls it
     * after initViews.
     */
    private void loadAd(View view)
    {
        AdView adView = view.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    private void initViews(View view)
    {
        context = getActivity();

        placeHolderView = view.findViewById(R.id.expandableView);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // A pull gesture reruns the same load, which clears and rebuilds the whole list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadPlayingXi();
            }
        });

        // The first load starts here, while onCreateView is still building the view.
        loadPlayingXi();

    }

    /**
     * Does nothing when the fragment has no activity. With no network it only shows a message, and
     * the current list stays on screen. The outer catch swallows any exception thrown before the
     * call is queued.
     */
    private void loadPlayingXi()
    {
        try
        {
            if(getActivity() != null)
            {
                if (isNetworkAvailable())
                {
                    showRefreshing(swipeRefreshLayout);

                    HashMap<String, String> params = new HashMap<>();
                    // The id is sent as a string, e.g. 42 becomes "42".
                    params.put("MatchId", "" + HomeActivity.matchId);

                    getApiService(baseURL())
                            .getPlayingXi(params)
                            .enqueue(new Callback<PlayingXiResponse>()
                    {
                        @Override
                        public void onFailure(Call<PlayingXiResponse> call, Throwable t)
                        {
                           hideRefreshing(swipeRefreshLayout);
                           showMessage(context, PlayingXiFragment.this.getString(R.string.no_internet));
                        }

                        @Override
                        public void onResponse(Call<PlayingXiResponse> call, Response<PlayingXiResponse> response)
                        {
                            try
                            {
                                // A null body throws here. The catch below then stops the spinner
                                // without showing a message.
                                if (response.body().isSuccess())
                                {
                                    // Old views are removed first, so a refresh does not append a
                                    // second copy of every group.
                                    placeHolderView.removeAllViews();
                                    allPlayers = new ArrayList<>();
                                    groupedPlayers = new HashMap<>();
                                    teamAFirstList = new ArrayList<>();
                                    teamASecondList = new ArrayList<>();
                                    teamBFirstList = new ArrayList<>();
                                    teamBSecondList = new ArrayList<>();

                                    if (response.body().getData().size() > 0)
                                    {
                                        for (int i = 0; i < response.body().getData().size(); i++)
                                        {
                                            allPlayers.add(response.body().getData().get(i));

                                            // Team names are compared ignoring case, so "team a"
                                            // also goes to the Team A lists. A row of any other
                                            // team goes into no list but still gets a map key.
                                            if (response.body().getData().get(i).getTeam().equalsIgnoreCase("Team A"))
                                            {
                                                if (response.body().getData().get(i).getInnings() == 1)
                                                    teamAFirstList.add(response.body().getData().get(i));
                                                else
                                                    teamASecondList.add(response.body().getData().get(i));
                                            } else if (response.body().getData().get(i).getTeam()
                                                    .equalsIgnoreCase("Team B"))
                                            {
                                                if (response.body().getData().get(i).getInnings() == 1)
                                                    teamBFirstList.add(response.body().getData().get(i));
                                                else
                                                    teamBSecondList.add(response.body().getData().get(i));
                                            }

                                            // one entry per "<team>-<innings>" group
                                            groupedPlayers.put(response.body().getData().get(i).getTeam() +
                                                    "-" + response.body().getData().get(i).getInnings(),
                                                    response.body().getData().get(i));

                                        }
                                    }

                                    // Each value is the last row seen for its key, and the header
                                    // shows that row. HashMap fixes no order, so groups appear in
                                    // the map's iteration order, not in response order.
                                    Iterator<Map.Entry<String, PlayerInfo>> it = groupedPlayers.entrySet().iterator();
                                    while (it.hasNext())
                                    {
                                        Map.Entry<String, PlayerInfo> pair = it.next();

                                        placeHolderView.addView(new PlayerGroupHeader(getContext(),
                                                pair.getValue()));

                                        // Splitting "Team B-2" gives ["Team B", "2"]. The match
                                        // here is case-sensitive. So a key saved as "team a-1", an
                                        // innings other than 1 or 2, or any other team gets a
                                        // header and a divider but no cards.
                                        String[] stringArray = pair.getKey().split("-");

                                        if (stringArray[1].equals("1") && stringArray[0].equals("Team A"))
                                        {
                                            // Reverses the list in place, so the cards show in the
                                            // opposite order to the response. Each list is
                                            // reversed once per load, because its key occurs at
                                            // most once in the map.
                                            Collections.reverse(teamAFirstList);
                                            for (PlayerInfo playerInfo : teamAFirstList)
                                                placeHolderView.addView(new PlayerCard(getContext(), playerInfo));
                                        }
                                        else if (stringArray[1].equals("1") && stringArray[0].equals("Team B"))
                                        {
                                            Collections.reverse(teamBFirstList);
                                            for (PlayerInfo playerInfo : teamBFirstList)
                                                placeHolderView.addView(new PlayerCard(getContext(), playerInfo));
                                        }
                                        else if (stringArray[1].equals("2") && stringArray[0].equals("Team A"))
                                        {
                                            Collections.reverse(teamASecondList);
                                            for (PlayerInfo playerInfo : teamASecondList)
                                                placeHolderView.addView(new PlayerCard(getContext(), playerInfo));
                                        }
                                        else if (stringArray[1].equals("2") && stringArray[0].equals("Team B"))
                                        {
                                            Collections.reverse(teamBSecondList);
                                            for (PlayerInfo playerInfo : teamBSecondList)
                                                placeHolderView.addView(new PlayerCard(getContext(), playerInfo));
                                        }

                                        // A divider closes every group, even one that got no
                                        // cards.
                                        placeHolderView.addView(new GroupDivider(getContext()));

                                    }

                                   hideRefreshing(swipeRefreshLayout);
                                }
                                else
                                {
                                    hideRefreshing(swipeRefreshLayout);
                                    showMessage(context, PlayingXiFragment.this.getString(R.string.no_internet));
                                }
                            }
                            catch (Exception e) {
                                // Stops the spinner on any exception while reading the response.
                                // Views removed before the exception stay removed.
                                hideRefreshing(swipeRefreshLayout);
                            }
                        }
                    });
                }
                else
                    showMessage(context, getString(R.string.no_internet));
            }
        }
        catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The load is queued before the ad request, and both happen before the view is returned.
        View view = inflater.inflate(R.layout.test_playing_xi, container, false);
        initViews(view);
        loadAd(view);

        return view;
    }


}
