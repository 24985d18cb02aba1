/*
 * Declares the chat backend's Retrofit endpoints against the URL passed to BaseFragment.createApi.
 * Each one is a form-encoded POST of the map's entries.
 */
package com.selveno.api;

import app.main.data.model.ContactListResponse;
import app.main.data.model.LoginResponse;
import app.main.data.model.RegisterResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The chat backend: accounts, contacts and password reminders.
 */
public interface ChatApi {

    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("register")
    Call<RegisterResponse> register(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("getContacts")
    Call<ContactListResponse> getContacts(@FieldMap Map<String, String> data);

    /**
     * deleteChat replies in the same shape as getContacts.
     */
    @FormUrlEncoded
    @POST("deleteChat")
    Call<ContactListResponse> deleteChat(@FieldMap Map<String, String> data);

    /**
     * forgotPassword replies in RegisterResponse's shape.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    Call<RegisterResponse> forgotPassword(@FieldMap Map<String, String> data);
}
