package com.brivovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.brivovan.Utils.Constances;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Starts the app as a phone does, against the stub server on this machine.
 */
public class Phone {

    static StubServer server;

    public static MainActivity launch() throws IOException {
        // One server serves every test in this JVM; port 0 lets the system choose a free port, and
        // BASE_URL is pointed at it only once.
        if (server == null) {
            server = StubServer.start(0);
            Constances.BASE_URL = server.url();
        }
        // These statics carry over from earlier tests, so each launch resets them before the
        // activity reads them.
        Constances.lastPositionGif = 0;
        Constances.isFullScreenAdmobOpen = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen at this place in the drawer. */
    public static void open(MainActivity activity, int drawerPosition) {
        ((ListView) activity.findViewById(R.id.lvDrawer)).performItemClick(null, drawerPosition, 0);
        idle();
    }

    /** Runs the main looper while the answers of the server land, until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        // Wall-clock time, not the Robolectric clock, because the server and Volley answer on real
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Gives the network threads time to post their answers before the looper runs
                // again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Runs the main looper for the given time, so that what is under way lands. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Waits the full time, but never more than the 10 s cap of waitFor: settle(15000) returns
        // after about 10 s.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Scrolls the list to its end until it holds the count, then checks that no more comes. */
    public static int scrollToTheEnd(final RecyclerView rvList, final int count) {
        waitFor(() -> {
            // Scrolling to the last row on every pass is what makes the list ask for its next
            // page.
            rvList.scrollToPosition(rvList.getAdapter().getItemCount() - 1);
            return rvList.getAdapter().getItemCount() >= count;
        });
        // Settles, scrolls once more, and settles again, so that a page beyond the count would
        // show up; the result may therefore be above count.
        settle(500);
        rvList.scrollToPosition(rvList.getAdapter().getItemCount() - 1);
        settle(500);
        return rvList.getAdapter().getItemCount();
    }

    /** The next activity that the given one started of this class, passing over others (such as the permission request). */
    public static Intent startedActivity(Activity activity, Class<?> started) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(started.getName())));
        return intent;
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the action while a server that answers every request with HTTP status 500 stands in the stub server's place. */
    public static void whileTheServerFails(Runnable action) throws IOException {
        // The failing server takes the very port of BASE_URL, so the app reaches it without any
        // change; the stub is stopped first to free that port.
        int port = URI.create(Constances.BASE_URL).getPort();
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            action.run();
        } finally {
            failing.stop(0);
            // A new stub reloads data.json, so sign-ups and tokens issued before the failure are
            // gone.
            server = StubServer.start(port);
        }
    }

    /** The Volley network threads alive. */
    public static long volleyThreads() {
        // Counts only threads of Volley's NetworkDispatcher class.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
