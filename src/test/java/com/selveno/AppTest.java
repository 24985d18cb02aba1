package com.selveno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.liveCricketIpl.Score.R;
import com.selveno.activity.HomeActivity;
import com.selveno.backend.Backend;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app's tests share: the backend stand-in, the home screen and waiting for replies. */
public final class AppTest {

    private AppTest() {
    }

    /** Starts the backend stand-in on the ports of the app's settings. */
    public static void startBackend() {
        Backend.start(port(R.string.Base_Url), port(R.string.Socket_Url));
    }

    private static int port(int setting) {
        return URI.create(RuntimeEnvironment.getApplication().getString(setting)).getPort();
    }

    /** Test steps, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps while the app's HTTP requests go to a server on this machine that answers each
     * with that status and body, as a failing backend would. With a null body nothing answers and
     * each request fails.
     */
    public static void whileServerAnswers(int status, String body, Steps steps) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        Proxy failing = new Proxy(Proxy.Type.HTTP, server.getAddress());
        int api = port(R.string.Base_Url);
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(uri.getPort() == api ? failing : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        server.start();
        if (body == null) {
            server.stop(0);
        }
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(direct);
            if (body != null) {
                server.stop(0);
            }
        }
    }

    /** Clicks while the server answers so, waits for the message and checks that no progress is left. */
    public static void clickWhileServerAnswers(int status, String body, View button, String message) throws Exception {
        ShadowToast.reset();
        whileServerAnswers(status, body, () -> {
            button.performClick();
            waitFor(() -> message.equals(toast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Shows the home tab at that index and returns its fragment. */
    public static <T extends Fragment> T showTab(HomeActivity home, int index, Class<T> type) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home, type);
    }

    /** The fragment of that type that has a view in the activity. */
    public static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        T found = shown(home.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) && f.getView() != null && f.getView().isShown() ? type.cast(f)
                    : f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the list to hold that many rows and lays it out. */
    public static RecyclerView rows(View root, int listId, int count) {
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Taps the row at that position, as a finger would. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pulls the view's swipe refresh and waits for its spinner to stop. */
    public static void pullSettles(View view) throws ReflectiveOperationException {
        SwipeRefreshLayout layout = view.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) refreshListener(layout)).onRefresh();
        waitFor(() -> !layout.isRefreshing());
    }

    /** The refresh listener that a pull on the layout calls. */
    public static Object refreshListener(View layout) throws ReflectiveOperationException {
        Field field = layout.getClass().getDeclaredField("mListener");
        field.setAccessible(true);
        return field.get(layout);
    }
}
