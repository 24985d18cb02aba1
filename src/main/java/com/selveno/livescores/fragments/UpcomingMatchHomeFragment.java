/*
 * Shows upcoming matches in a RecyclerView under pull-to-refresh, and swaps to a no-data panel
 * when the server returns none. onCreateView wires the views, queues a fetch through the
 * BaseFragment API service, and then passes the matches list to setupList. On success the rows are
 * copied into matches and a fresh UpcomingMatchAdapter is attached. On a failed call or an
 * unsuccessful body the spinner stops and the no-internet text shows.
 */
package com.selveno.livescores.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.liveCricketIpl.Score.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cricket.live.adapters.UpcomingMatchAdapter;
import cricket.live.models.responses.UpcomingMatchesResponse;

public class UpcomingMatchHomeFragment extends BaseFragment
{

    private RecyclerView recyclerView;
    private UpcomingMatchAdapter upcomingAdapter;
    /**
     * The same list object is cleared and refilled on each load and is shared with every adapter
     * built over it.
     */
    private ArrayList<Object> matches = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noDataLayout;
    /**
     * Set in initViews and used by showMessage from the network callbacks.
     */
    private Context context;

    private void initViews(View view)
    {
        context = getActivity();
        noDataLayout = (LinearLayout)view.findViewById(R.id.noDataLy);

        recyclerView = view.findViewById(R.id.recyclerUpcoming);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // divider decoration with its drawing suppressed
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL)
        {
            // With an empty onDraw the decoration still adds its item spacing but paints no line.
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
            {
            }
        };
        recyclerView.addItemDecoration(dividerItemDecoration);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // A pull reruns the full load, which clears and refills matches.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUpcomingMatches();
            }
        });
        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.toolbar, R.color.colorPrimaryDark_trans,
                R.color.box_bg);

    }

    /**
     * With no network it only shows a message, and the current list and adapter stay as they are.
     */
    private void loadUpcomingMatches()
    {
        if (isNetworkAvailable())
        {
            showRefreshing(swipeRefreshLayout);

            getApiService(baseURL())
                    .getUpcomingMatches()
                    .enqueue(new Callback<UpcomingMatchesResponse>()
            {
                        @Override
                        public void onFailure(Call<UpcomingMatchesResponse> call, Throwable t)
                        {
                            hideRefreshing(swipeRefreshLayout);
                            showMessage(context, UpcomingMatchHomeFragment.this.getString(R.string.no_internet));
                        }

                        @Override
                        public void onResponse(Call<UpcomingMatchesResponse> call, Response<UpcomingMatchesResponse> response)
                        {
                            try
                            {
                                // A null body throws here and is handled by the catch below.
                                if (response.body().isSuccess())
                                {
                                    // Cleared before refilling, so rows from an earlier load never
                                    // mix with the new ones.
                                    matches.clear();

                                    if (response.body().getData().size() > 0) {
                                        for (int i = 0; i < response.body().getData().size(); i++) {
                                            matches.add(response.body().getData().get(i));
                                        }

                                        if (matches.size() > 0)
                                        {
                                            // A new adapter over the shared list is attached on
                                            // every successful load. The refresh layout is made
                                            // visible again in case an earlier empty load hid it.
                                            upcomingAdapter = new UpcomingMatchAdapter(getActivity(), matches);
                                            recyclerView.setAdapter(upcomingAdapter);
                                            upcomingAdapter.notifyDataSetChanged();
                                            noDataLayout.setVisibility(View.GONE);
                                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            swipeRefreshLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // An empty data list shows the no-data panel and hides the
                                        // whole refresh layout, including the list inside it.
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setVisibility(View.GONE);
                                    }

                                    hideRefreshing(swipeRefreshLayout);

                                }
                                else
                                {
                                    hideRefreshing(swipeRefreshLayout);
                                    showMessage(context, UpcomingMatchHomeFragment.this.getString(R.string.no_internet));
                                }
                            }
                            catch (Exception e) {
                               // Any exception while reading the response stops the spinner. By
                               // then matches may already be cleared, so the old adapter, still
                               // attached, is told.
                               hideRefreshing(swipeRefreshLayout);
                               if (upcomingAdapter != null) upcomingAdapter.notifyDataSetChanged();
                            }
                        }
            });
        }
        else
            showMessage(context, getString(R.string.no_internet));
    }

    /**
     * Overridden as empty with no super call, so this fragment adds nothing to the saved-state
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.upcoming_match_fragment, container, false);

        initViews(view);
        loadUpcomingMatches();

        // Runs right after the load is queued. Because the callback has not fired yet, it sees
        // matches as it is now, which is empty on first creation.
        setupList(matches, 2);

        return view;
    }
}
