/*
 * Runs the whole app under Robolectric as a live demo rather than a check. It builds each next
 * screen from the intent the previous screen started, as the system would. While the device list
 * is open, it idles the main looper so that readings posted by the receiver thread are applied. It
 * then renders every row and prints only when the rendered text changes. At the end it opens About
 * and destroys the activities in reverse order of creation.
 */
package com.braretix.airtracker.minipro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app with Robolectric as its Android host: mvn -B -q test -Dtest=RunApp [-Drun.seconds=N].
 * It shows the start screen, enters the device list, prints the list each time it changes for run.seconds,
 * then opens the About screen. stubs/detector.sh sends readings to it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<?> main = build(launch);
        System.out.println("== Start screen: " + texts(main.get().getWindow().getDecorView()));
        main.get().findViewById(R.id.btnEnter).performClick();

        // A toast right after the list's setup is printed, because the list shows one, for
        // example, when its port is already taken.
        ActivityController<?> list = build(shadowOf(main.get()).getNextStartedActivity());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        ListView listView = list.get().findViewById(R.id.listviewDevice);
        // Reads the run.seconds system property, with a default of 60, as the usage note
        // describes.
        long seconds = Long.getLong("run.seconds", 60);
        // The port number in this message is written out by hand and must match the port the list
        // listens on.
        System.out.println("== Device list, listening on UDP port 14543 for " + seconds + " s");
        String shown = "";
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            // Without this idle, work posted from the receiver thread never runs on this thread,
            // and the printed list would never change.
            shadowOf(Looper.getMainLooper()).idle();
            String now = rows(listView);
            // Comparing the whole rendered text prints once per change instead of every 100 ms.
            if (!now.equals(shown)) {
                System.out.print(now);
                shown = now;
            }
            Thread.sleep(100);
        }

        list.get().findViewById(R.id.btnAbout).performClick();
        ActivityController<?> about = build(shadowOf(list.get()).getNextStartedActivity());
        System.out.println("== About: " + texts(about.get().getWindow().getDecorView()));
        about.pause().stop().destroy();
        list.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** Builds and shows the activity that the intent names, as Android would. */
    private static ActivityController<?> build(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity, and forName
        // throws if the name cannot be loaded.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private static String rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        StringBuilder out = new StringBuilder("-- " + adapter.getCount() + " row(s)\n");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null for convertView builds a fresh view for each row, so the light read
            // from it belongs to that row alone.
            View row = adapter.getView(i, null, listView);
            ImageView light = row.findViewById(R.id.imageViewLight);
            // Only the lightr resource counts as red, and any other image is reported as green.
            boolean red = shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.lightr;
            out.append("  ").append(texts(row)).append(red ? " | light: RED" : " | light: green").append('\n');
        }
        return out.toString();
    }

    /** The texts of the view's TextViews, in layout order. */
    private static String texts(View view) {
        // A TextView returns here without looking at children, and a Button is also a TextView, so
        // button labels appear in the output.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty pieces are skipped, and the separator is added only between non-empty
                // texts, so the output has no doubled or leading separators.
                if (!text.isEmpty()) {
                    out.append(out.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return out.toString();
    }
}
