/*
 * Checks what the app shows at launch while it is still connecting. The backend here accepts the
 * connection but never replies, and the splash fragment must be showing with its progress bar
 * visible. tearDown takes the activity through pause, stop and destroy after each test.
 */
package com.dorrilio.locationfinder.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.fenmelix.SplashFragment;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // controller stays null if the test throws before buildActivity assigns it, and then there
        // is nothing to tear down.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void startShowsSplashWithProgress() throws Exception {
        // Port 0 lets the OS pick any free port. The try-with-resources keeps the socket listening
        // through the assertions and closes it afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            // a backend that takes the connection and never answers: the app is still connecting
            System.setProperty("socket.url", "http://127.0.0.1:" + silent.getLocalPort());
            // setup() takes the activity through create, start and resume, so the fragment
            // transaction has run before the lookup.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.myFrameLayout);
            assertEquals("pa_lf", shown.getTag());
            // The cast holds only because the fragment found under the "pa_lf" tag is a
            // SplashFragment.
            assertTrue(((SplashFragment) shown).progressBar.isShown());
        }
    }
}
