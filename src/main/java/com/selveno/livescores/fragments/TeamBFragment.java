/*
 * Same as the Team A screen but bound to its own layout and RecyclerView. Matches arrive only
 * through showMatches, and no adapter is set before that call.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.utility.ItemSpacingDecoration;
import com.liveCricketIpl.Score.R;

import java.util.ArrayList;

import cricket.live.adapters.MatchAdapter;

public class TeamBFragment extends BaseFragment
{

    private RecyclerView recyclerView;
    private MatchAdapter adapter;
    private ArrayList<Object> matches = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.team_b_fragment, container, false);

        recyclerView = view.findViewById(R.id.recyclerTeamB);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new ItemSpacingDecoration(getActivity()));

        return view;

    }

    /**
     * Stores the list and runs setupList with 2 when the list is not empty. It then attaches a
     * fresh MatchAdapter. recyclerView must already be set by onCreateView.
     */
    public void showMatches(ArrayList<Object> matches)
    {
        this.matches = matches;

        if(matches.size() > 0)  setupList(this.matches, 2);

        adapter = new MatchAdapter(getActivity(), this.matches, imageURL());
        recyclerView.setAdapter(adapter);

    }
}
