package com.selveno.utility;

import android.app.Application;
import android.content.SharedPreferences;

import com.liveCricketIpl.Score.R;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The application: holds the app's preferences and its one chat socket.
 */
public class CricColor extends Application {

    private static CricColor instance;
    private SharedPreferences preferences;
    private Socket chatSocket;

    public static CricColor getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    public void init() {
        if (preferences == null) {
            preferences = getSharedPreferences("CricColor", MODE_PRIVATE);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * The socket to the chat server of the Socket_Url setting, made on first use; connecting is
     * left to the caller.
     */
    public synchronized Socket getChatSocket() {
        if (chatSocket == null) {
            try {
                chatSocket = IO.socket(getString(R.string.Socket_Url));
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return chatSocket;
    }
}
