/*
 * Drives the Chat tab of HomeActivity against the backend started before each test. The tests
 * cover the login and register cards and each form's field checks, toasts and sign-up or login.
 * That login or sign-up stores the user in CricColor's preferences and connects the socket.
 * Further tests cover forgot password, the contact list's search, refresh, delete and live
 * updates, and the user and group chat screens. Other users are created and send messages through
 * BackendTest's helpers, and openChat must run first because the other helpers search the view it
 * keeps.
 */
package com.selveno.livescores.fragments;

import static com.selveno.AppTest.*;
import static com.selveno.backend.BackendTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.data.model.ContactListResponse;

import com.liveCricketIpl.Score.R;
import com.selveno.activity.GroupChatActivity;
import com.selveno.activity.HomeActivity;
import com.selveno.activity.UserChatActivity;
import com.selveno.utility.CricColor;

import io.socket.client.Socket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Root view of the Chat fragment shown by the most recent openChat call.
     */
    private View view;

    @Before
    public void setUp() {
        startBackend();
    }

    private SharedPreferences preferences() {
        return CricColor.getInstance().getPreferences();
    }

    private HomeActivity openChat() {
        HomeActivity home = home();
        // Index 5 is Chat, the sixth home tab.
        view = showTab(home, 5, ChatFragment.class).getView();
        return home;
    }

    private void type(int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        // Idling runs what the click posted before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Sends a chat message from another user's socket, as that user's app does. */
    private static void say(Socket from, String fromId, String fromName, String toId, String text) {
        // Only the socket of toId should receive this message, as BackendTest checks.
        from.emit("singleChat", new JSONObject(form("message", text, "userId", fromId, "toUser", toId, "username", fromName)));
    }

    /** Long-presses the row and confirms the delete. */
    private static void deleteRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The down time comes from the current uptime because the detector times its long press
        // from it. Advancing the looper by a second with no up event lets the press fire and open
        // the confirm dialog.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Logs in through the form and waits for the contacts of the user. */
    private RecyclerView login(String name, String password, int contacts) {
        type(R.id.edt_username_login, name);
        type(R.id.edt_password_login, password);
        click(R.id.btn_submit_login);
        // Waits until the list holds exactly that many contacts, then lays it out so rows can be
        // tapped.
        return rows(view, R.id.rvUsers, contacts);
    }

    @Test
    public void tabsSwitchTheLoginAndRegisterCards() {
        openChat();
        // Before any login the add-user form shows and the chat view is hidden.
        assertTrue(shows(R.id.ll_addUser) && !shows(R.id.ly_chat));
        click(R.id.ll_login_reg);
        assertTrue(shows(R.id.cv_reg) && !shows(R.id.cv_login));
        click(R.id.ll_login_tab);
        assertTrue(shows(R.id.cv_login) && !shows(R.id.cv_reg));
    }

    @Test
    public void registerChecksItsFieldsThenSignsUpAndConnects() throws Exception {
        openChat();
        click(R.id.ll_login_reg);
        // Each pair is a field's id name and the toast that a submit gives while that field is the
        // first empty one. The loop fills one field per pass, so the next submit stops at the next
        // field.
        String[][] steps = {{"edt_username_reg", "Please enter Username"}, {"edt_password_reg", "Please enter Password"},
                {"edt_email_reg", "Please enter Email"}};
        String name = "reg" + System.nanoTime();
        // The email typed on the last pass is replaced below before the form is sent.
        String[] values = {name, "pw", "bad@"};
        for (int i = 0; i < steps.length; i++) {
            click(R.id.btn_submit_reg);
            assertEquals(steps[i][1], toast());
            // The field that failed must also take focus; ids are looked up by name in the app
            // package.
            assertTrue(view.findViewById(view.getResources().getIdentifier(steps[i][0], "id", "com.liveCricketIpl.Score")).hasFocus());
            type(view.getResources().getIdentifier(steps[i][0], "id", "com.liveCricketIpl.Score"), values[i]);
        }
        type(R.id.edt_email_reg, name + "@example.com");
        // With no server answering, submit must show the no_internet toast and close its progress
        // dialog. The same form is then sent for real.
        clickWhileServerAnswers(0, null, view.findViewById(R.id.btn_submit_reg), view.getContext().getString(R.string.no_internet));
        click(R.id.btn_submit_reg);
        // The trailing space is part of the toast text.
        waitFor(() -> "CONNECTION_ESTABLISHED ".equals(toast()));
        assertTrue(shows(R.id.ly_chat));
        assertEquals(name + " " + name + "@example.com", preferences().getString("USERNAME", "") + " " + preferences().getString("EMAIL", ""));
        assertFalse(preferences().getString("USERID", "").isEmpty());

        click(R.id.btn_submit_reg);
        waitFor(() -> "Username Already Exist !".equals(toast()));
    }

    @Test
    public void loginRefusesAWrongPasswordThenLogsInAndLoadsContacts() throws Exception {
        // Bob's message to Alice is sent before she logs in, so her contact list starts with his
        // conversation alone.
        String alice = "al" + System.nanoTime(), bob = "bo" + System.nanoTime(), bobId = register(bob);
        String aliceId = register(alice);
        Socket socket = connect(bobId, new LinkedBlockingQueue<>());
        say(socket, bobId, bob, aliceId, "Hi");
        openChat();
        // Empty fields are refused at once, username before password.
        click(R.id.btn_submit_login);
        assertEquals("Please enter Username !", toast());
        type(R.id.edt_username_login, alice);
        click(R.id.btn_submit_login);
        assertEquals("Please enter Password !", toast());
        type(R.id.edt_password_login, "wrong");
        click(R.id.btn_submit_login);
        // The server answers a wrong password, hence the wait, and the login form stays on screen.
        waitFor(() -> "Invalid username or password".equals(toast()));
        assertTrue(shows(R.id.ll_addUser));
        // Status 0 with no body means no server answers, and 500 with an empty body is a failing
        // reply; both must show no_internet.
        for (int status : new int[] {0, 500}) {
            clickWhileServerAnswers(status, status == 0 ? null : "", view.findViewById(R.id.btn_submit_login),
                    view.getContext().getString(R.string.no_internet));
        }

        RecyclerView contacts = login(alice, "pw", 1);
        socket.close();
        // Login stores the user's id and name in the preferences.
        assertEquals(aliceId + " " + alice, preferences().getString("USERID", "") + " " + preferences().getString("USERNAME", ""));
        assertEquals(bob, ((TextView) contacts.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // A fresh home screen must open Chat already logged in.
        openChat();
        assertTrue(shows(R.id.ly_chat));
    }

    @Test
    public void forgotPasswordKnowsOnlyRegisteredEmails() throws Exception {
        String name = "fp" + System.nanoTime();
        register(name);
        openChat();
        click(R.id.forgetPwd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.pop_edt_email);
        View submit = dialog.findViewById(R.id.pop_btn_submit);
        email.setText("bad@");
        submit.performClick();
        assertEquals("Please enter email address", toast());
        email.setText("nobody@example.com");
        submit.performClick();
        // An unknown address gets the retry toast, and the dialog stays open.
        waitFor(() -> "Please Rety !".equals(toast()));
        assertTrue(dialog.isShowing());
        // No server gives no_internet, while a 500 reply gives the same retry toast as an unknown
        // address.
        clickWhileServerAnswers(0, null, submit, email.getContext().getString(R.string.no_internet));
        clickWhileServerAnswers(500, "", submit, "Please Rety !");
        email.setText(name + "@t.org");
        submit.performClick();
        waitFor(() -> toast().startsWith("Username/Password has been sent"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactsSearchReloadDeleteAndLiveMessages() throws Exception {
        String me = "me" + System.nanoTime(), myId = register(me), ann = "Ann" + System.nanoTime(), annId = register(ann);
        Socket annSocket = connect(annId, new LinkedBlockingQueue<>());
        say(annSocket, annId, ann, myId, "one");
        HomeActivity home = openChat();
        // Ann's message before login makes her the only contact.
        RecyclerView list = login(me, "pw", 1);
        // Waits for the socket to connect before Ben writes.
        waitFor(() -> "CONNECTION_ESTABLISHED ".equals(toast()));

        String ben = "Ben" + System.nanoTime(), benId = register(ben);
        Socket benSocket = connect(benId, new LinkedBlockingQueue<>());
        for (String text : new String[] {"hello", "again"}) {
            say(benSocket, benId, ben, myId, text);
        }
        // Ben's two messages must add one contact, not two; checking again after a pause catches a
        // late second row.
        rows(view, R.id.rvUsers, 2);
        Thread.sleep(300);
        rows(view, R.id.rvUsers, 2);

        // Typing filters the list down to Ben. Tapping his row starts the user chat with his
        // contact in the Object extra.
        type(R.id.ed_search_contact, "Ben");
        tap(rows(view, R.id.rvUsers, 1), 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ben, ((ContactListResponse.Contact) chat.getSerializableExtra("Object")).getUsername());
        // Clearing the text and pressing the search icon brings back both contacts.
        type(R.id.ed_search_contact, "");
        click(R.id.img_SearchContacts);
        rows(view, R.id.rvUsers, 2);
        // A refresh while the server fails must still stop the spinner. The next refresh reloads
        // from the backend, with Ben first.
        whileServerAnswers(500, "", () -> pullSettles(view));
        pullSettles(view);
        list = rows(view, R.id.rvUsers, 2);
        assertEquals(ben, ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        type(R.id.ed_search_contact, ann);
        RecyclerView found = rows(view, R.id.rvUsers, 1);
        // Deleting with no server answering must report the sync timeout and close the progress
        // dialog, leaving Ann in place.
        whileServerAnswers(0, null, () -> {
            deleteRow(found, 0);
            waitFor(() -> "Timeout , Contact Sync Failed !".equals(toast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second try deletes Ann and empties the filtered list, while the backend keeps Ben's
        // conversation.
        deleteRow(found, 0);
        rows(view, R.id.rvUsers, 0);
        assertFalse(contacts(myId).contains(ann));
        assertTrue(contacts(myId).contains(ben));
        annSocket.close();
        benSocket.close();
    }

    @Test
    public void userAndGroupChatsReachTheOtherUser() throws Exception {
        String me = "uc" + System.nanoTime(), myId = register(me), pal = "pal" + System.nanoTime(), palId = register(pal);
        BlockingQueue<Object> palInbox = new LinkedBlockingQueue<>();
        Socket palSocket = connect(palId, palInbox);
        // Pal writes first, so the new login shows one contact, and that contact is tapped.
        say(palSocket, palId, pal, myId, "Ready?");
        HomeActivity home = openChat();
        tap(login(me, "pw", 1), 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the started intent, so the chat screen is built from it here.
        UserChatActivity chat = Robolectric.buildActivity(UserChatActivity.class, intent).setup().get();
        assertEquals(pal, chat.getTitle().toString());
        TextView first = (TextView) ((android.view.ViewGroup) chat.findViewById(R.id.ll_messages)).getChildAt(0);
        assertEquals(pal + ": Ready?", first.getText().toString());
        ((EditText) chat.findViewById(R.id.edt_message)).setText("Yes!");
        chat.findViewById(R.id.btn_send).performClick();
        // The reply must reach pal with my id and name, and it must also appear in pal's contacts.
        JSONObject got = (JSONObject) palInbox.poll(10, TimeUnit.SECONDS);
        assertEquals("Yes! " + myId + " " + me, got.getString("message") + " " + got.get("userId") + " " + got.get("username"));
        assertTrue(contacts(palId).contains("Yes!"));

        click(R.id.ll_group);
        // The group screen is built the same way, from the intent that ll_group started.
        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) group.findViewById(R.id.edt_message)).setText("Go team");
        group.findViewById(R.id.btn_send).performClick();
        // Group messages reach pal's inbox too, because connect also queues groupChat events.
        got = (JSONObject) palInbox.poll(10, TimeUnit.SECONDS);
        assertEquals("Go team", got.getString("message"));
        palSocket.emit("groupChat", new JSONObject(form("message", "Sure", "userId", palId, "username", pal)));
        android.view.ViewGroup lines = group.findViewById(R.id.ll_messages);
        // Pal's group message must arrive as the second line.
        waitFor(() -> lines.getChildCount() == 2);
        assertEquals(pal + ": Sure", ((TextView) lines.getChildAt(1)).getText().toString());
        palSocket.close();
    }
}
