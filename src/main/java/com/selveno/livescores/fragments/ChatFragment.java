/*
 * Shows either a login/register panel or, once a username is stored in preferences, a chat contact
 * list fed by a REST API and by a Socket.IO socket shared through CricColor. onCreateView sets
 * preferences and calls initViews. initViews picks the panel, wires the tab, button, search and
 * list listeners and, for a stored user, calls connectChat and loadContacts. Login and register
 * write USERID and USERNAME to preferences before connecting, because connectChat, loadContacts
 * and deleteContact read USERID back from there. contacts holds the full list, while shownContacts
 * and contactAdapter point either at it or at a filtered copy built by filterContacts.
 */
package com.selveno.livescores.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.selveno.activity.GroupChatActivity;
import com.selveno.activity.UserChatActivity;
import com.selveno.utility.CricColor;
import com.selveno.utility.RecyclerItemClickListener;
import com.liveCricketIpl.Score.R;
import io.socket.emitter.Emitter;
import io.socket.client.Socket;
import app.main.adapter.ContactAdapter;
import app.main.data.model.ContactListResponse;
import app.main.data.model.LoginResponse;
import app.main.data.model.RegisterResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment {

    private LinearLayout addUserLayout;
    private LinearLayout chatLayout;
    private LinearLayout loginTab, registerTab;
    private CardView loginCard, registerCard;
    private LinearLayout groupLayout;
    private ImageView searchButton;
    private EditText loginUsername;
    /**
     * Set by connectChat to the socket CricColor hands out; null until connectChat has run.
     */
    public Socket chatSocket;
    private EditText searchContact;
    private EditText loginPassword;
    private EditText registerUsername;
    private EditText registerPassword;
    private EditText registerEmail;
    private Button registerSubmit;
    private Button loginSubmit;
    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private SharedPreferences preferences;
    /**
     * Full contact list, created in initViews. After that it is only cleared, added to or removed
     * from in place, because the adapter built by setupContactList holds this same list object.
     */
    private ArrayList<ContactListResponse.Contact> contacts;
    /** The list the contact rows show: contacts, or the result of a search. */
    private ArrayList<ContactListResponse.Contact> shownContacts;
    private ContactAdapter contactAdapter;
    private RecyclerView contactsList;
    /**
     * Filled asynchronously in onCreateView and null until then; login and register build the
     * token value by string concatenation, so a request sent earlier carries the text "null".
     */
    private String firebaseToken;
    private TextView forgotPasswordLink;

    /**
     * Socket.IO calls listeners on its own thread, so the body is posted to the UI thread before
     * anything is shown. A String first argument is treated as the connection acknowledgement and
     * shown as a message; any other first argument is only logged.
     */
    private Emitter.Listener connectionListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args[0] instanceof String) {
                            Log.e(" Response [0]", "" + args[0].toString());
                            showMessage("CONNECTION_ESTABLISHED ");

                        } else {
                            try {
                                Log.e(" Response [1]", "" + String.valueOf(args[0]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles a "singleChat" event by adding the sender as a new contact row, unless a contact
     * with the same username is already listed. Names are compared ignoring case, so a message
     * from "Alice" adds no row when "alice" is listed, and the existing row's message is not
     * updated.
     */
    private Emitter.Listener singleChatListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // getActivity() returns null once the fragment is detached, and then the event is
                // ignored.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The payload must carry message, userId, toUser and username; if
                                // any key is missing, getString throws JSONException and the event
                                // is dropped after logging.
                                JSONObject jsnObj = (JSONObject) args[0];
                                Log.e(" Single Chat data ", "" + jsnObj.toString());

                                boolean flag = false;
                                String message = jsnObj.getString("message");
                                String userId = jsnObj.getString("userId");
                                String toUser = jsnObj.getString("toUser");
                                String username = jsnObj.getString("username");

                                ContactListResponse.Contact contact = new ContactListResponse.Contact();
                                contact.setUsername(username);
                                contact.setUserId(userId);
                                contact.setToUser(toUser);
                                contact.setMessage(message);

                                for (int i = 0; i < contacts.size(); i++) {
                                    if (contacts.get(i).getUsername().equalsIgnoreCase(username)) {
                                        flag = true;
                                        break;
                                    }
                                }

                                if (!flag) {
                                    // This changes contacts, not shownContacts. While a search
                                    // result is shown, the adapter is bound to the filtered list,
                                    // so the new row appears only after setupContactList restores
                                    // the full list.
                                    contacts.add(contact);
                                }
                                if (contacts != null && contacts.size() > 0) {
                                    contactAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Fetches the contact list for the stored USERID and, on a successful non-empty reply,
     * replaces the rows in contacts with it. An empty, unsuccessful or failed reply keeps the old
     * rows. The refresh spinner is shown first and hidden on every outcome, including a timeout.
     */
    private void loadContacts() {
        Map<String, String> data = new HashMap<>();
        data.put("userId", preferences.getString("USERID", ""));
        data.put("app", "2");

        if (isNetworkAvailable()) {
            try {
                showRefreshing(swipeRefresh);
                Call<ContactListResponse> responseCall = createApi(getString(R.string.Base_Url_CHAT)).getContacts(data);
                responseCall.enqueue(new Callback<ContactListResponse>() {
                    @Override
                    public void onFailure(Call<ContactListResponse> call, Throwable t) {
                        hideRefreshing(swipeRefresh);
                        showMessage("Timeout , Contact Sync Failed !");
                    }

                    @Override
                    public void onResponse(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                        if (response.body() != null && response.body().isSuccess() && response.body().getData().size() > 0) {
                            // Cleared and refilled in place rather than replaced by a new list, so
                            // the adapter from setupContactList, which holds this list, sees the
                            // new rows when notified.
                            contacts.clear();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                contacts.add(response.body().getData().get(i));
                            }
                            if (contacts != null && contacts.size() > 0) {

                                contactAdapter.notifyDataSetChanged();

                            }
                        }
                        hideRefreshing(swipeRefresh);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else showMessage(getString(R.string.no_internet));
    }


    /**
     * Uses the shared socket held by CricColor. When chatSocket.connected() returns true, nothing is sent
     * or registered.
     */
    private void connectChat() {
        try {
            // The same socket object is shared through CricColor, so a connection opened here
            // stays in use beyond this fragment's view.
            chatSocket = CricColor.getInstance().getChatSocket();

            if (isNetworkAvailable()) {
                try {
                    if (!chatSocket.connected()) {
                        JSONObject mJsonObject = new JSONObject();
                        mJsonObject.put("userId", preferences.getString("USERID", ""));
                        // The request carries the stored USERID, so preferences must already hold
                        // it; login and register save it before calling this method.
                        chatSocket.emit("CONNECTION_REQUEST", mJsonObject);
                        chatSocket.on("CONNECTION_ESTABLISHED", connectionListener);
                        chatSocket.on("singleChat", singleChatListener);
                        chatSocket.connect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else showMessage(getString(R.string.no_internet));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the trimmed username and the password as typed, as register sends it, along with the
     * Firebase token.
     */
    private void login() {
        if (isNetworkAvailable()) {
            try {
                showProgress("Please Wait..");
                Map<String, String> data = new HashMap<>();
                data.put("username", loginUsername.getText().toString().trim());
                data.put("password", loginPassword.getText().toString());
                data.put("app", "2");
                // The token is whatever onCreateView's listener has stored so far; before that
                // callback fires, concatenation turns null into the text "null".
                data.put("token", "" + firebaseToken);

                Call<LoginResponse> responseCall = createApi(getString(R.string.Base_Url_CHAT)).login(data);
                responseCall.enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Log.e(" HomeActivity error ", t.toString());
                        hideProgress();
                        showMessage(getString(R.string.no_internet));
                    }

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            SharedPreferences.Editor editor = preferences.edit();
                            // Only the first element of data is read for the user id. Preferences
                            // are written before connectChat and loadContacts run because both
                            // read USERID back from them; USERNAME is stored as typed, although
                            // the trimmed name was sent.
                            editor.putString("USERID", "" + response.body().getData().get(0).getUserId());
                            editor.putString("USERNAME", loginUsername.getText().toString());
                            editor.apply();
                            showLoggedInState(true);
                            connectChat();
                            loadContacts();
                        } else {
                            // Retrofit gives a null body for a non-2xx reply, and then the
                            // no-internet text is shown; otherwise the server's own message is
                            // shown.
                            showMessage(response.body() != null ? response.body().getMessage() : getString(R.string.no_internet));
                            showLoggedInState(false);
                        }

                        hideProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else showMessage(getString(R.string.no_internet));
    }


    /**
     * Creates an account from the trimmed username and email, the password as typed, blank first
     * name, last name and phone, and the Firebase token. On success it stores USERID, USERNAME and
     * EMAIL and connects the chat, but unlike login it does not load contacts.
     */
    private void register() {
        if (isNetworkAvailable()) {
            try {
                showProgress("Please wait..");
                Map<String, String> data = new HashMap<>();
                data.put("username", registerUsername.getText().toString().trim());
                data.put("password", registerPassword.getText().toString());
                data.put("firstName", "");
                data.put("lastName", "");
                data.put("phoneNumber", "");
                data.put("email", registerEmail.getText().toString().trim());
                data.put("app", "2");
                data.put("token", "" + firebaseToken);

                Call<RegisterResponse> responseCall = createApi(getString(R.string.Base_Url_CHAT)).register(data);
                responseCall.enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onFailure(Call<RegisterResponse> call, Throwable t) {
                        Log.e(" HomeActivity error ", t.toString());
                        hideProgress();
                        showMessage(getString(R.string.no_internet));
                    }

                    @Override
                    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                        // Success is judged by response.isSuccessful() here, not by the body's isSuccess as
                        // in login. Every other outcome is reported as an existing username.
                        if (response.isSuccessful()) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("USERID", "" + response.body().getData().get(0).getUserId());
                            editor.putString("USERNAME", registerUsername.getText().toString());
                            editor.putString("EMAIL", registerEmail.getText().toString());
                            editor.apply();
                            showLoggedInState(true);
                            connectChat();
                        } else {
                            showMessage("Username Already Exist !");
                            showLoggedInState(false);
                        }

                        hideProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else showMessage(getString(R.string.no_internet));
    }


    /**
     * Points both shownContacts and a new adapter at the full contacts list; the search button
     * uses this to bring back all rows after a search.
     */
    private void setupContactList() {
        shownContacts = contacts;
        contactAdapter = new ContactAdapter(contacts, context);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        contactsList.setLayoutManager(new LinearLayoutManager(context));
        // The divider is added once; each later call would otherwise add another.
        if (contactsList.getItemDecorationCount() == 0) contactsList.addItemDecoration(itemDecor);
        contactsList.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
    }


    /**
     * Closes the soft keyboard only when the field has just lost focus; gaining focus does
     * nothing.
     */
    private void hideKeyboard(View view, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager inputManager =
                    (InputMethodManager) context.
                            getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(view.
                    getWindowToken(), 0);
        }
    }


    /**
     * Asks the chat service to delete the chat between the stored user and the row's other party.
     * The row is dropped locally only after a 2xx reply, so a failed or timed-out call leaves the
     * list as it was.
     */
    private void deleteContact(ContactListResponse.Contact contact, int position) {
        Map<String, String> data = new HashMap<>();
        data.put("userId", preferences.getString("USERID", ""));
        String toUser = contact.getToUser();
        // A row can record either end of the chat, so the other party is chosen here. With stored
        // USERID "7", a row with userId "3" and toUser "7" sends toUser "3", while a row with
        // toUser "5" sends "5".
        data.put("toUser", (toUser.equals(preferences.getString("USERID", "")) ? contact.getUserId() : toUser));
        data.put("app", "2");

        if (isNetworkAvailable()) {
            try {
                showProgress("Deleting..");
                Call<ContactListResponse> responseCall = createApi(getString(R.string.Base_Url_CHAT)).deleteChat(data);
                responseCall.enqueue(new Callback<ContactListResponse>() {
                    @Override
                    public void onFailure(Call<ContactListResponse> call, Throwable t) {
                        hideProgress();
                        showMessage("Timeout , Contact Sync Failed !");
                    }

                    @Override
                    public void onResponse(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                        // position must still point at the same row of the shown list when the
                        // reply arrives. The contact is removed only when response.isSuccessful()
                        // is true, from the shown list and from contacts if a search made them two.
                        if (response.isSuccessful()) {
                            shownContacts.remove(position);
                            contacts.remove(contact);
                            contactAdapter.notifyDataSetChanged();
                        }
                        hideProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else showMessage(getString(R.string.no_internet));
    }


    /**
     * Requests a password reminder for the given email from the Base_Url service, not from the
     * chat service the other calls use. The dialog is closed only on a successful reply; any other
     * reply leaves it open so the user can try again.
     */
    private void sendPasswordEmail(String email, Dialog dialog) {

        if (isNetworkAvailable()) {
            try {
                showProgress("Please wait..");
                Map<String, String> data = new HashMap<>();
                data.put("useremail", email);

                Call<RegisterResponse> responseCall = createApi(getString(R.string.Base_Url)).forgotPassword(data);
                responseCall.enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onFailure(Call<RegisterResponse> call, Throwable t) {
                        Log.e(" HomeActivity error ", t.toString());
                        hideProgress();
                        showMessage(getString(R.string.no_internet));
                    }

                    @Override
                    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            showMessage("Username/Password has been sent on your registered email id. If you " +
                                    "don't see it within a few minutes, Check your spam folder.");
                            dialog.dismiss();
                        } else {
                            showMessage("Please Rety !");
                            // A failed reply also switches the view to the login/register panel.
                            showLoggedInState(false);
                        }
                        hideProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else showMessage(getString(R.string.no_internet));
    }


    /**
     * Accepts text that, once trimmed, is non-empty and matches Android's EMAIL_ADDRESS pattern.
     * Otherwise it shows a toast, moves focus to the field and returns false.
     */
    private boolean validateEmail(EditText email) {
        if (email.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            Toast.makeText(getActivity(), "Please enter Email", Toast.LENGTH_SHORT).show();
            email.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * Must run after preferences is set, since it reads USERNAME to choose the panel. A stored
     * username counts as logged in without any check with the server.
     */
    private void initViews(View view) {

        context = getActivity();
        loginTab = (LinearLayout) view.findViewById(R.id.ll_login_tab);
        registerTab = (LinearLayout) view.findViewById(R.id.ll_login_reg);
        loginCard = (CardView) view.findViewById(R.id.cv_login);
        registerCard = (CardView) view.findViewById(R.id.cv_reg);

        // The two tabs swap background colours and make exactly one of the login and register
        // cards visible.
        loginTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginTab.setBackgroundColor(getResources().getColor(R.color.common_tb));
                registerTab.setBackgroundColor(getResources().getColor(R.color.live_bg_trans_blk));
                loginCard.setVisibility(View.VISIBLE);
                registerCard.setVisibility(View.GONE);
            }
        });

        registerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginTab.setBackgroundColor(getResources().getColor(R.color.live_bg_trans_blk));
                registerTab.setBackgroundColor(getResources().getColor(R.color.common_tb));
                loginCard.setVisibility(View.GONE);
                registerCard.setVisibility(View.VISIBLE);
            }
        });

        loginUsername = (EditText) view.findViewById(R.id.edt_username_login);
        loginPassword = (EditText) view.findViewById(R.id.edt_password_login);
        registerUsername = (EditText) view.findViewById(R.id.edt_username_reg);
        registerPassword = (EditText) view.findViewById(R.id.edt_password_reg);
        registerEmail = (EditText) view.findViewById(R.id.edt_email_reg);
        registerSubmit = (Button) view.findViewById(R.id.btn_submit_reg);
        loginSubmit = (Button) view.findViewById(R.id.btn_submit_login);
        searchContact = (EditText) view.findViewById(R.id.ed_search_contact);
        addUserLayout = (LinearLayout) view.findViewById(R.id.ll_addUser);
        contactsList = view.findViewById(R.id.rvUsers);
        searchButton = (ImageView) view.findViewById(R.id.img_SearchContacts);
        chatLayout = (LinearLayout) view.findViewById(R.id.ly_chat);
        groupLayout = (LinearLayout) view.findViewById(R.id.ll_group);

        forgotPasswordLink = (TextView) view.findViewById(R.id.forgetPwd);
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPasswordDialog();
            }
        });

        // Clears every notification this app has posted, each time the view is built.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.color_trans_liveblck,
                R.color.colorPrimaryDark,
                R.color.color_trans_liveblue);


        if (TextUtils.isEmpty(preferences.getString("USERNAME", ""))) {
            showLoggedInState(false);
        } else {
            connectChat();
            showLoggedInState(true);
            loadContacts();
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadContacts();
            }
        });

        registerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validateRegister()) {
                    register();
                }
            }
        });


        loginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validateLogin()) {
                    login();
                }
            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GroupChatActivity.class));
            }
        });

        registerUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                hideKeyboard(view, b);
            }
        });

        // contacts is created only here, after connectChat and loadContacts above may already have
        // started. Their callbacks run on the main thread, Retrofit's default on Android and
        // runOnUiThread for the socket, so they cannot run before this method returns.
        contacts = new ArrayList<>();
        setupContactList();

        // Rows are looked up in shownContacts, so taps and long presses hit the row the user sees,
        // even while a search result is shown. The contact is passed as a Serializable extra, so
        // Contact must implement Serializable or the cast throws.
        contactsList.addOnItemTouchListener(new RecyclerItemClickListener(context, contactsList, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, UserChatActivity.class);
                intent.putExtra("Object", (Serializable) shownContacts.get(position));
                intent.putExtra("OnBack", "0");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                confirmDeleteContact(position);
            }
        }));

        // With text in the box, it filters by that text. With an empty box, it rebuilds the full
        // list; this is the only way back to all rows, because the text watcher ignores an empty
        // box.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchContact.getText().toString().length() > 0) {
                    filterContacts(searchContact.getText().toString());
                } else {
                    setupContactList();
                }

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
            }
        });

        searchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on each non-empty change; clearing the box leaves the last filtered rows
                // on screen.
                if (charSequence.length() != 0) {
                    filterContacts(searchContact.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Deletes only after the user confirms. The position is looked up in shownContacts when Yes is
     * tapped, not when the dialog opens.
     */
    private void confirmDeleteContact(int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete Chat")
                .setMessage("Are you sure you want to delete this chat?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        deleteContact(shownContacts.get(position), position);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


    /**
     * Matching is a case-sensitive substring test: "ali" matches "Natalie" but not "Alice". The
     * result is a new list with its own adapter, so later changes to contacts from loadContacts or
     * the socket are not shown until setupContactList runs again. Only the layout manager is
     * replaced; the divider added by setupContactList stays attached.
     */
    private void filterContacts(String searchStr) {
        ArrayList<ContactListResponse.Contact> search = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getUsername().contains(searchStr)) {
                search.add(contacts.get(i));
            }
        }

        shownContacts = search;
        contactAdapter = new ContactAdapter(search, context);
        contactsList.setLayoutManager(new LinearLayoutManager(context));
        contactsList.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
    }


    /**
     * true shows the chat panel and hides the login/register panel; false does the reverse.
     */
    private void showLoggedInState(boolean isLogin) {
        if (isLogin) {
            chatLayout.setVisibility(View.VISIBLE);
            addUserLayout.setVisibility(View.GONE);
        } else {
            chatLayout.setVisibility(View.GONE);
            addUserLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fields count as empty when they are blank after trimming, so a password of only spaces is
     * rejected, while login sends the password untrimmed.
     */
    private boolean validateLogin() {
        if (loginUsername.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Username !", Toast.LENGTH_SHORT).show();
            loginUsername.requestFocus();
            return false;
        } else if (loginPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Password !", Toast.LENGTH_SHORT).show();
            loginPassword.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Checks username, then password, then email, and stops at the first failure, putting focus on
     * that field. The email rule matches validateEmail.
     */
    private boolean validateRegister() {
        if (registerUsername.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Username", Toast.LENGTH_SHORT).show();
            registerUsername.requestFocus();
            return false;
        } else if (registerPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Password", Toast.LENGTH_SHORT).show();
            registerPassword.requestFocus();
            return false;
        } else if (registerEmail.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(registerEmail.getText().toString().trim()).matches()) {
            Toast.makeText(getActivity(), "Please enter Email", Toast.LENGTH_SHORT).show();
            registerEmail.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.chat_fragment, container, false);
        // preferences must be set before initViews, which reads USERNAME from it to choose the
        // panel.
        preferences = CricColor.getInstance().getPreferences();
        context = getActivity();
        initViews(rootView);

        try {
            // The token arrives asynchronously after the view is returned. The listener is
            // registered against the activity, so it is dropped when that activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    firebaseToken = instanceIdResult.getToken();
                    Log.e(" firebaseToken ", "" + firebaseToken);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Builds a dialog that can't be cancelled, so only the close button or a successful send
     * dismisses it.
     */
    public void showForgotPasswordDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Width is 6/8 of the screen and height all of it: on a 1080×1920 screen the window is
        // 810×1920.
        dialog.getWindow().setLayout(6 * width / 8, 8 * height / 8);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.popup_forget_password);

        final EditText email = (EditText) dialog.findViewById(R.id.pop_edt_email);
        Button close = (Button) dialog.findViewById(R.id.pop_btn_close);
        Button submit = (Button) dialog.findViewById(R.id.pop_btn_submit);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateEmail(email)) {
                    // Sends the text as typed; validateEmail checked it after trimming.
                    sendPasswordEmail(email.getText().toString(), dialog);
                } else showMessage("Please enter email address");
            }
        });
        dialog.show();
    }
}
