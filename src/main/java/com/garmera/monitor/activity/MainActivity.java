/*
 * Runs the monitor's main screen. It connects to a device over Bluetooth through BTController,
 * passes the received bytes to a DataParser, and shows the SpO2, ECG, respiration, temperature,
 * NIBP and ETCO2 values and waveforms that come back through the parser's listener callbacks.
 * onResume must call initView before initData, because initView loads the application object that
 * initData reads. In demo mode initView stops the parser and the Bluetooth link and runs Demo
 * instead. A one-second timer refreshes the clock, sensor and alarm text from the shared Sensors
 * and Alarms state that the callbacks update, and a second timer repeats NIBP measurements at the
 * configured interval.
 */
package com.garmera.monitor.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.Utils;
import com.garmera.monitor.bluetooth.BTController;
import com.garmera.monitor.data.Alarms;
import com.garmera.monitor.data.DataParser;
import com.garmera.monitor.data.Demo;
import com.garmera.monitor.data.ECG;
import com.garmera.monitor.data.NIBP;
import com.garmera.monitor.data.Sensors;
import com.garmera.monitor.data.SpO2;
import com.garmera.monitor.data.Temp;
import com.garmera.monitor.dialog.BluetoothDeviceAdapter;
import com.garmera.monitor.dialog.ConnectingDialog;
import com.garmera.monitor.dialog.ExitDialog;
import com.garmera.monitor.dialog.SearchDevicesDialog;
import com.garmera.monitor.view.WaveformView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Value callbacks post their view changes through runOnUiThread. Waveform samples go straight to
 * WaveformView.addAmp, and alarm checks run on whichever thread delivers the callback.
 */
public class MainActivity extends AppCompatActivity
        implements BTController.Listener, DataParser.onPackageReceivedListener {

    @BindView(R.id.wfvECG)
    public WaveformView wfvECG;
    @BindView(R.id.wfvSpO2)
    public WaveformView wfvSpO2;
    @BindView(R.id.wfvResp)
    public WaveformView wfvResp;

    @BindView(R.id.tvSPO2)
    public TextView tvSPO2;
    @BindView(R.id.tvPR)
    public TextView tvPR;
    /**
     * Shows heart rate, although the view it is bound to has the id tvECG.
     */
    @BindView(R.id.tvECG)
    public TextView tvHR;

    @BindView(R.id.tvNIBPResult)
    public TextView tvNIBPResult;
    @BindView(R.id.tvCuffPressure)
    public TextView tvCuffPressure;

    @BindView(R.id.tvRESP)
    public TextView tvRESP;
    @BindView(R.id.tvTEMP)
    public TextView tvTEMP;

    @BindView(R.id.tvClock)
    TextView tvClock;
    @BindView(R.id.tvBluetooth)
    public TextView tvBluetooth;

    @BindView(R.id.tvSensorStatus)
    TextView tvSensorStatus;
    @BindView(R.id.tvAlarmInfo)
    TextView tvAlarmInfo;
    @BindView(R.id.rgECGChannel)
    RadioGroup rgECGChannel;
    @BindView(R.id.ibShowChannels)
    ImageButton ibShowChannels;
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    @BindView(R.id.rlDemo)
    public RelativeLayout rlDemo;
    @BindView(R.id.ivBeepStatus)
    ImageView ivBeepStatus;
    @BindView(R.id.btnMute)
    ImageButton btnMute;
    @BindView(R.id.btnStart)
    ImageButton btnStart;
    @BindView(R.id.tvRESPWaveTitle)
    TextView tvRESPWaveTitle;
    @BindView(R.id.llETCO2)
    LinearLayout llETCO2;
    @BindView(R.id.tvInspCO2)
    TextView tvInspCO2;
    @BindView(R.id.tvETCO2)
    TextView tvETCO2;

    @BindView(R.id.ivNibpAutoTimer)
    ImageView ivNibpAutoTimer;

    /**
     * Found devices, deduplicated in onFoundDevice and emptied in onStartScan. The list is handed
     * to the adapter, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<BluetoothDevice> mBluetoothDevices;
    BluetoothDeviceAdapter mBluetoothDeviceAdapter;
    SearchDevicesDialog mSearchDialog;
    ConnectingDialog mConnectingDialog;

    BTController mBtController;
    DataParser mDataParser;

    /**
     * Stays null until initView runs, so nothing that reads it may run before the first onResume.
     */
    MyApplication myapp;
    /**
     * Built with this activity during construction; demo mode only starts and stops it, it is
     * never replaced.
     */
    Demo mDemo = new Demo(this);

    /**
     * A new timer is created on each non-demo resume by updateInfo and cancelled in onPause, so at
     * most one refresh timer runs while the screen is visible.
     */
    Timer mUpdateTimer;

    /**
     * A single timer holds the automatic NIBP restart. The flag keeps at most one restart pending,
     * and the task clears it whenever it runs. onDestroy cancels the timer.
     */
    Timer NibpAutoTimer = new Timer();
    boolean isNibpAutoTimerHasTask = false;


    /**
     * Only binds the views. All setup happens in onResume, so it runs again on every return to
     * this screen and picks up the current demo, mute, brightness and NIBP interval settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
    }

    /**
     * The broadcast receiver registered here is unregistered in onDestroy. Each resume replaces the
     * parser, so the previous one is stopped; in demo mode the new one is not started.
     */
    private void initData() {
        // The controller is fetched again and its receiver registered on every resume, with this
        // activity as the listener.
        mBtController = BTController.getDefaultBTController(this);
        mBtController.registerBroadcastReceiver(this);
        mBtController.enableBtAdapter();

        if (mDataParser != null) {
            mDataParser.stop();
        }
        // The new parser reports to this activity through DataParser.onPackageReceivedListener.
        mDataParser = new DataParser(this);
        if (!myapp.isDemoEnable()) {
            mDataParser.start();
        }
    }

    /**
     * Applies the window flags and brightness, then sets up either demo mode or the Bluetooth
     * dialogs, the refresh timer and the control states. On the first resume mDataParser and
     * mBtController are still null, which is why the demo branch checks them.
     */
    private void initView() {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myapp = MyApplication.getInstance();
        Utils.setScreenBrightness(this, myapp.getScreenBrightness());

        // Demo mode shuts down live input before starting Demo, so parsed data and demo data do
        // not both drive the views.
        if (myapp.isDemoEnable()) {
            if (mDataParser != null) {
                mDataParser.stop();
            }
            if (mBtController != null && mBtController.isBTConnected()) {
                mBtController.disconnect();
            }
            mDemo.startDemo();
        } else {
            mDemo.stopDemo();

            // The device list, adapter and search dialog are rebuilt on each non-demo resume.
            mBluetoothDevices = new ArrayList<>();
            mBluetoothDeviceAdapter = new BluetoothDeviceAdapter(this, mBluetoothDevices);
            mSearchDialog = new SearchDevicesDialog(this, mBluetoothDeviceAdapter) {
                @Override
                public void onStartSearch() {
                    mBtController.startScan(true);
                }

                @Override
                public void onClickDeviceItem(int pos) {
                    // pos indexes mBluetoothDevices, the same list the adapter displays.
                    BluetoothDevice device = mBluetoothDevices.get(pos);
                    // Scanning stops before the connection attempt, and the connecting dialog then
                    // replaces the search dialog.
                    mBtController.startScan(false);
                    mBtController.connect(MainActivity.this, device);
                    mConnectingDialog.setMessage(getResources().getString(R.string.str_bluetooth_connecting));
                    mConnectingDialog.show();
                    mSearchDialog.dismiss();
                }
            };
            // Closing the search dialog in any way stops the scan.
            mSearchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBtController.startScan(false);
                }
            });
            // The connecting dialog is created once and kept across resumes.
            if (mConnectingDialog == null) {
                mConnectingDialog = new ConnectingDialog(this);
            }

            updateInfo();

            rgECGChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // The radio button ids double as 1-based channel numbers. For example,
                    // checkedId 2 selects CHANNEL_NAMES[1] and parser channel 1. The ECG trace is
                    // then reset so samples from two channels do not mix, and the picker
                    // collapses.
                    tvChannel.setText(DataParser.CHANNEL_NAMES[checkedId - 1]);
                    mDataParser.setEcgCurChannel(checkedId - 1);
                    wfvECG.reset();
                    rgECGChannel.setVisibility(View.GONE);
                    ibShowChannels.setImageResource(R.mipmap.right_arrows);
                    Log.i("onCheckedChanged", "onCheckedChanged: >>>>>>>" + checkedId);
                }
            });

            // The small status icon shows the current mute state, and the mute button shows the
            // opposite icon.
            if (myapp.isMute()) {
                btnMute.setImageResource(R.mipmap.beep_on);
                ivBeepStatus.setImageResource(R.mipmap.beep_off_small);
            } else {
                btnMute.setImageResource(R.mipmap.beep_off);
                ivBeepStatus.setImageResource(R.mipmap.beep_on_small);
            }

            // With an interval of 0 the auto-measure icon is hidden. A pending auto task still
            // fires, but it rechecks the interval and sends nothing.
            if (myapp.getNIBPAutoInterval() == 0) {
                ivNibpAutoTimer.setVisibility(View.GONE);
                NibpAutoTimer.purge();
            }

        }
    }

    /**
     * 定时器更新信息
     * 时钟、传感器状态、报警信息等
     */
    private void updateInfo() {
        mUpdateTimer = new Timer();
        // The first refresh comes after 100 ms, then one every 1000 ms. Each tick also asks the
        // device for its firmware version and lets Alarms play any triggered alarm sound.
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvClock.setText(Utils.getClockTime());
                        tvSensorStatus.setText(Sensors.getAlarmInfo());
                        tvAlarmInfo.setText(Alarms.getAlarmInfo());
                        Alarms.TriggeredAlarmSound(MainActivity.this);
                        // 请求固件版本
                        mBtController.write(DataParser.CMD_FW_VERSION);
                    }
                });
            }
        }, 100, 1000);
    }

    /**
     * Dispatches on the clicked view's id. Every click, matched or not, then plays the
     * button_scale animation on that view.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit:
                ExitDialog exitDialog = new ExitDialog(this);
                exitDialog.show();
                break;
            case R.id.btnSearch:
                // Search is ignored in demo mode, where the search dialog and device list are not
                // created.
                if (!myapp.isDemoEnable()) {
                    mSearchDialog.show();
                    mSearchDialog.startSearch();
                    mBtController.startScan(true);
                }
                break;
            case R.id.btnStart:
                if (!myapp.isDemoEnable()) {
                    mBtController.write(DataParser.CMD_START_NIBP);
                    // The auto-timer icon appears only when a nonzero repeat interval is set; the
                    // repeat itself is scheduled in onNIBPReceived once a reading finishes.
                    if (myapp.getNIBPAutoInterval() != 0){
                        ivNibpAutoTimer.setVisibility(View.VISIBLE);
                    }
                    // The start button is disabled for 700 ms so repeated taps do not send several
                    // start commands. It is re-enabled on the UI thread, and the timer ends.
                    btnStart.setEnabled(false);
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnStart.setEnabled(true);
                                }
                            });
                        }
                    }, 700);
                }
                break;
            case R.id.btnMute:
                // The new mute state is stored first, and the icons are then chosen from it.
                myapp.setMute(!myapp.isMute());
                if (myapp.isMute()) {
                    btnMute.setImageResource(R.mipmap.beep_on);
                    ivBeepStatus.setImageResource(R.mipmap.beep_off_small);
                    // Muting also stops any alarm that is already sounding; unmuting starts
                    // nothing until the next refresh tick.
                    Utils.stopAlarm(MainActivity.this);
                } else {
                    btnMute.setImageResource(R.mipmap.beep_off);
                    ivBeepStatus.setImageResource(R.mipmap.beep_on_small);
                }
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.ibShowChannels:
                // Toggles the channel picker, and the arrow icon shows which way it will move.
                if (rgECGChannel.getVisibility() == View.VISIBLE) {
                    Log.i("rgECGChannel", "VIEW");
                    ibShowChannels.setImageResource(R.mipmap.right_arrows);
                    rgECGChannel.setVisibility(View.GONE);
                } else {
                    Log.i("rgECGChannel", "GONE");
                    ibShowChannels.setImageResource(R.mipmap.left_arrows);
                    rgECGChannel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_scale);
        v.startAnimation(animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog instead of closing the screen. False is returned for every
        // key, and super is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialog exitDialog = new ExitDialog(MainActivity.this);
            exitDialog.show();
        }
        return false;
    }

    //region ---implementation of 'BTController.Listener'---
    @Override
    public void onFoundDevice(BluetoothDevice device) {
        // contains uses BluetoothDevice.equals, which compares hardware addresses, so repeated
        // scan results for one device add only one row.
        if (!mBluetoothDevices.contains(device)) {
            mBluetoothDevices.add(device);
            mBluetoothDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStopScan() {
        // Ends the dialog's searching state when the controller reports that the scan stopped.
        mSearchDialog.stopSearch();
    }

    @Override
    public void onStartScan() {
        // Each new scan starts from an empty list.
        mBluetoothDevices.clear();
        mBluetoothDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnected() {
        mConnectingDialog.setMessage(getResources().getString(R.string.str_bluetooth_connect_success));
        // The success message stays visible for 800 ms before the dialog is dismissed on the UI
        // thread.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConnectingDialog.dismiss();
                    }
                });
            }
        }, 800);
        // For example, the connected string followed by "(" + device name + ")".
        tvBluetooth.setText(getResources().getString(R.string.str_bluetooth_connected)
                + "(" + mBtController.getConnectedDeviceName() + ")");
    }

    @Override
    public void onDisconnected() {
        tvBluetooth.setText(getResources().getString(R.string.str_bluetooth_not_connected));
        // Clears sensor status and alarms so the refresh timer stops showing values from the lost
        // device.
        Sensors.clearStatus();
        Alarms.clear();
    }

    @Override
    public void onReceiveData(final byte[] dat) {
        // Raw bytes go to the parser, which calls back into the value and waveform methods below.
        mDataParser.add(dat);
    }
    //endregion

    //region ---implementation of 'DataParser.onPackageReceivedListener'---
    @Override
    public void onSpO2WaveReceived(int dat) {
        wfvSpO2.addAmp(dat);
    }

    @Override
    public void onSpO2Received(final SpO2 spo2) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSPO2.setText(spo2.getSpO2());
                tvPR.setText(spo2.getPulseRate());

                // Sensor status slots used here: 0 ECG lead off, 1 SpO2 sensor off, 2 SpO2 finger
                // unplugged, 3 temperature sensor off.
                Sensors.setStatus(1, spo2.isSensorOff());
                Sensors.setStatus(2, spo2.isSPO2FingerUnplugged());

            }
        });

        // Alarm checks run on the calling thread and may finish before the runnable above updates
        // the text.
        Alarms.check(Alarms.SPO2_INDEX, spo2.getSpO2Int());
        Alarms.check(Alarms.PR_INDEX, spo2.getPulseRateInt());
    }

    @Override
    public void onECGWaveReceived(int dat) {
        wfvECG.addAmp(dat);
    }

    @Override
    public void onRespWaveReceived(int dat) {
        wfvResp.addAmp(dat);
    }

    @Override
    public void onECGReceived(final ECG ecg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvHR.setText(ecg.getHeartRate());
                // The ECG-derived respiration rate is shown only while no ETCO2 module is
                // reported; otherwise tvRESP is set only by onRespRateReceived.
                if (!mDataParser.isIsETCO2Availabe()) {
                    tvRESP.setText(ecg.getRestRate());
                }
                Sensors.setStatus(0, ecg.isLeadOff());
                // The channel button is hidden for single-channel ECG. The label is refreshed only
                // when the button turns from gone to visible, so it shows the parser's current
                // channel.
                if (mDataParser.getEcgChannelCount() == 1) {
                    if (ibShowChannels.getVisibility() == View.VISIBLE) {
                        ibShowChannels.setVisibility(View.GONE);
                    }
                } else {
                    if (ibShowChannels.getVisibility() == View.GONE) {
                        ibShowChannels.setVisibility(View.VISIBLE);
                        tvChannel.setText(DataParser.CHANNEL_NAMES[mDataParser.getEcgCurChannel()]);
                    }
                }
            }
        });
        Alarms.check(Alarms.HR_INDEX, ecg.getHeartRateInt());
    }

    @Override
    public void onTempReceived(final Temp temp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTEMP.setText(temp.getTemperature());
                Sensors.setStatus(3, temp.isTempSensorOff());
            }
        });

        // Temperature is checked in tenths of a degree, truncated. For example, 36.75 gives (int)
        // 367.5 = 367.
        Alarms.check(Alarms.TEMP_INDEX, (int) (temp.getTemperatureFloat() * 10));
    }

    @Override
    public void onNIBPReceived(final NIBP nibp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvNIBPResult.setText(nibp.getNIBPResult());
                tvCuffPressure.setText(nibp.getCuffPressure());
            }
        });

        // Systolic and diastolic values are checked separately.
        Alarms.check(Alarms.NIBP_HIGH_INDEX, nibp.getHighPressure());
        Alarms.check(Alarms.NIBP_LOW_INDEX, nibp.getLowPressure());

        // After a measurement finishes, the next one is scheduled one interval later. The task
        // reads demo mode and the interval again when it fires, and sends nothing if either now
        // disables it; either way it clears the flag, so a later measurement is scheduled again.
        if(!nibp.isDuringTest()){
            // A new task object is built for every finished reading, but it is scheduled only when
            // no task is pending, so at most one restart is queued.
            TimerTask nibpAutoTask = new TimerTask() {
                @Override
                public void run() {
                    if (myapp.isDemoEnable() || myapp.getNIBPAutoInterval() == 0){
                        //不做任何事

                    }else {
                        mBtController.write(DataParser.CMD_START_NIBP);
                    }
                    isNibpAutoTimerHasTask = false;
                }
            };
            if(!isNibpAutoTimerHasTask){
                // Minutes are converted to milliseconds. For example, 5 gives 5 * 60 * 1000 =
                // 300000. The flag is set before scheduling, so a task that runs at once (an
                // interval of 0) still leaves it cleared.
                isNibpAutoTimerHasTask = true;
                NibpAutoTimer.schedule(nibpAutoTask,myapp.getNIBPAutoInterval() * 60 * 1000);
            }
        }
    }

    /**
     * Version replies, including the firmware request sent each second, are received and ignored.
     */
    @Override
    public void onFirmwareReceived(String version) {
    }

    @Override
    public void onHardwareReceived(String version) {
    }

    @Override
    public void onPeakDetected(int peakSource) {
        // The peak beep follows the mute flag at the time of the peak.
        if (!myapp.isMute()) {
            Utils.playPeak(this);
        }

        Log.d("PEAK", "onPeakDetected: " + peakSource);

    }

    @Override
    public void onETCO2AvailableChanged(final boolean isAvailable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRESPWaveTitle.setText(isAvailable ? "ETCO2" : "RESP");
                // INVISIBLE keeps the ETCO2 panel's space in the layout, so the rest of the screen
                // does not shift.
                llETCO2.setVisibility(isAvailable ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onETCO2Received(final int etco2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ETCO2 arrives in tenths and 0 means no value. For example, 385 shows as "38.5",
                // using the default locale's decimal mark.
                if (etco2 == 0) {
                    tvETCO2.setText("--.-");
                } else {
                    tvETCO2.setText(String.format("%.1f", etco2 / 10.0));
                }
            }
        });
    }

    @Override
    public void onRespRateReceived(final int rate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 is shown as a placeholder instead of a rate.
                if (rate == 0) {
                    tvRESP.setText("- -");
                } else {
                    tvRESP.setText("" + rate);
                }
            }
        });
    }

    @Override
    public void onInspCO2Received(final int inspCO2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same tenths scaling and placeholder as ETCO2. For example, 4 shows as "0.4".
                if (inspCO2 == 0) {
                    tvInspCO2.setText("--.-");
                } else {
                    tvInspCO2.setText(String.format("%.1f", inspCO2 / 10.0));
                }
            }
        });
    }
    //endregion

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops demo data and the refresh timer, while the parser, the Bluetooth link and
        // the NIBP auto timer keep running.
        mDemo.stopDemo();

        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what initData and the NIBP scheduling set up. Once cancelled, NibpAutoTimer
        // accepts no more tasks.
        super.onDestroy();
        mBtController.unregisterBroadcastReceiver(this);
        mDemo.stopDemo();
        mDataParser.stop();
        NibpAutoTimer.cancel();
    }
}
