package com.selveno.livescores.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.liveCricketIpl.Score.R;
import com.selveno.api.ApiService;
import com.selveno.api.ChatApi;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the app's screens share: the backend's addresses and APIs, the network check, the progress
 * dialog, messages, the refresh indicator and the ad rows of the lists.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Callbacks run on the main thread, as the screens that handle them need. */
    private Retrofit retrofit(String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }

    /** The score API. */
    public ApiService getApiService(String baseUrl) {
        return retrofit(baseUrl).create(ApiService.class);
    }

    /** The chat API. */
    public ChatApi createApi(String baseUrl) {
        return retrofit(baseUrl).create(ChatApi.class);
    }

    public String baseURL() {
        return getString(R.string.Base_Url);
    }

    public String baseURLReg() {
        return getString(R.string.Base_Url_Reg);
    }

    public String imageURL() {
        return getString(R.string.Image_Url);
    }

    public String teamURL() {
        return getString(R.string.Team_Url);
    }

    public void showProgress(String message) {
        hideProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showMessage(String message) {
        showMessage(getActivity(), message);
    }

    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(true);
    }

    public void hideRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Puts an ad after every n items of the list; the list adapters show it as an ad row.
     */
    public void setupList(ArrayList<Object> items, int n) {
        for (int i = n; i <= items.size(); i += n + 1) {
            items.add(i, new AdView(getActivity()));
        }
    }
}
