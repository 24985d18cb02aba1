/*
 * Checks the backend's HTTP and socket replies directly, without the app's screens. Before each
 * test the backend is started and fresh Retrofit clients are built for the api/ and chat/
 * services. The tests cover paging of match results, lookups by known and unknown ids, and refusal
 * of repeated registrations. They also cover chat login, forgot password, and single chat messages
 * that reach only their receiver and then show in both users' contacts. ChatTest also uses these
 * static helpers to create users, send messages and read contacts.
 */
package com.selveno.backend;

import static java.util.stream.Collectors.*;
import static org.junit.Assert.*;

import app.main.data.model.*;
import com.selveno.api.*;
import io.socket.client.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.IntStream;
import org.json.JSONObject;
import com.liveCricketIpl.Score.R;
import com.selveno.AppTest;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    static ApiService api;
    static ChatApi chat;

    @Before
    public void startBackend() {
        AppTest.startBackend();
        api = build(ApiService.class, "api/");
        chat = build(ChatApi.class, "chat/");
    }

    public static <T> T build(Class<T> type, String path) {
        // Replaces the api/ in Base_Url with the given path, so one setting serves the api/, chat/
        // and reg/ services.
        return new Retrofit.Builder().baseUrl(setting(R.string.Base_Url).replace("api/", path))
                .addConverterFactory(GsonConverterFactory.create()).build().create(type);
    }

    public static String setting(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Reads the arguments as key, value pairs: form("a", "1", "b", "2") gives {a=1, b=2}. An
        // odd count throws on the last key, and a repeated key keeps its later value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    public static <T> T get(retrofit2.Call<T> call) throws Exception {
        // Runs the call on this thread. A reply that isn't 2xx has a null body, so callers then
        // fail when they use it.
        return call.execute().body();
    }

    public static String register(String name) throws Exception {
        RegisterResponse r = get(build(ChatApi.class, "chat/").register(form("username", name, "password", "pw", "email", name + "@t.org")));
        assertTrue(r.isSuccess());
        return r.getData().get(0).getUserId();
    }

    static List<Integer> positions(int start, int end) throws Exception {
        return get(api.getMatchResults(form("start", "" + start, "end", "" + end))).getMatches().stream().map(m -> m.position).collect(toList());
    }

    static List<Integer> range(int from, int to) {
        return IntStream.rangeClosed(from, to).boxed().collect(toList());
    }

    @Test
    public void matchResultsArePagedByPosition() throws Exception {
        List<Integer> second = positions(16, 30);
        assertEquals(range(1, 15), positions(1, 15));
        // The second page must hold 10 to 14 matches. Together with the full first page, that
        // means 25 to 29 results in all.
        assertTrue(second.size() >= 10 && second.size() < 15);
        // With 12 matches the second page must be exactly 16 to 27, so no position is skipped or
        // repeated.
        assertEquals(range(16, 15 + second.size()), second);
    }

    @Test
    public void lookupsByIdAnswerKnownIdsOnly() throws Exception {
        // known uses the first listed series' id, unknown uses an id that no series has, and none
        // uses a match id that no match has.
        Map<String, String> known = form("seriesid", get(api.getSeriesList()).get(0).getId()), unknown = form("seriesid", "x"), none = form("MatchId", "x");
        assertNotNull(get(api.getSeriesMatches(known)).get(0).teamAImage);
        assertNotNull(get(api.getPointsTable(known)).getStandings().get(0).image);
        assertTrue(get(api.getSeriesMatches(unknown)).isEmpty());
        assertTrue(get(api.getPointsTable(unknown)).getStandings().isEmpty());

        Map<String, String> match = form("MatchId", get(api.getUpcomingMatches()).getData().get(0).matchId);
        // The first upcoming match must have players from two teams in two innings each. Comparing
        // as a set ignores player order and how many players each group has.
        assertEquals(new HashSet<>(Arrays.asList("Team A-1", "Team A-2", "Team B-1", "Team B-2")),
                get(api.getPlayingXi(match)).getData().stream().map(p -> p.getTeam() + "-" + p.getInnings()).collect(toSet()));
        assertNotNull(get(api.getMatchStats(match)).getData().get(0).getFirstTabContent());
        // Both lookups must report failure; a true from either one fails the test.
        assertFalse(get(api.getPlayingXi(none)).isSuccess() || get(api.getMatchStats(none)).isSuccess());
    }

    @Test
    public void registerRefusesAKnownName() throws Exception {
        ApiService reg = build(ApiService.class, "reg/");
        // nanoTime makes the name new on each run, so the first register succeeds and sending the
        // same form a second time is refused.
        Map<String, String> f = form("Name", "Fan" + System.nanoTime(), "Phone", "1", "useremail", "f@t.org");
        assertTrue(reg.register(f).execute().isSuccessful());
        assertFalse(reg.register(f).execute().isSuccessful());
    }

    @Test
    public void chatRegisterAndLogin() throws Exception {
        String name = "u" + System.nanoTime(), id = register(name);
        // Registering a taken username again answers 409, even with a different password.
        assertEquals(409, chat.register(form("username", name, "password", "x")).execute().code());
        assertEquals(id, get(chat.login(form("username", name, "password", "pw"))).getData().get(0).getUserId());
        LoginResponse bad = get(chat.login(form("username", name, "password", "wrong")));
        assertEquals("false Invalid username or password", bad.isSuccess() + " " + bad.getMessage());
    }

    @Test
    public void forgotPasswordKnowsRegisteredEmails() throws Exception {
        String name = "f" + System.nanoTime();
        register(name);
        for (ChatApi a : new ChatApi[]{chat, build(ChatApi.class, "api/")}) {
            assertTrue(get(a.forgotPassword(form("useremail", name + "@t.org"))).isSuccess());
            assertFalse(get(a.forgotPassword(form("useremail", "x" + name + "@t.org"))).isSuccess());
        }
    }

    public static Socket connect(String userId, BlockingQueue<Object> inbox) throws Exception {
        IO.Options o = new IO.Options();
        // forceNew gives each user a separate connection, and turning reconnection off keeps a
        // dropped socket closed.
        o.forceNew = true;
        o.reconnection = false;
        Socket s = IO.socket(setting(R.string.Socket_Url), o);
        CountDownLatch ready = new CountDownLatch(1);
        // Handlers are set before connect so that no event is missed. The user id is announced on
        // connect, and ready is released when the server replies.
        s.on(Socket.EVENT_CONNECT, a -> s.emit("CONNECTION_REQUEST", new JSONObject(form("userId", userId))));
        s.on("CONNECTION_ESTABLISHED", a -> ready.countDown());
        s.on("singleChat", a -> inbox.add(a[0]));
        s.on("groupChat", a -> inbox.add(a[0]));
        s.connect();
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        return s;
    }

    public static String contacts(String userId) throws Exception {
        // Each contact becomes "username userId toUser message", so a single contact reads like
        // "[bob 12 34 hi]".
        return get(build(ChatApi.class, "chat/").getContacts(form("userId", userId))).getData().stream()
                .map(c -> c.getUsername() + " " + c.getUserId() + " " + c.getToUser() + " " + c.getMessage()).collect(toList()).toString();
    }

    @Test
    public void singleChatReachesReceiverOnlyThenShowsInContacts() throws Exception {
        String na = "a" + System.nanoTime(), nb = "b" + System.nanoTime(), a = register(na), b = register(nb);
        BlockingQueue<Object> inA = new LinkedBlockingQueue<>(), inB = new LinkedBlockingQueue<>();
        Socket sa = connect(a, inA), sb = connect(b, inB);
        try {
            sa.emit("singleChat", new JSONObject(form("message", "hi", "userId", a, "toUser", b, "username", na)));
            JSONObject got = (JSONObject) inB.poll(10, TimeUnit.SECONDS);
            assertEquals("hi " + a + b + na, got.getString("message") + " " + got.get("userId") + got.get("toUser") + got.get("username"));
            // The sender must receive nothing back within half a second.
            assertNull(inA.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            sa.close();
            sb.close();
        }
        // Both users see the same ids and the same last message, but each sees the other user's
        // name.
        assertEquals("[" + nb + " " + a + " " + b + " hi]", contacts(a));
        assertEquals("[" + na + " " + a + " " + b + " hi]", contacts(b));
        // Deleting from the receiver's side, with toUser set to a, also empties a's contacts.
        assertTrue(get(chat.deleteChat(form("userId", b, "toUser", a))).isSuccess());
        assertEquals("[]", contacts(a));
    }
}
