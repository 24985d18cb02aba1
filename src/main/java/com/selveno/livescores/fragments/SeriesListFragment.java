/*
 * Lists the available series and opens a SeriesDetailFragment for the one tapped. initViews wires
 * the list, a tap listener and a refresh layout with its pull gesture disabled, then starts one
 * request. The callback copies the returned series into seriesList, and both the adapter and the
 * tap listener index that list by position.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selveno.utility.RecyclerItemClickListener;
import com.liveCricketIpl.Score.R;

import core.content.adapters.SeriesAdapter;
import core.content.models.Series;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SeriesAdapter adapter;
    /**
     * Assigned only by a non-empty response, and read by the tap listener at the tapped position.
     */
    private ArrayList<Series> seriesList;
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

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                // Any exception from the lookup or the transaction is caught, so the tap then has
                // no effect.
                try {

                    // A new detail fragment is created for each tap and receives its data only
                    // through the arguments bundle.
                    Fragment fragment = new SeriesDetailFragment();
                    Bundle data = new Bundle();
                    // Id and title travel as strings. A null title stays null, so the detail
                    // screen hides its title view.
                    data.putString("SeriesId", "" + seriesList.get(position).getId());
                    data.putString("SeriesTitle", seriesList.get(position).getTitle());
                    fragment.setArguments(data);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The detail screen replaces whatever is in main_container, under the tag
                    // SeriesDetail; the back-stack entry lets Back return to this list.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.main_container, fragment, "SeriesDetail");
                    transaction.commit();

                } catch (Exception e) {

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setRefreshing(false);
        // With the layout disabled, the list cannot be refreshed by pulling; the indicator only
        // shows during loadSeries.
        swipeRefreshLayout.setEnabled(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent);

        // Loading starts after all view fields are set, because the callback uses them.
        loadSeries();

        // setupList receives the items list, which this fragment never adds to.
        setupList(items, 1);
    }

    private void loadSeries() {

        try {
            // The activity check comes first, so a fragment not attached to an activity sends no
            // request.
            if (getActivity() != null && isNetworkAvailable()) {

                showRefreshing(swipeRefreshLayout);

                // No parameters are sent, so every call asks for the same list.
                getApiService(baseURL()).getSeriesList().enqueue(new Callback<ArrayList<Series>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Series>> call, Response<ArrayList<Series>> response) {

                        try {

                            // If the body is missing, this throws and the catch below only hides
                            // the indicator, leaving the views as they were.
                            if (response.body().size() > 0) {

                                // A new list replaces any earlier one on each response, so
                                // repeated loads do not duplicate rows.
                                seriesList = new ArrayList<>();
                                for (int i = 0; i < response.body().size(); i++) {

                                    seriesList.add(response.body().get(i));
                                }

                                // The adapter and the tap listener share seriesList, so a row's
                                // position maps to the series it shows.
                                adapter = new SeriesAdapter(getActivity(), seriesList);
                                recyclerView.setAdapter(adapter);

                                adapter.notifyDataSetChanged();
                                hideRefreshing(swipeRefreshLayout);
                            } else {
                                // An empty list shows the no-data view in place of the list.
                                noDataLayout.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                                hideRefreshing(swipeRefreshLayout);
                            }
                        } catch (Exception e) {

                            hideRefreshing(swipeRefreshLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Series>> call, Throwable t) {

                        // On failure, only the indicator is hidden; the no-data panel stays
                        // hidden.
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
