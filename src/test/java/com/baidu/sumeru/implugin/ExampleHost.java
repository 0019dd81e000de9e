/*
 * Runs the plug-in entry point the way a host would, with nothing but system properties as input.
 * It registers a HostIMManager with PluginInvoker, calls invoke, and then looks at the Robolectric
 * application's queue of started activities. If an activity was started, it builds that screen and
 * walks its view tree.
 */
package com.baidu.sumeru.implugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.host.HostIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * An example host, run under Robolectric (see the README's start command): it fills the IM
 * stand-in from the data file that -Dexample.data names, calls PluginInvoker.invoke with
 * -Dexample.method and -Dexample.json as the host does, and prints the callback's answer and the
 * texts on the screen that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        HostIMManager im = new HostIMManager();
        String data = System.getProperty("example.data");
        // Without example.data the manager is registered with nothing loaded.
        if (data != null) {
            im.load(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        }
        // Registered before invoke so that the plug-in finds this manager under MANAGER_IM during
        // the call.
        com.baidu.searchbox.plugin.api.PluginInvoker.registerManager(
                com.baidu.searchbox.plugin.api.PluginInvoker.MANAGER_IM, im);
        // Defaults to method startIMPlugin with an empty JSON object when the properties are
        // unset; the callback only prints, so its answer does not steer what follows.
        new PluginInvoker().invoke(context, "example.host", System.getProperty("example.method", "startIMPlugin"),
                System.getProperty("example.json", "{}"), new InvokeCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        System.out.println("callback: " + code + " " + msg);
                    }
                });
        // Takes the oldest intent off the shadow application's queue, and is null when invoke
        // started nothing.
        Intent started = Shadows.shadowOf(context).getNextStartedActivity();
        if (started == null) {
            System.out.println("no screen opened");
            return;
        }
        // The screen class is loaded by name from the intent's component; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives create, start, resume and visibility; a screen that calls finish during
        // these steps is reported as closed on the next line.
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        System.out.println("screen: " + screen.getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that skips an invisible view together with everything under it, and prints
     * every non-empty TextView text (buttons and edit fields included) indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
