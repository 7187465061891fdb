/*
 * Helpers shared by the activity and data tests. run and runUntil advance the Robolectric main
 * looper in 20 ms steps while also sleeping real time, because the parser threads and the app's
 * timers run on real threads and post back to the looper. connect and dropLink drive the search
 * dialog and MonitorBoard, and text and pixelsDrawn read back what the screen shows.
 */
package com.garmera.monitor.data;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.activity.MainActivity;
import com.garmera.monitor.host.MonitorBoard;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's static state, and running the main looper while the app's
 * timers and threads post to it.
 */
public class TestSupport {
    /**
     * Robolectric makes a new MyApplication for each test, but Alarms keeps the one it first saw,
     * and the flags outlive a test: point it at this test's and clear them. ButterKnife's click
     * listeners take clicks again through a post that Robolectric drops at the end of a test.
     */
    public static void resetSharedState() {
        Alarms.myapp = MyApplication.getInstance();
        Alarms.clear();
        Sensors.clearStatus();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            // Sleeping gives background threads real time to run; idling then runs what they
            // posted, plus looper tasks due within the next 20 ms. The loop runs at least once,
            // even for ms of 0.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // At most ten seconds of wall-clock time. The condition is checked before each step,
            // so one that is already true returns at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(20);
        }
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The pixels a view draws, under Robolectric's native graphics.
     */
    public static int pixelsDrawn(View view) {
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The bitmap starts with every pixel 0, so any pixel the view touched counts.
                drawn += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return drawn;
    }

    /**
     * Search, then a tap on the one device found: the board stand-in.
     */
    public static void connect(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnSearch).performClick();
        // A short run lets the search dialog appear before it is looked up.
        run(50);
        Dialog search = ShadowDialog.getLatestDialog();
        // Taps item 0, so the list must already hold the device.
        shadowOf((ListView) search.findViewById(R.id.lvDevices)).performItemClick(0);
        runUntil(() -> text(activity, R.id.tvBluetooth).startsWith("connected"));
    }

    /**
     * Ends the link to the board stand-in, if there is one, and puts back the vital values that
     * tests change.
     */
    public static void dropLink(MainActivity activity) throws InterruptedException {
        MonitorBoard.dropLink();
        // Waits until the screen shows the link gone; with no link this holds as soon as the text
        // reads not connected.
        runUntil(() -> text(activity, R.id.tvBluetooth).equals("not connected"));
        MonitorBoard.heartRate = 75;
        MonitorBoard.leadsOff = false;
        MonitorBoard.ecgChannelCount = 1;
    }
}
