/*
 * Feeds frames built by MonitorBoard.frame straight into MainActivity.onReceiveData, then runs the
 * main looper until the screen's texts, image resources and sound pools reflect them. Readings
 * reach the views asynchronously through the parser thread and the activity's timers, so every
 * check first polls with runUntil or samples over time with textsSeen. Sensor and alarm messages
 * take turns in a single view, so those tests collect every text seen over a few seconds instead
 * of reading it once. Sound checks read the Robolectric shadows of the static SoundPool fields in
 * Utils.
 */
package com.garmera.monitor.activity;

import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.Utils;
import com.garmera.monitor.data.DataParser;
import com.garmera.monitor.data.Temp;
import com.garmera.monitor.host.MonitorBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

import static com.garmera.monitor.data.TestSupport.run;
import static com.garmera.monitor.data.TestSupport.runUntil;
import static com.garmera.monitor.data.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bytes handed to MainActivity.onReceiveData, as the Bluetooth link hands them on, and what the
 * main screen then shows and sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTest extends MainScreenCase {
    private MyApplication myapp;

    @Before
    public void setUp() {
        myapp = MyApplication.getInstance();
        // The pools are static in Utils and outlive a test, so earlier plays are cleared here; a
        // pool not yet created is null and is skipped.
        for (String pool : new String[]{"soundPool", "soundPoolPeak"}) {
            SoundPool soundPool = ReflectionHelpers.getStaticField(Utils.class, pool);
            if (soundPool != null) {
                shadowOf(soundPool).clearPlayed();
            }
        }
    }

    /**
     * MonitorBoard.frame wraps the type and payload values into a complete frame, as the board
     * would send it.
     */
    private void receive(int type, int... data) {
        activity.onReceiveData(MonitorBoard.frame(type, data));
    }

    /**
     * Samples the view every 100 ms of looper time for ms of wall-clock time and keeps the
     * distinct texts; 2500 ms gives about 25 samples, enough to catch each message in the
     * rotation.
     */
    private Set<String> textsSeen(int id, long ms) throws InterruptedException {
        Set<String> seen = new HashSet<>();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            run(100);
            seen.add(text(activity, id));
        }
        return seen;
    }

    /**
     * A pool that was never created counts as not played, so a screen that never loaded its sounds
     * still passes as silent.
     */
    private static boolean played(String pool, int resId) {
        SoundPool soundPool = ReflectionHelpers.getStaticField(Utils.class, pool);
        return soundPool != null && shadowOf(soundPool).wasResourcePlayed(resId);
    }

    /**
     * Robolectric records the resource each drawable was created from, so the mute icons can be
     * compared by resource id.
     */
    private int resourceShown(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readingsAndSensorTextsShow() throws Exception {
        // The first payload value is a status: here it makes the sensor line show the leads-off
        // and finger-out texts, while 0 in the temperature frame leaves it clear. The temperature
        // 37 and 2 is shown as 37.2 °C.
        receive(0x02, 1, 72, 18);
        receive(0x04, 2, 97, 71);
        receive(0x05, 0, 37, 2);
        receive(0x03, 1, 150, 0, 0);
        // The cuff pressure frame is sent last, so waiting for its 150 also covers the frames sent
        // before it.
        runUntil(() -> text(activity, R.id.tvCuffPressure).equals("150"));
        assertEquals("72", text(activity, R.id.tvECG));
        assertEquals("18", text(activity, R.id.tvRESP));
        assertEquals("97", text(activity, R.id.tvSPO2));
        assertEquals("71", text(activity, R.id.tvPR));
        assertEquals("37.2 °C", text(activity, R.id.tvTEMP));
        // With zero result values, the blood pressure result keeps its placeholder while the cuff
        // pressure is shown.
        assertEquals("- -/- -", text(activity, R.id.tvNIBPResult));
        Set<String> sensorTexts = textsSeen(R.id.tvSensorStatus, 2500);
        assertTrue(sensorTexts.contains("ECG leads off"));
        assertTrue(sensorTexts.contains("SpO2 finger out"));

        receive(0x03, 0, 0, 120, 80);
        runUntil(() -> text(activity, R.id.tvNIBPResult).equals("120/80"));
        // The unit is applied when the next temperature arrives: 37.0 °C becomes 37 × 9 / 5 + 32 =
        // 98.6 °F.
        myapp.setTempUnit(Temp.TEMP_UNIT_F);
        receive(0x05, 0, 37, 0);
        runUntil(() -> text(activity, R.id.tvTEMP).equals("98.6 °F"));
    }

    @Test
    public void missingReadingsShowPlaceholders() throws Exception {
        // Zero or invalid readings are shown as dashes, and a nonzero status makes the SpO2 and
        // temperature sensor texts appear.
        receive(0x02, 0, 0, 0);
        receive(0x04, 1, 0x7F, 0xFF);
        receive(0x05, 1, 0, 0);
        runUntil(() -> text(activity, R.id.tvTEMP).equals("- - . -"));
        assertEquals("- -", text(activity, R.id.tvECG));
        assertEquals("- -", text(activity, R.id.tvRESP));
        assertEquals("- -", text(activity, R.id.tvSPO2));
        assertEquals("- -", text(activity, R.id.tvPR));
        Set<String> sensorTexts = textsSeen(R.id.tvSensorStatus, 2500);
        assertTrue(sensorTexts.contains("SpO2 sensor off"));
        assertTrue(sensorTexts.contains("TEMP sensor off"));
    }

    @Test
    public void co2ModuleTakesOverTheRespirationRate() throws Exception {
        receive(0x02, 0, 72, 18);
        runUntil(() -> text(activity, R.id.tvRESP).equals("18"));

        // First value 1 marks the CO2 module present. The next two bytes form 0x017E = 382, shown
        // as 38.2, and 4 is shown as 0.4. The last value, 20, is the rate that should replace the
        // ECG frame's 18.
        receive(0x06, 1, 0x01, 0x7E, 0, 4, 20);
        receive(0x02, 0, 72, 18);
        runUntil(() -> text(activity, R.id.tvETCO2).equals("38.2"));
        assertEquals("0.4", text(activity, R.id.tvInspCO2));
        assertEquals("ETCO2", text(activity, R.id.tvRESPWaveTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llETCO2).getVisibility());
        // The ECG frame sent just before also carries a rate of 18, so the check waits briefly to
        // see that 20 is the value left showing.
        run(200);
        assertEquals("20", text(activity, R.id.tvRESP));

        // An all-zero CO2 frame reports the module gone: the wave title returns to RESP and the
        // CO2 panel is hidden.
        receive(0x06, 0, 0, 0, 0, 0, 0);
        runUntil(() -> text(activity, R.id.tvRESPWaveTitle).equals("RESP"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llETCO2).getVisibility());
    }

    @Test
    public void alarmsShowInTurnAndSoundUnlessMuted() throws Exception {
        // The first click mutes: the button swaps to the beep_on icon and the small status icon to
        // beep_off_small.
        activity.findViewById(R.id.btnMute).performClick();
        assertTrue(myapp.isMute());
        assertEquals(R.mipmap.beep_on, resourceShown(R.id.btnMute));
        assertEquals(R.mipmap.beep_off_small, resourceShown(R.id.ivBeepStatus));

        // Alarms fire only for enabled parameters; HR 130 is above the default upper limit of 120.
        myapp.HR_AlarmParams.setAlarmEnable(true);
        myapp.SPO2_AlarmParams.setAlarmEnable(true);
        receive(0x02, 0, 130, 18);
        receive(0x04, 0, 90, 80);
        Set<String> alarmTexts = textsSeen(R.id.tvAlarmInfo, 2500);
        assertTrue(alarmTexts.contains("HR too high"));
        assertTrue(alarmTexts.contains("SpO2 too low"));
        // While muted, the alarm texts still take turns, but the alarm sound is never played.
        assertFalse(played("soundPool", R.raw.alarm));

        activity.findViewById(R.id.btnMute).performClick();
        assertEquals(R.mipmap.beep_off, resourceShown(R.id.btnMute));
        assertEquals(R.mipmap.beep_on_small, resourceShown(R.id.ivBeepStatus));
        // Once unmuted, the alarm timer plays the sound on a later pass, so the check polls for
        // it.
        runUntil(() -> played("soundPool", R.raw.alarm));
    }

    @Test
    public void pulsePeakBeepsUnlessMuted() throws Exception {
        activity.findViewById(R.id.btnMute).performClick();
        // A peak frame arrives while muted. The ECG frame after it only marks that both have been
        // handled before checking that no beep played.
        receive(0x07, 100, 1);
        receive(0x02, 0, 61, 18);
        runUntil(() -> text(activity, R.id.tvECG).equals("61"));
        assertFalse(played("soundPoolPeak", R.raw.peak));

        activity.findViewById(R.id.btnMute).performClick();
        receive(0x07, 100, 1);
        runUntil(() -> played("soundPoolPeak", R.raw.peak));
    }

    @Test
    public void autoNibpIsScheduledAgainAfterARunThatSentNothingAndEndsWithTheScreen() throws Exception {
        // Interval 0: the task runs at once and sends nothing, and must still clear the flag.
        receive(0x03, 0, 0, 120, 80);
        runUntil(() -> text(activity, R.id.tvNIBPResult).equals("120/80"));
        runUntil(() -> !activity.isNibpAutoTimerHasTask);

        // A nonzero interval makes the next result leave a task pending on NibpAutoTimer.
        myapp.setNIBPAutoInterval(5);
        receive(0x03, 0, 0, 125, 85);
        runUntil(() -> text(activity, R.id.tvNIBPResult).equals("125/85"));
        assertTrue(activity.isNibpAutoTimerHasTask);

        // Destroying the screen must cancel NibpAutoTimer; a cancelled java.util.Timer rejects
        // schedule with IllegalStateException, which is what is asserted.
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> activity.NibpAutoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void aResumedScreenParsesWithOneParser() throws Exception {
        // Counts the parser threads before three pause and resume cycles; a resume that left an
        // older parser running would keep the count above this.
        long running = parsersRunning();
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
        }
        // Stopped parser threads end asynchronously, so the count is polled instead of read once.
        runUntil(() -> parsersRunning() <= running);
        // A frame still gets through after the cycles, so one parser is live.
        receive(0x03, 0, 0, 120, 80);
        runUntil(() -> text(activity, R.id.tvNIBPResult).equals("120/80"));
    }

    // Parser threads in this process; the screens of earlier tests stop theirs when destroyed.
    private static long parsersRunning() {
        // A thread counts if any stack frame lies in DataParser or a nested class of it, since
        // those class names share its name as a prefix.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(DataParser.class.getName()))).count();
    }
}
