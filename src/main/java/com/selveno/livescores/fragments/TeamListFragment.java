/*
 * Shows a list of items in a vertical RecyclerView. onCreateView creates the list and its layout
 * manager, and setItems supplies the data later. Because setItems uses recyclerView, it must be
 * called only after onCreateView.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.adapter.TeamAdapter;
import com.liveCricketIpl.Score.R;

import java.util.ArrayList;

public class TeamListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TeamAdapter adapter;
    private ArrayList<Object> items = new ArrayList<Object>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerTeamA);
        // The layout manager is built with the application context rather than the activity.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    /**
     * Keeps a reference to the caller's list, not a copy. setupList gets the list and 5 only when
     * it is non-empty. A new adapter is created and set on every call.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
        if (this.items.size() > 0) {
            setupList(this.items, 5);
        }
        this.adapter = new TeamAdapter(getActivity(), this.items);
        recyclerView.setAdapter(adapter);
    }

}
