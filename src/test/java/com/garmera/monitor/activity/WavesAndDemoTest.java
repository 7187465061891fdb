/*
 * Runs the main screen in a landscape 1280 × 800 dp configuration with native graphics, so the
 * waveform views lay out at real sizes and their drawn pixels can be counted. The demo test turns
 * demo mode on and off through a real SettingsActivity started from the main screen's settings
 * button. The channel test connects to MonitorBoard through the search dialog with three ECG
 * channels and switches channel with the radio buttons.
 */
package com.garmera.monitor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.host.MonitorBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static com.garmera.monitor.data.TestSupport.connect;
import static com.garmera.monitor.data.TestSupport.pixelsDrawn;
import static com.garmera.monitor.data.TestSupport.run;
import static com.garmera.monitor.data.TestSupport.runUntil;
import static com.garmera.monitor.data.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WavesAndDemoTest extends MainScreenCase {
    // Settings opened from the main screen, its demo switch clicked, and back.
    private void toggleDemoInSettings() {
        // The intent started by the settings button is replayed into a new SettingsActivity. The
        // main screen is paused meanwhile and resumed afterwards, as on a device, so it sees the
        // changed setting on resume.
        activity.findViewById(R.id.btnSettings).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        settings.get().findViewById(R.id.sbDemo).performClick();
        settings.pause().stop().destroy();
        controller.resume();
    }

    /**
     * All shown readings joined into one string, so any changed value gives a different string.
     */
    private String readings() {
        return text(activity, R.id.tvECG) + text(activity, R.id.tvSPO2) + text(activity, R.id.tvPR)
                + text(activity, R.id.tvRESP) + text(activity, R.id.tvTEMP) + text(activity, R.id.tvNIBPResult);
    }

    @Test
    public void demoShowsGeneratedReadingsAndWavesUntilSwitchedOff() throws Exception {
        toggleDemoInSettings();
        assertTrue(MyApplication.getInstance().isDemoEnable());
        assertEquals(View.VISIBLE, activity.rlDemo.getVisibility());
        Set<String> seen = new HashSet<>();
        // Four samples a second apart; more than one distinct string shows that the demo keeps
        // generating new values.
        for (int i = 0; i < 4; i++) {
            run(1000);
            seen.add(readings());
        }
        assertTrue(seen.size() > 1);
        assertTrue(text(activity, R.id.tvTEMP).endsWith("°C"));
        assertTrue(pixelsDrawn(activity.wfvECG) > 0);
        assertTrue(pixelsDrawn(activity.wfvSpO2) > 0);
        assertTrue(pixelsDrawn(activity.wfvResp) > 0);

        toggleDemoInSettings();
        assertEquals(View.GONE, activity.rlDemo.getVisibility());
        // tvHR is the view read through R.id.tvECG. Marking it shows whether the demo still writes
        // after being switched off; it must still read stopped 1.5 s later.
        activity.tvHR.setText("stopped");
        run(1500);
        assertEquals("stopped", text(activity, R.id.tvECG));
    }

    @Test
    public void channelButtonsPickTheEcgChannel() throws Exception {
        // Set before connecting so the board reports three channels, which makes the channel
        // button appear.
        MonitorBoard.ecgChannelCount = 3;
        connect(activity);
        runUntil(() -> activity.findViewById(R.id.ibShowChannels).getVisibility() == View.VISIBLE);
        // Waits for a visible ECG trace, over 500 pixels, before switching.
        runUntil(() -> pixelsDrawn(activity.wfvECG) > 500);

        activity.findViewById(R.id.ibShowChannels).performClick();
        RadioGroup channels = activity.findViewById(R.id.rgECGChannel);
        assertEquals(View.VISIBLE, channels.getVisibility());
        channels.getChildAt(2).performClick();
        // The third button, index 2, cuts the trace to under 100 pixels, shows III, hides the
        // group and sets the parser's channel to 2.
        assertTrue(pixelsDrawn(activity.wfvECG) < 100);
        assertEquals("III", ((TextView) activity.findViewById(R.id.tvChannel)).getText().toString());
        assertEquals(View.GONE, channels.getVisibility());
        assertEquals(2, activity.mDataParser.getEcgCurChannel());
    }
}
