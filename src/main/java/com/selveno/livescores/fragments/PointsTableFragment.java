/*
 * Shows the standings table for the series whose id SeriesDetailFragment last stored in its static
 * field. onCreateView inflates the layout, and initViews sets up the list and a refresh layout
 * with its pull gesture disabled, then starts a single request. The callback fills the list and
 * switches between the table and a no-data panel. The refresh indicator is shown before the
 * request and hidden on every callback path.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.liveCricketIpl.Score.R;

import core.content.adapters.PointsTableAdapter;
import core.content.models.PointsTableResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsTableFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private PointsTableAdapter adapter;
    /**
     * Created empty in initViews, so each new view starts with no rows.
     */
    private ArrayList<PointsTableResponse.TeamStanding> items;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Made visible, with the refresh layout hidden, when no standings come back.
     */
    private LinearLayout noDataLayout;

    private void initViews(View rootView) {

        noDataLayout = rootView.findViewById(R.id.noDataLy);
        items = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.recyclerMatches);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setRefreshing(false);
        // With the layout disabled, the user cannot pull to refresh; the indicator appears only
        // through showRefreshing and hideRefreshing.
        swipeRefreshLayout.setEnabled(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent);

        // The request starts only after every view field is assigned, because the callback uses
        // recyclerView, noDataLayout and swipeRefreshLayout.
        loadPointsTable();
    }

    private void loadPointsTable() {
        try {
            // Offline, no request is made, the indicator is never shown and the list stays empty.
            if (isNetworkAvailable()) {
                showRefreshing(swipeRefreshLayout);

                Map<String, String> map = new HashMap<>();
                // The id is read from the static field when the request is built; string
                // concatenation turns an unset id into the text null.
                map.put("seriesid", "" + SeriesDetailFragment.seriesId);

                getApiService(baseURL()).getPointsTable(map).enqueue(new Callback<PointsTableResponse>() {

                    @Override
                    public void onResponse(Call<PointsTableResponse> call, Response<PointsTableResponse> response) {

                        try {

                            // The body is read without a status check; if it is missing, this line
                            // throws and the catch below only hides the indicator.
                            if (response.body().getStandings().size() > 0) {

                                Log.e(" Size ", "" + response.body().getStandings().size());
                                for (int i = 0; i < response.body().getStandings().size(); i++) {

                                    items.add(response.body().getStandings().get(i));
                                }

                                if (items.size() > 0) {
                                    // Each response gets a new adapter over the full list, along
                                    // with the value of imageURL().
                                    adapter = new PointsTableAdapter(getActivity(), items, imageURL());

                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    // When there is data, the table is shown and the no-data panel
                                    // hidden; the other branches do the reverse.
                                    noDataLayout.setVisibility(View.GONE);
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                }

                            } else {

                                noDataLayout.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            }

                            // Runs after either branch, so the indicator never stays on after a
                            // response is handled.
                            hideRefreshing(swipeRefreshLayout);

                        } catch (Exception e) {

                            hideRefreshing(swipeRefreshLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<PointsTableResponse> call, Throwable t) {

                        // On failure, only the indicator is hidden; neither the table nor the
                        // no-data panel changes.
                        hideRefreshing(swipeRefreshLayout);
                    }
                });
            }

        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_points_table, container, false);

        initViews(rootView);

        return rootView;
    }

}
