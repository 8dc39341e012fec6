package com.dorrilio.locationfinder.locator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import app.data.AppSettings;
import app.data.PrefsHelper;

import calbenix.CalbeNix;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.thread.EventThread;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FirstRunTest extends AppTest {
    private static final String[] IDS = {"savedOSToken", "savedFCMToken", "savedAAID"};

    @Test
    public void newParentRegistersLogsInAndSeesFirstOptions() throws Exception {
        MainActivity activity = start();
        waitFor(() -> shownTag().equals("pa_fif"));
        SharedPreferences prefs = PrefsHelper.getInstance(activity).preferences;
        assertFalse(prefs.getString("parentId", "").isEmpty());
        assertEquals(AppSettings.parentId, prefs.getString("parentId", ""));
        assertFalse(prefs.getString("savedFCMToken", "").isEmpty());
        assertFalse(prefs.getString("savedAAID", "").isEmpty());
        assertFalse(prefs.getString("savedOSToken", "").isEmpty());
        assertEquals(java.util.Locale.getDefault().getLanguage(), prefs.getString("savedDeviceLang", ""));
    }

    @Test
    public void registerReplyMissingAFieldStoresNothingAndSendsNoLogin() throws Exception {
        startRegistered();
        JSONObject reply = register(peer());
        Map<String, ?> before = new HashMap<>(prefs().getAll());
        String id = AppSettings.parentId;
        sent.clear();
        for (String field : new String[] {"id", "os", "fcm", "aaid", "language"}) {
            JSONObject partial = new JSONObject(reply.toString());
            partial.remove(field);
            CalbeNix.instance.onRegisterParentDone.call(partial);
        }
        flush(EventThread::nextTick);
        assertEquals(before, prefs().getAll());
        assertEquals(id, AppSettings.parentId);
        assertFalse(wasSent("login_parent"));
        CalbeNix.instance.onRegisterParentDone.call(reply);
        waitFor(() -> wasSent("login_parent"));
        assertEquals(reply.getString("id"), prefs().getString("parentId", ""));
    }

    @Test
    public void knownParentLogsStraightInToFirstOptionsOrMap() throws Exception {
        Peer parent = peer();
        String id = register(parent).getString("id");
        prefs().edit().putString("parentId", id).commit();
        start();
        waitFor(() -> shownTag().equals("pa_fif"));
        assertArrayEquals(new Object[] {"login_parent", id, ""}, first("login_parent"));
        assertFalse(wasSent("register_parent"));
        assertNull(AppSettings.familyDetails);
        assertNull(AppSettings.selectedKidId);
        leave();
        parent.emit("parent_kid_code");
        String kid = peer().pair(((JSONObject) parent.await("parent_kid_code_done")[0]).getString("code"), "Ann");
        String family = ((JSONObject) parent.await("parent_family_new")[0]).getJSONObject("me").getString("family");
        prefs().edit().putString("familyName", family).commit();
        AppSettings.selectedKidId = "gone";
        start();
        waitFor(() -> shownTag().equals("pa_mf"));
        assertArrayEquals(new Object[] {"login_parent", id, family}, first("login_parent"));
        assertEquals(kid, AppSettings.selectedKidId);
    }

    @Test
    public void splashShowsErrorsTriesAgainAndRegistersAnew() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("socket.url", "http://127.0.0.1:" + port);
        start();
        waitFor(() -> view(R.id.splash_internet_err).isShown());
        assertFalse(view(R.id.pb_loading).isShown());
        leave();
        System.setProperty("socket.url", backend.url);
        prefs().edit().putString("parentId", "unknown").commit();
        start();
        waitFor(() -> view(R.id.splash_login_err).isShown());
        assertFalse(view(R.id.splash_internet_err).isShown());
        click(R.id.btn_splash_tryagain);
        waitFor(() -> sent.stream().filter(a -> a[0].equals("login_parent")).count() == 2);
        click(R.id.btn_splash_new);
        waitFor(() -> shownTag().equals("pa_fif"));
        assertTrue(wasSent("register_parent"));
        assertNotEquals("unknown", prefs().getString("parentId", "unknown"));
        assertEquals(AppSettings.parentId, prefs().getString("parentId", ""));
    }

    @Test
    public void returningWhileStillConnectingShowsProgress() throws Exception {
        startRegistered();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("socket.url", "http://127.0.0.1:" + silent.getLocalPort());
            controller.resume();
            waitFor(() -> shownTag().equals("pa_lf"));
            assertTrue(view(R.id.pb_loading).isShown());
            assertFalse(view(R.id.splash_internet_err).isShown());
        }
    }

    @Test
    public void idsDifferingFromSavedOnesAreSentAndSavedFromReply() throws Exception {
        startRegistered();
        flush(AsyncTask.SERIAL_EXECUTOR);
        shadowOf(Looper.getMainLooper()).idle();
        flush(EventThread::nextTick);
        Map<String, Object> device = new HashMap<>();
        SharedPreferences.Editor edit = prefs().edit();
        for (String id : IDS) {
            assertFalse(wasSent(event(id)));
            device.put(id, prefs().getString(id, ""));
            edit.putString(id, "old");
        }
        edit.commit();
        leave();
        start();
        waitFor(() -> Arrays.stream(IDS).allMatch(id -> device.get(id).equals(prefs().getString(id, ""))));
        for (String id : IDS)
            assertArrayEquals(new Object[] {event(id), device.get(id)}, first(event(id)));
    }

    @Test
    public void leavingClosesSocketAfterThreeMinutesAndANewActivityConnects() throws Exception {
        startRegistered();
        var main = shadowOf(Looper.getMainLooper());
        Socket first = CalbeNix.instance.socket;
        controller.pause().resume();
        main.idleFor(Duration.ofMinutes(3));
        assertTrue(first.connected());
        controller.pause();
        main.idleFor(Duration.ofMinutes(3).minusSeconds(1));
        assertSame(first, CalbeNix.instance.socket);
        main.idleFor(Duration.ofSeconds(1));
        assertNull(CalbeNix.instance.socket);
        waitFor(() -> !first.connected());
        controller.resume();
        waitFor(() -> CalbeNix.instance.isLoggedIn());
        Socket second = CalbeNix.instance.socket;
        leave();
        assertNull(CalbeNix.instance);
        waitFor(() -> !second.connected());
        Field handlers = Emitter.class.getDeclaredField("callbacks");
        handlers.setAccessible(true);
        for (Socket socket : new Socket[] {first, second})
            for (Object listeners : ((Map<?, ?>) handlers.get(socket)).values())
                assertTrue(((Collection<?>) listeners).isEmpty());
        start();
        waitFor(() -> shownTag().equals("pa_fif") && wasSent("login_parent"));
    }

    private static String event(String savedId) {
        return savedId.replace("saved", "").replace("Token", "").toLowerCase() + "_parent_update";
    }

    private Object[] first(String event) {
        return sent.stream().filter(args -> args[0].equals(event)).findFirst().orElse(null);
    }

    private static SharedPreferences prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    private static JSONObject register(Peer parent) throws Exception {
        parent.emit("register_parent", new JSONObject().put("fcm", "f").put("aaid", "a").put("os", "o").put("lang", "en"));
        return (JSONObject) parent.await("register_parent_done")[0];
    }

    /** Closes the app as a person leaving it; what it sent is forgotten. */
    private void leave() {
        controller.pause().stop().destroy();
        sent.clear();
    }

    /** Waits until what the executor was given before has run. */
    private static void flush(Executor executor) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
