/*
 * Base for main-screen tests. Before each test it resets the generated view id counter, builds
 * MainActivity through a full setup and clears shared static state. After each test it ends any
 * Bluetooth link and destroys the activity, unless the test already did so.
 */
package com.garmera.monitor.activity;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import static com.garmera.monitor.data.TestSupport.dropLink;
import static com.garmera.monitor.data.TestSupport.resetSharedState;

/**
 * The main screen, started as the app starts it, and ended with any link to the board stand-in.
 */
public abstract class MainScreenCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startMainScreen() {
        // A new process numbers generated view ids from 1, as the channel buttons need; Robolectric
        // keeps counting across the activities of earlier tests.
        ((AtomicInteger) ReflectionHelpers.getStaticField(View.class, "sNextGeneratedId")).set(1);
        // setup() takes the activity through create, start, resume and visible, so subclasses
        // start from a drawn, running screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        resetSharedState();
    }

    @After
    public void endMainScreen() throws InterruptedException {
        dropLink(activity);
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
