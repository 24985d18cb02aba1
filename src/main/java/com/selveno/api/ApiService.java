/*
 * Declares the score backend's Retrofit endpoints, relative to the base URL passed to
 * BaseFragment.getApiService. The POST calls send the map's entries as form fields, and the GET
 * calls take no parameters. The Gson converter turns each reply into its model type.
 */
package com.selveno.api;

import app.core.model.MatchResponse;
import core.content.models.MatchResultResponse;
import core.content.models.PointsTableResponse;
import core.content.models.Series;
import core.content.models.SeriesMatch;
import cricket.live.models.responses.PlayingXiResponse;
import cricket.live.models.responses.UpcomingMatchesResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The score backend: matches, series, points tables, playing XI, match stats and registration.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("register")
    Call<Object> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("matchResults")
    Call<MatchResultResponse> getMatchResults(@FieldMap Map<String, String> params);

    /**
     * The reply body is read as a bare JSON array of series.
     */
    @GET("seriesList")
    Call<ArrayList<Series>> getSeriesList();

    @FormUrlEncoded
    @POST("seriesMatches")
    Call<ArrayList<SeriesMatch>> getSeriesMatches(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("pointsTable")
    Call<PointsTableResponse> getPointsTable(@FieldMap Map<String, String> params);

    @GET("upcomingMatches")
    Call<UpcomingMatchesResponse> getUpcomingMatches();

    @FormUrlEncoded
    @POST("playingXi")
    Call<PlayingXiResponse> getPlayingXi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("matchStats")
    Call<MatchResponse> getMatchStats(@FieldMap Map<String, String> params);
}
