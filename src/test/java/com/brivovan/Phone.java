package com.brivovan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivovan.Utils.Constances;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Starts the app as a phone does, against the stub server on this machine.
 */
public class Phone {

    private static StubServer server;

    public static StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            Constances.BASE_URL = server.url();
        }
        return server;
    }

    public static MainActivity launch() throws IOException {
        server();
        Constances.lastPositionGif = 0;
        Constances.isFullScreenAdmobOpen = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper while the answers of the server land, until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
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
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
