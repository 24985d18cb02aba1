/*
 * Runs a chat screen over the one socket that CricColor holds. onCreate registers a listener for
 * event(), the send button emits a JSON message on the same event, and onDestroy removes the
 * listener. Incoming messages pass through isShown and are added as text lines on the UI thread.
 * event, isShown, send and addFields are hooks that UserChatActivity overrides; event() must
 * return the same name when the listener is added and when it is removed.
 */
package com.selveno.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liveCricketIpl.Score.R;
import com.selveno.utility.CricColor;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The group chat: what is sent here reaches every connected user over the chat socket, and what
 * they send shows here.
 */
public class GroupChatActivity extends AppCompatActivity {

    /**
     * Subclasses read USERID and USERNAME from these preferences.
     */
    protected SharedPreferences preferences;
    protected Socket socket;
    private LinearLayout messages;
    private EditText messageField;

    private final Emitter.Listener messageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the main thread, so the views are touched only inside
            // runOnUiThread. A payload that is not a JSONObject throws ClassCastException here.
            final JSONObject message = (JSONObject) args[0];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShown(message)) {
                        showLine(message.optString("username"), message.optString("message"));
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        preferences = CricColor.getInstance().getPreferences();
        socket = CricColor.getInstance().getChatSocket();
        messages = findViewById(R.id.ll_messages);
        messageField = findViewById(R.id.edt_message);
        // Only the listener is added here; the socket is not connected, since CricColor leaves
        // connecting to the caller.
        socket.on(event(), messageListener);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so blank or whitespace-only input sends nothing and the
                // field keeps its text.
                String text = messageField.getText().toString().trim();
                if (!text.isEmpty()) {
                    send(text);
                    messageField.setText("");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The event name and listener instance are the same ones used in onCreate, so only this
        // screen's listener is removed.
        socket.off(event(), messageListener);
        super.onDestroy();
    }

    protected String event() {
        return "groupChat";
    }

    /** Every group message shows, the user's own too: the server sends it back to all. */
    protected boolean isShown(JSONObject message) {
        return true;
    }

    protected void send(String text) {
        try {
            JSONObject message = new JSONObject();
            message.put("message", text);
            // A missing USERID or USERNAME is sent as an empty string.
            message.put("userId", preferences.getString("USERID", ""));
            message.put("username", preferences.getString("USERNAME", ""));
            // Hook for extra keys before the message is emitted; UserChatActivity adds toUser
            // here.
            addFields(message);
            socket.emit(event(), message);
        } catch (JSONException e) {
            // If a put fails, the error is only logged and nothing is emitted.
            e.printStackTrace();
        }
    }

    protected void addFields(JSONObject message) throws JSONException {
    }

    protected void showLine(String username, String text) {
        TextView line = new TextView(this);
        // Example: username "user1" and text "hi" show the line "user1: hi".
        line.setText(username + ": " + text);
        messages.addView(line);
    }
}
