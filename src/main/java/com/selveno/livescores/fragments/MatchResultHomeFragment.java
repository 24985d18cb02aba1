/*
 * Shows match results fetched in ranges of fifteen, appending each new range to one list that the
 * adapter shows. onCreateView inflates the layout, sets up the list and the pull gesture, resets
 * the range to 1–15 with an empty list, and sends the first request. Each later pull advances the
 * range and requests again. The pull handler and the Retrofit callback share the fields items,
 * page and pageSize.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liveCricketIpl.Score.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import core.content.adapters.MatchResultAdapter;
import core.content.models.MatchResultResponse;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchResultHomeFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private MatchResultAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    private SwipyRefreshLayout swipeRefreshLayout;
    /**
     * page and pageSize are the start and end of the next requested range, not a page number and a
     * count.
     */
    private int page, pageSize;

    /**
     * Sends start and end as strings when online; offline, nothing happens. Earlier rows are never
     * cleared, so each non-empty response extends the list.
     */
    private void loadMatches(final int start, int end) {

        try {
            if (isNetworkAvailable()) {

                HashMap<String, String> map = new HashMap<>();
                map.put("start", start + "");
                map.put("end", end + "");

                getApiService(baseURL()).getMatchResults(map).enqueue(new Callback<MatchResultResponse>() {
                    @Override
                    public void onResponse(Call<MatchResultResponse> call, Response<MatchResultResponse> response) {
                        try {

                            // Responses with any status other than 200 leave the list untouched.
                            if (response.code() == 200) {

                                if (response.body().getMatches().size() > 0) {
                                    for (int i = 0; i < response.body().getMatches().size(); i++) {

                                        // Rows go into the same items list that setupList received
                                        // in onCreateView.
                                        items.add(response.body().getMatches().get(i));
                                    }

                                    adapter = new MatchResultAdapter(getActivity(), items);
                                    // A fresh adapter over the whole accumulated list replaces the
                                    // previous one on every non-empty response.
                                    recyclerView.setAdapter(adapter);
                                    // start is reused as a list index, for example 16 after the
                                    // first swipe.
                                    recyclerView.smoothScrollToPosition(start);

                                    adapter.notifyDataSetChanged();
                                }

                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call<MatchResultResponse> call, Throwable t) {

                        // Failures are only logged, and the bounds were already advanced, so the
                        // range that failed is skipped on the next pull.
                        Log.e("onFailure ", "" + t.getMessage());
                    }
                });

            }
        } catch (Exception e) {

        }
    }

    private void setupViews() {
        recyclerView = rootView.findViewById(R.id.recyclerMatches);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The indicator is dismissed immediately, so no spinner stays up while the request
                // runs.
                swipeRefreshLayout.setRefreshing(false);

                // Both bounds grow by 15, so the requests are 1–15, 16–30, 31–45.
                page = page + 15;
                pageSize = pageSize + 15;

                loadMatches(page, pageSize);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_match_result_home, container, false);

        setupViews();

        // Resetting here makes a recreated view start again at 1–15 rather than where a previous
        // view stopped.
        page = 1;
        pageSize = 15;
        // A recreated view starts from an empty list, as the first range is loaded again.
        items = new ArrayList<>();

        loadMatches(page, pageSize);

        // Called while items is still empty, since loadMatches only enqueues the request.
        setupList(items, 2);

        return rootView;
    }

}
