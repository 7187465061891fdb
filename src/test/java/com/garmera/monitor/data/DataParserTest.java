/*
 * Runs a real DataParser on its own thread, feeds it raw bytes, and records each listener callback
 * as a string in a blocking queue. Each test compares the queue with the expected sequence in
 * order and then requires silence, so both missing and extra callbacks fail. The parser is started
 * before each test and stopped after it.
 */
package com.garmera.monitor.data;

import com.garmera.monitor.host.MonitorBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {
    /**
     * Filled on the parser's thread and drained on the test thread, hence a blocking, thread-safe
     * queue.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private DataParser parser;

    @Before
    public void setUp() {
        parser = new DataParser(new DataParser.onPackageReceivedListener() {
            public void onSpO2WaveReceived(int dat) { received.add("SpO2 wave " + dat); }
            public void onSpO2Received(SpO2 spo2) { received.add(spo2.toString()); }
            public void onECGWaveReceived(int dat) { received.add("ECG wave " + dat); }
            public void onRespWaveReceived(int dat) { received.add("RESP wave " + dat); }
            public void onECGReceived(ECG ecg) { received.add("HR " + ecg.getHeartRate()); }
            public void onTempReceived(Temp temp) { received.add("TEMP " + temp); }
            public void onNIBPReceived(NIBP nibp) { received.add("NIBP " + nibp.getNIBPResult()); }
            public void onFirmwareReceived(String version) { received.add("FW " + version); }
            public void onHardwareReceived(String version) { received.add("HW " + version); }
            public void onPeakDetected(int peakSource) { received.add("peak " + peakSource); }
            public void onETCO2AvailableChanged(boolean isAvailable) { received.add("CO2 " + isAvailable); }
            public void onETCO2Received(int etco2) { received.add("ETCO2 " + etco2); }
            public void onRespRateReceived(int rate) { received.add("RR " + rate); }
            public void onInspCO2Received(int inspCO2) { received.add("INS " + inspCO2); }
        });
        parser.start();
    }

    @After
    public void tearDown() {
        parser.stop();
    }

    /**
     * Each expected string has five seconds to arrive; afterwards 200 ms with nothing more is
     * required.
     */
    private void assertReceived(String... expected) throws InterruptedException {
        for (String each : expected) {
            assertEquals(each, received.poll(5, TimeUnit.SECONDS));
        }
        assertNull(received.poll(200, TimeUnit.MILLISECONDS));
    }

    private static byte[] join(byte[]... parts) {
        byte[] joined = new byte[0];
        for (byte[] part : parts) {
            int at = joined.length;
            joined = Arrays.copyOf(joined, at + part.length);
            System.arraycopy(part, 0, joined, at, part.length);
        }
        return joined;
    }

    @Test
    public void framesSplitOrJoinedAcrossChunksAreAllParsed() throws Exception {
        byte[] stream = join(MonitorBoard.frame(0x02, 0, 72, 18), MonitorBoard.frame(0x05, 0, 36, 5),
                MonitorBoard.frame(0xFC, 'V', '2'), MonitorBoard.frame(0x07, 90, 1));
        // The joined frames arrive as two chunks cut at byte 13; every callback must still come,
        // in frame order.
        parser.add(Arrays.copyOfRange(stream, 0, 13));
        parser.add(Arrays.copyOfRange(stream, 13, stream.length));
        // One frame can give two callbacks: the last gives both a SpO2 wave sample and a peak.
        assertReceived("HR 72", "TEMP 36.5", "FW V2", "SpO2 wave 90", "peak 7");
    }

    @Test
    public void aWrongSumOrAnUnknownTypeOrLengthIsDroppedAndParsingGoesOn() throws Exception {
        byte[] wrongSum = MonitorBoard.frame(0x02, 0, 72, 18);
        // Flipping the low bit of the last byte breaks the sum.
        wrongSum[wrongSum.length - 1] ^= 1;
        // Before the one good frame come a stray byte, the bad-sum frame, a type 0x09 frame and a
        // 0x04 frame one value short; only the good frame may produce a callback.
        parser.add(join(new byte[]{0x55}, wrongSum, MonitorBoard.frame(0x09, 1), MonitorBoard.frame(0x04, 0, 97),
                MonitorBoard.frame(0x04, 0, 97, 71)));
        assertReceived("SpO2: 97  Pulse Rate:71");
    }

    @Test
    public void theEcgWaveCarriesTheChosenChannel() throws Exception {
        // Three channel values follow the channel count. The wave callback passes the value at the
        // current channel index: 10 at the default index 0, then 30 at index 2.
        parser.add(MonitorBoard.frame(0x01, 3, 10, 20, 30));
        assertReceived("ECG wave 10");
        parser.setEcgCurChannel(2);
        parser.add(MonitorBoard.frame(0x01, 3, 10, 20, 30));
        assertReceived("ECG wave 30");
        assertEquals(3, parser.getEcgChannelCount());
    }

    @Test
    public void co2ValuesComeWhilePresentAndAChangeIsToldOnce() throws Exception {
        // Presence is reported once, before the first values, and once more when the all-zero
        // frame reports the module gone. The two bytes 0x01 0x7E and 0x01 0x80 read as 382 and
        // 384.
        parser.add(MonitorBoard.frame(0x06, 1, 0x01, 0x7E, 0, 4, 20));
        parser.add(MonitorBoard.frame(0x06, 1, 0x01, 0x80, 0, 5, 21));
        parser.add(MonitorBoard.frame(0x06, 0, 0, 0, 0, 0, 0));
        assertReceived("CO2 true", "ETCO2 382", "INS 4", "RR 20", "ETCO2 384", "INS 5", "RR 21", "CO2 false");
        assertFalse(parser.isIsETCO2Availabe());
    }
}
