/*
 * Shows a list of match results fetched from the server in ranges, appending each new range to the
 * one list the adapter shows. onCreateView inflates the layout, wires the list and the pull
 * gesture in setupViews, resets the range to 1–10 with an empty list, and starts the first
 * request. Every later pull moves the range forward by ten and requests again. The gesture handler
 * and the asynchronous Retrofit callback share three fields: items, page and pageSize.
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

import com.selveno.utility.RecyclerItemClickListener;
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

public class MatchResultFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private MatchResultAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    private SwipyRefreshLayout swipeRefreshLayout;
    /**
     * page and pageSize hold the start and end of the next range sent to the server, not a page
     * number and a size; onCreateView sets them to 1 and 10.
     */
    private int page, pageSize;

    /**
     * Requests matches start through end when the device is online and does nothing otherwise.
     * Nothing is cleared here, so each successful non-empty response is added after what earlier
     * calls loaded.
     */
    private void loadMatches(final int start, int end) {

        try {
            if (isNetworkAvailable()) {

                // Both bounds are sent as decimal strings under the keys start and end.
                HashMap<String, String> map = new HashMap<>();
                map.put("start", start + "");
                map.put("end", end + "");

                getApiService(baseURL()).getMatchResults(map).enqueue(new Callback<MatchResultResponse>() {
                    @Override
                    public void onResponse(Call<MatchResultResponse> call, Response<MatchResultResponse> response) {
                        try {

                            // Only status 200 is handled; any other code leaves the list as it
                            // was.
                            if (response.code() == 200) {

                                if (response.body().getMatches().size() > 0) {
                                    for (int i = 0; i < response.body().getMatches().size(); i++) {

                                        // Each match is appended to items, the same list object
                                        // that onCreateView passed to setupList.
                                        items.add(response.body().getMatches().get(i));
                                    }

                                    // A new adapter is built over the whole accumulated list on
                                    // every non-empty response, rather than the old one being
                                    // updated.
                                    adapter = new MatchResultAdapter(getActivity(), items);
                                    recyclerView.setAdapter(adapter);
                                    // start doubles as a zero-based list index: after the first
                                    // pull it is 11, which is the first row of the new range only
                                    // when the first range returned exactly ten rows.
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

                        // A failure is only logged, but page and pageSize were already advanced,
                        // so the next pull asks for the range after the failed one.
                        Log.e("onFailure ", "" + t.getMessage());
                    }
                });

            }
        } catch (Exception e) {

        }

    }

    private void setupViews() {
        recyclerView = rootView.findViewById(R.id.recyclerMatches);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Taps and long presses are caught, but both callbacks are empty, so touching a row has no
        // effect.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.ItemClickCallback() {

            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The spinner is turned off at once, so the pull only triggers the request and no
                // indicator waits for the response.
                swipeRefreshLayout.setRefreshing(false);

                // Both bounds move by ten, giving requests of 1–10, then 11–20, then 21–30.
                page = page + 10;
                pageSize = pageSize + 10;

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

        rootView = inflater.inflate(R.layout.fragment_match_result, container, false);

        setupViews();

        // The range is reset here, so a view rebuilt while the fragment lives starts again at
        // 1–10.
        page = 1;
        pageSize = 10;
        // A recreated view starts from an empty list, as the first range is loaded again.
        items = new ArrayList<>();

        loadMatches(page, pageSize);

        // setupList receives the list while it is still empty, because the request above is only
        // enqueued and has not answered yet.
        setupList(items, 2);

        return rootView;
    }

}
