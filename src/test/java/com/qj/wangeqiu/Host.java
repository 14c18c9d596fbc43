package com.qj.wangeqiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, as the system would do it: starts activities from intents, drives the main looper, follows each
 * activity the app starts or finishes (the one below is paused and stopped, then resumed with the result it asked for).
 */
public final class Host {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static Application app;

    private Host() {}

    public static Activity launch() {
        Application context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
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
        com.kotlin.basiclib.utils.ClickUtils.INSTANCE.setLastClickTime(0);
        com.kotlin.basiclib.utils.ClickUtils.INSTANCE.setLastSendTime(0);
        // ARouter starts once per process: point it at this process's application
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Host.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        newProcess();
        ActivityController<? extends Activity> below = top();
        if (below != null) below.pause();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            if (below != null) below.stop();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs the app for the given time of its clock, letting the network threads answer, starting what it starts. */
    public static Activity run(long millis) {
        newProcess();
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
                if (!c.get().isFinishing()) continue;
                boolean wasTop = c == top();
                stack.remove(i);
                if (wasTop) {
                    c.pause();
                    ActivityController<? extends Activity> below = top();
                    if (below != null) {
                        try {
                            shadowOf(below.get()).receiveResult(c.get().getIntent(),
                                    shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // it was not started for a result
                        }
                        below.restart().resume();
                    }
                    c.stop();
                }
                c.destroy();
            }
        }
        return current();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Waits until a screen of the given class is on top, and returns it. */
    public static <T extends Activity> T at(Class<T> cls) {
        until(() -> cls.isInstance(current()), 10_000);
        return cls.cast(current());
    }

    /** Waits (app clock and real time) until the condition holds; fails after the given app time. */
    public static void until(BooleanSupplier done, long millis) {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) run(50);
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting");
    }

    /** The first TextView under root showing exactly the given text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The system recreates the top screen, as after a configuration change; returns the new one. */
    public static Activity recreate() {
        top().recreate();
        return current();
    }

    /** Runs the step with the server out of reach, as when the network drops, then reaches it again. */
    public static void unreachable(Runnable step) {
        com.qj.wangeqiu.api.ApiClient.INSTANCE.setRetrofit("http://127.0.0.1:1/");
        try {
            step.run();
        } finally {
            com.qj.wangeqiu.api.ApiClient.INSTANCE.setRetrofit(System.getProperty("api.host"));
        }
    }
}
