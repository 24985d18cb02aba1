package com.selveno.activity;

import android.os.Bundle;

import app.main.data.model.ContactListResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat with the contact that it gets under "Object", over the socket's "singleChat" event.
 */
public class UserChatActivity extends GroupChatActivity {

    private ContactListResponse.Contact contact;
    /** The other party's id: whichever of the contact's two ids is not the user's own. */
    private String otherUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contact = (ContactListResponse.Contact) getIntent().getSerializableExtra("Object");
        super.onCreate(savedInstanceState);
        String myId = preferences.getString("USERID", "");
        otherUserId = myId.equals(contact.getToUser()) ? contact.getUserId() : contact.getToUser();
        setTitle(contact.getUsername());
        if (contact.getMessage() != null) {
            showLine(myId.equals(contact.getUserId()) ? preferences.getString("USERNAME", "") : contact.getUsername(),
                    contact.getMessage());
        }
    }

    @Override
    protected String event() {
        return "singleChat";
    }

    /** Only this contact's messages show here. */
    @Override
    protected boolean isShown(JSONObject message) {
        return otherUserId.equals(message.optString("userId"));
    }

    /** The server delivers a message to toUser only, so the user's own shows at once. */
    @Override
    protected void send(String text) {
        super.send(text);
        showLine(preferences.getString("USERNAME", ""), text);
    }

    @Override
    protected void addFields(JSONObject message) throws JSONException {
        message.put("toUser", otherUserId);
    }
}
