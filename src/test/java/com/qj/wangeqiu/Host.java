package com.qj.wangeqiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part: starts activities from intents as the system would, drives the main looper, and follows each started activity. */
public final class Host {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static android.app.Application app;

    private Host() {}

    public static Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Each test is a new process: what the previous test's app left in static state is gone. */
    private static void newProcess() {
        if (app == RuntimeEnvironment.getApplication()) return;
        app = RuntimeEnvironment.getApplication();
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the previous test's activity may already be gone
            }
        }
        stack.clear();
        com.qj.wangeqiu.main.UserManager.INSTANCE.setGlobalUser(null);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        newProcess();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app for the given time of its clock, letting the network threads answer, starting what it starts. */
    public static Activity run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) start(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    c.pause().stop().destroy();
                }
            }
        }
        return current();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Waits (app clock and real time) until the condition holds; fails after the given app time. */
    public static void until(java.util.function.BooleanSupplier done, long millis) {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) run(50);
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting");
    }
}
