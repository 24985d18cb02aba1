/*
 * Shows a list of matches that other code passes in through showMatches. onCreateView only
 * prepares the RecyclerView with a vertical layout, the default animator and item spacing, and no
 * adapter exists until showMatches runs.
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

public class TeamAFragment extends BaseFragment
{

   private RecyclerView recyclerView;
    private MatchAdapter adapter;
    private ArrayList<Object> matches = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.team_a_fragment, container, false);

        recyclerView = view.findViewById(R.id.recyclerTeamA);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new ItemSpacingDecoration(getActivity()));

        return view;

    }

    /**
     * Replaces the list reference and passes a non-empty list to setupList with 2. It then builds
     * a new MatchAdapter with the image base URL. It needs onCreateView to have set recyclerView
     * first.
     */
    public void showMatches(ArrayList<Object> matches)
    {
        this.matches = matches;

        if(matches.size() > 0)  setupList(this.matches, 2);

        adapter = new MatchAdapter(getActivity(), this.matches, imageURL());
        recyclerView.setAdapter(adapter);
    }


}
