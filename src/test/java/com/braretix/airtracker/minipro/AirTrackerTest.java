/*
 * Drives the app's screens under Robolectric and checks the device list against real UDP datagrams
 * sent over loopback. The send helper posts one line from a fresh socket, then waits for the
 * receiver to queue work on the main looper and runs it, so each assertion after a send sees the
 * updated adapter. The tests that open the list destroy it at the end, and one test binds the port
 * afterwards to check the list gave it up. Another test holds the port first, to check that the
 * list still opens.
 */
package com.braretix.airtracker.minipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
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

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AirTrackerTest {
    /**
     * The device list is expected to listen on this port, so both the datagrams and the bind
     * checks use it.
     */
    private static final int PORT = 14543;

    /** Sends one datagram to the receiver and runs the message that it posts to the main looper. */
    private static void send(String line) throws Exception {
        byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), PORT));
        }
        // The datagram arrives on another thread, so the loop waits while the main looper has
        // nothing queued. After 5 s it stops waiting and idle() runs whatever is there, so a lost
        // packet fails an assertion instead of hanging the test.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AirDetector row(ListAdapter adapter, int i) {
        return (AirDetector) adapter.getItem(i);
    }

    /**
     * getNextStartedActivity gives null when nothing was started, so a missing start fails here on
     * getComponent().
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startLoadsFontsAndEnterOpensDeviceList() {
        AirApplication app = (AirApplication) RuntimeEnvironment.getApplication();
        // getInstace is used as named, and the test expects it to return the running application
        // object.
        assertSame(app, AirApplication.getInstace());
        for (Object face : Arrays.asList(AirApplication.TheSansLP8ExBld, AirApplication.TheSansLP3Lig,
                AirApplication.TheSansLP6SeBldIT, AirApplication.TheSansLP7Bld, AirApplication.TheSansLP5Plain)) {
            assertNotNull(face);
        }
        // Resolving the launch intent through the package manager checks that the manifest names
        // MainActivity as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertSame(AirApplication.TheSansLP7Bld, ((TextView) main.findViewById(R.id.txCorporation)).getTypeface());
        main.findViewById(R.id.btnEnter).performClick();
        nextStarted(main, ShowInfoActivity.class);
    }

    @Test
    public void deviceListTakesDatagramsByMacAndFreesPortOnLeave() throws Exception {
        ActivityController<ShowInfoActivity> controller = Robolectric.buildActivity(ShowInfoActivity.class).setup();
        ListAdapter adapter = ((ListView) controller.get().findViewById(R.id.listviewDevice)).getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("No Device Found", row(adapter, 0).getName());

        // The first reading replaces the "No Device Found" row, so the count stays 1. The trailing
        // CR LF stays on the last field, which is why PM25 is compared after trim(). The sender's
        // loopback address becomes the IP.
        send("AA:01,1,Kitchen,24.5,48,0.62\r\n");
        assertEquals(1, adapter.getCount());
        AirDetector kitchen = row(adapter, 0);
        assertEquals("Kitchen", kitchen.getName());
        assertEquals("127.0.0.1", kitchen.getIP());
        assertEquals("AA:01", kitchen.getMac());
        assertEquals("24.5", kitchen.getTemp());
        assertEquals("48", kitchen.getHumi());
        assertEquals("0.62", kitchen.getPM25().trim());

        // A second datagram with the same MAC updates that row in place and adds none.
        send("AA:01,1,Kitchen,25.0,50,0.10");
        assertEquals(1, adapter.getCount());
        assertEquals("25.0", row(adapter, 0).getTemp());

        // A new MAC is added at the end. Updating AA:01 afterwards keeps it at index 0, so rows
        // stay in order of first arrival.
        send("AA:02,1,Hall,20.0,40,0.30");
        send("AA:01,1,Kitchen,26.0,51,0.11");
        assertEquals(2, adapter.getCount());
        assertEquals("26.0", row(adapter, 0).getTemp());
        assertEquals("Hall", row(adapter, 1).getName());

        // A line with seven fields (a comma inside the name) and one with only four fields are
        // both dropped, so the count stays at 2.
        send("AA:03,1,Bad,Name,20.0,40,0.30");
        send("AA:04,1,Short,20.0");
        assertEquals(2, adapter.getCount());

        // A long MAC and a long name are still accepted as row 2. With no line ending here, PM25
        // matches "0.30" without trim.
        send("AA:BB:CC:00:00:05,1,Living room by the big window that faces the garden on the north side,21.0,42,0.30");
        assertEquals("0.30", row(adapter, 2).getPM25());

        // If destroying the activity did not close its socket, binding PORT afterwards would throw
        // and fail the test.
        controller.pause().stop().destroy();
        new DatagramSocket(PORT).close();
    }

    @Test
    public void takenPortStillOpensListWithToast() throws Exception {
        // Holding the port makes the list's own bind fail. The test expects the placeholder row
        // and a toast anyway.
        try (DatagramSocket held = new DatagramSocket(PORT)) {
            ShowInfoActivity info = Robolectric.buildActivity(ShowInfoActivity.class).setup().get();
            assertEquals(1, ((ListView) info.findViewById(R.id.listviewDevice)).getAdapter().getCount());
            assertNotNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rowLightTurnsRedFromHalf() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor arguments run name, IP, MAC, PM25, temperature, humidity, as the last
        // test confirms.
        AirDetectorAdapter adapter = new AirDetectorAdapter(activity, Arrays.asList(
                new AirDetector("A", "127.0.0.4", "m1", "0.5", "20", "40"),
                new AirDetector("B", "127.0.0.5", "m2", "0.499", "21", "41"),
                new AirDetector("C", "127.0.0.6", "m3", "N/A", "22", "42"),
                new AirDetector("D", "127.0.0.7", "m4", "high", "23", "43")));
        // Only a PM25 of 0.5 or more gets the red light. The values 0.499, "N/A" and "high" all
        // give green, so text that is not a number never counts as high.
        int[] expected = {R.drawable.lightr, R.drawable.lightg, R.drawable.lightg, R.drawable.lightg};
        // Each pass hands the previous row back as convertView, which checks that a recycled red
        // row is reset to green.
        View row = null;
        for (int i = 0; i < expected.length; i++) {
            row = adapter.getView(i, row, new FrameLayout(activity));
            ImageView light = row.findViewById(R.id.imageViewLight);
            assertEquals(expected[i], shadowOf(light.getDrawable()).getCreatedFromResId());
        }
        // The PM25 text is shown exactly as received, with no rounding: "0.499" stays "0.499".
        TextView pm25 = adapter.getView(1, null, new FrameLayout(activity)).findViewById(R.id.tvPM25);
        assertEquals("0.499", pm25.getText().toString());
    }

    @Test
    public void aboutOpensFromListInTheFonts() {
        ActivityController<ShowInfoActivity> controller = Robolectric.buildActivity(ShowInfoActivity.class).setup();
        controller.get().findViewById(R.id.btnAbout).performClick();
        Intent intent = nextStarted(controller.get(), AboutActivity.class);
        controller.pause().stop().destroy();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertSame(AirApplication.TheSansLP7Bld, ((TextView) about.findViewById(R.id.txMini)).getTypeface());
        assertSame(AirApplication.TheSansLP7Bld, ((TextView) about.findViewById(R.id.LP7Bld3)).getTypeface());
        assertSame(AirApplication.TheSansLP5Plain, ((TextView) about.findViewById(R.id.LP7Bld4)).getTypeface());
        assertSame(AirApplication.TheSansLP5Plain, ((TextView) about.findViewById(R.id.LP5Plain3)).getTypeface());
    }

    @Test
    public void setValueReplacesReadingsAndTime() throws Exception {
        AirDetector detector = new AirDetector("Hall", "127.0.0.2", "AA:02", "0.1", "20", "40");
        String first = detector.getRecTime();
        // Sleeping just over a second makes the new receive time differ even if it is kept only to
        // whole seconds.
        Thread.sleep(1001);
        detector.setValue("0.7", "22", "45");
        assertEquals(Arrays.asList("Hall", "127.0.0.2", "AA:02", "0.7", "22", "45"), Arrays.asList(detector.getName(),
                detector.getIP(), detector.getMac(), detector.getPM25(), detector.getTemp(), detector.getHumi()));
        assertNotEquals(first, detector.getRecTime());
    }
}
