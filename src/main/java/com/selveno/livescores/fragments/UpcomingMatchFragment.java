/*
 * Shows the matches of the series whose id SeriesDetailFragment holds in its static field, listed
 * as the server returns them with no filtering here. initViews sets up the list and a refresh
 * layout with its pull gesture disabled, then starts one request. The callback replaces the
 * contents of items with the returned matches and switches between the list and a no-data panel.
 * The refresh indicator is shown before the request and hidden on every callback path.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.liveCricketIpl.Score.R;

import core.content.adapters.SeriesMatchAdapter;
import core.content.models.SeriesMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingMatchFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SeriesMatchAdapter adapter;
    /**
     * Created once and cleared before each refill, so setupList and the adapter work on the same
     * list object.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noDataLayout;

    private void initViews(View rootView) {

        noDataLayout = rootView.findViewById(R.id.noDataLy);
        recyclerView = rootView.findViewById(R.id.recyclerUpcoming);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setRefreshing(false);
        // Pulling is disabled, so the indicator appears only while loadUpcomingMatches runs.
        swipeRefreshLayout.setEnabled(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent);

        // The request starts after all view fields are assigned, because the callback uses them.
        loadUpcomingMatches();

        // Called right after the request is enqueued, while items is still empty.
        setupList(items, 1);
    }

    private void loadUpcomingMatches() {

        try {
            // Offline, nothing is requested and neither the list nor the no-data panel changes.
            if (isNetworkAvailable()) {

                showRefreshing(swipeRefreshLayout);

                Map<String, String> map = new HashMap<>();
                // The id is read from the static field when the request is built; concatenation
                // turns an unset id into the text null.
                map.put("seriesid", "" + SeriesDetailFragment.seriesId);

                getApiService(baseURL()).getSeriesMatches(map).enqueue(new Callback<ArrayList<SeriesMatch>>() {

                    @Override
                    public void onResponse(Call<ArrayList<SeriesMatch>> call, Response<ArrayList<SeriesMatch>> response) {
                        try {
                            // If the body is missing, this throws and the catch below only hides
                            // the indicator.
                            if (response.body().size() > 0) {

                                // Clearing first makes a repeated load replace the old matches
                                // instead of adding to them.
                                items.clear();
                                for (int i = 0; i < response.body().size(); i++) {

                                    items.add(response.body().get(i));
                                }

                                if (items.size() > 0) {
                                    // Each response gets a new adapter over the refreshed list,
                                    // along with the value of teamURL().
                                    adapter = new SeriesMatchAdapter(getActivity(), items, teamURL());

                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    // With matches, the list is shown and the no-data panel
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

                            // Reached after either branch, so the indicator is always hidden once
                            // a response is handled.
                            hideRefreshing(swipeRefreshLayout);

                        } catch (Exception e) {
                            hideRefreshing(swipeRefreshLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SeriesMatch>> call, Throwable t) {

                        // On failure, only the indicator is hidden, and the earlier rows stay on
                        // screen.
                        hideRefreshing(swipeRefreshLayout);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.upcoming_match_fragment, container, false);

        initViews(rootView);

        return rootView;
    }

}
