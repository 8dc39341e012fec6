/*
 * Drives the parent's map screen end to end with Robolectric and the helpers inherited from
 * AppTest. openMap registers a parent and shows its kid code. A peer socket then pairs with that
 * code as a kid, and the map opens. From there each test sends kid events (location, state,
 * disconnect) or taps the UI. It then checks the marker, camera, warning card, bottom sheets,
 * dialogs and the events the app sent. Some server messages are delivered by calling CalbeNix
 * listener callbacks directly. Results are read from the static state in AppSettings, such as
 * selectedKidId and familyDetails. Conditions that depend on socket traffic go through waitFor
 * instead of being asserted at once.
 */
package com.dorrilio.locationfinder.locator;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.data.AppSettings;
import app.data.PrefsHelper;
import app.fenmelix.MapsFragment;
import calbenix.CalbeNix;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {
    /**
     * The two texts the warning card is expected to show: one when the kid's location is off, one
     * when the kid is offline.
     */
    static final String CLOSED = "Location is off on the kid's phone", OFFLINE = "The kid's phone is offline";
    /**
     * Six capitals or digits, the form the kid and parent code fields take once a code has
     * arrived.
     */
    static final String CODE = "[A-Z0-9]{6}";
    /**
     * The paired kid's socket and its id, set by each openMap call, so only valid after it.
     */
    Peer kid;
    String kidId;

    /** A family made through the kid side: the parent shows its kid code, a kid pairs with it, the map opens. */
    private MapsFragment openMap(String name) throws Exception {
        // Committed before startRegistered so the flag is already in the preferences when the
        // activity starts.
        prefs().edit().putBoolean("terms_accepted", true).commit();
        startRegistered();
        click(R.id.btn_connect_kid);
        // The field is read and passed to pair right after, so the test waits until it holds a
        // whole code.
        waitFor(() -> text(R.id.tv_kidcode).matches(CODE));
        kid = peer();
        kidId = kid.pair(text(R.id.tv_kidcode), name);
        // Waits for both the fragment and its GoogleMap, so callers can use .map at once.
        waitFor(() -> maps() != null && maps().map != null);
        return maps();
    }

    private SharedPreferences prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    private MapsFragment maps() {
        // Looked up by tag on every call. It returns null until the fragment is added, and
        // openMap's wait depends on that.
        return (MapsFragment) controller.get().getSupportFragmentManager().findFragmentByTag("pa_mf");
    }

    private String text(int id) {
        TextView v = view(id);
        // A missing view reads as empty text, so conditions such as matches(CODE) are just false
        // before the view exists instead of throwing.
        return v == null ? "" : v.getText().toString();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * item is a child index of the bottom navigation. Index 0 brings up the menu sheet, as
     * addSheetsRequestAndShowFamilyCodes asserts.
     */
    private void nav(int item) {
        ((ViewGroup) view(R.id.bottomNavigationBarMaps)).getChildAt(item).performClick();
    }

    private void kidSheet() {
        // The order matters because each button sits on the sheet the step before opened: menu,
        // then add, then add-kid.
        nav(0);
        click(R.id.btn_menu_add);
        click(R.id.cv_addkid);
    }

    /** A second kid pairs with the family kid code shown on the add-kid sheet. */
    private Peer addKid(String name) throws Exception {
        kidSheet();
        waitFor(() -> text(R.id.tv_add_new_kid_code).matches(CODE));
        Peer kid2 = peer();
        String id = kid2.pair(text(R.id.tv_add_new_kid_code), name);
        // A kid that joins becomes the selected kid, so waiting for that shows the pairing has
        // reached the app.
        waitFor(() -> id.equals(AppSettings.selectedKidId));
        return kid2;
    }

    /**
     * Arguments alternate key, value: json("lo", 1, "la", 2) gives {"lo":1,"la":2}. An odd count
     * throws at kv[i + 1].
     */
    private static JSONObject json(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private void move(Peer p, double lo, double la, long t) throws Exception {
        // lo is longitude and la is latitude: move(kid, 5, 6, t) later reads back as latitude 6
        // and longitude 5 on the camera.
        p.emit("kid_location", json("lo", lo, "la", la, "t", t));
    }

    private boolean sentExactly(Object... args) {
        // Arrays.equals compares element by element with equals, so boxed types must match: a Long
        // 1L never equals an Integer 1.
        return sent.stream().anyMatch(a -> Arrays.equals(a, args));
    }

    private static long midnight() {
        // Today's local midnight in epoch milliseconds. midnight() - 3600000 is 23:00 yesterday.
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String at(String pattern, long t) {
        // Formats in the JVM's default time zone and locale, the same zone midnight() uses, so
        // expected titles line up with the day boundaries.
        return new SimpleDateFormat(pattern).format(t);
    }

    /** Waits for the socket to drop without running the main looper, so the map stays on screen. */
    private void dropConnection() throws InterruptedException {
        CalbeNix.instance.socket.disconnect();
        // Up to 500 polls of 20 ms, about ten seconds. The looper is not idled, so no reconnect or
        // screen change runs in between.
        for (int i = 0; i < 500 && CalbeNix.instance.isSocketConnected(); i++) Thread.sleep(20);
        assertFalse(CalbeNix.instance.isSocketConnected());
    }

    @Test
    public void markerShowsTheKidsLastSeenAndCentresOnce() throws Exception {
        GoogleMap map = openMap("Ali").map;
        assertTrue(map.markers.isEmpty());
        // The three times fall today, yesterday and three days back, one for each title form:
        // "today at", "yesterday at", and a full date.
        long now = System.currentTimeMillis(), yesterday = midnight() - 3600000, older = midnight() - 3 * 86400000L;
        move(kid, 1, 2, now);
        waitFor(() -> map.markers.size() == 1);
        Marker marker = map.markers.get(0);
        assertEquals("Last seen today at " + at("HH:mm", now), marker.getTitle());
        // The first fix opens the info window and centres the camera on latitude 2 at zoom 16.
        assertTrue(marker.isInfoWindowShown());
        assertEquals(2, map.cameraTarget.latitude, 0);
        assertEquals(16, map.cameraZoom, 0);
        // Later fixes move the same marker and change its title, but the camera stays on latitude
        // 2, so automatic centring happens once.
        move(kid, 3, 4, yesterday);
        waitFor(() -> marker.getPosition().latitude == 4);
        assertEquals("Last seen yesterday at " + at("HH:mm", yesterday), marker.getTitle());
        move(kid, 5, 6, older);
        waitFor(() -> marker.getPosition().latitude == 6);
        assertEquals("Last seen " + at("dd MMMM HH:mm", older), marker.getTitle());
        assertEquals(1, map.markers.size());
        assertEquals(2, map.cameraTarget.latitude, 0);
        // The centre button moves the camera to the latest fix, longitude 5 and latitude 6.
        click(R.id.ib_centermap);
        assertEquals(6, map.cameraTarget.latitude, 0);
        assertEquals(5, map.cameraTarget.longitude, 0);
        // A state with location permission and GPS both on hides the info window and empties the
        // marker title.
        kid.emit("kid_state", json("per_location", true, "gps", true));
        waitFor(() -> !marker.isInfoWindowShown());
        assertEquals("", marker.getTitle());
    }

    @Test
    public void warningCardFollowsTheSelectedKidsState() throws Exception {
        openMap("Ali");
        // Before any kid_state arrives, the card already shows the location-off text.
        waitFor(() -> shown(R.id.cv_map_warn) && text(R.id.tv_map_warn).equals(CLOSED));
        kid.emit("kid_state", json("per_location", true, "gps", true));
        waitFor(() -> !shown(R.id.cv_map_warn));
        // Each kid_state carries only the changed key. The card hides again after GPS comes back
        // on, so the permission value sent earlier is kept.
        kid.emit("kid_state", json("gps", false));
        waitFor(() -> shown(R.id.cv_map_warn));
        kid.emit("kid_state", json("gps", true));
        waitFor(() -> !shown(R.id.cv_map_warn));
        kid.emit("kid_state", json("per_location", false));
        waitFor(() -> shown(R.id.cv_map_warn));
        assertEquals(CLOSED, text(R.id.tv_map_warn));
        // Dropping the kid's own socket switches the card text to the offline message.
        kid.socket.disconnect();
        waitFor(() -> text(R.id.tv_map_warn).equals(OFFLINE));
        assertTrue(shown(R.id.cv_map_warn));
        // The stand-in's kid side cannot reconnect a paired kid, so its kid_connected is delivered as the server sends it.
        CalbeNix.instance.onKidConnected.call(json("kidId", kidId, "per_location", true, "gps", true, "connectedAt", 1L));
        // The callback ran on the test thread, so the card is already hidden without a wait.
        assertFalse(shown(R.id.cv_map_warn));
    }

    @Test
    public void kidDisconnectedBeforeLoginIsFlaggedFifteenSecondsAfterIt() throws Exception {
        openMap("Ali");
        kid.socket.disconnect();
        waitFor(() -> text(R.id.tv_map_warn).equals(OFFLINE));
        // The activity is torn down and start() builds a new one, while the kid stays disconnected
        // on the backend.
        controller.pause().stop().destroy();
        start();
        waitFor(() -> maps() != null && maps().viewCreated);
        // After the new login the offline card is not shown at once. It appears only after 15
        // seconds of main-looper time: 14 seconds is not enough, one more is.
        assertFalse(shown(R.id.cv_map_warn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(shown(R.id.cv_map_warn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(R.id.cv_map_warn));
        assertEquals(OFFLINE, text(R.id.tv_map_warn));
    }

    @Test
    public void kidLeavingOrRemovedWithNoKidSelectedUpdatesTheFamily() throws Exception {
        openMap("Ali");
        // With no kid selected, both handlers must still update the family's own kid entries.
        AppSettings.selectedKidId = null;
        CalbeNix.instance.onKidDisconnected.call(json("kidId", kidId, "disconnectedAt", 1L));
        assertTrue(AppSettings.findKid(kidId).flagged);
        CalbeNix.instance.onKidRemoveDone.call(kidId);
        assertTrue(AppSettings.familyDetails.kids.isEmpty());
    }

    @Test
    public void liveLocationGoesToTheKidAndTodaysTrail() throws Exception {
        GoogleMap map = openMap("Ali").map;
        long today = midnight(), now = System.currentTimeMillis();
        // Today's history as the history screen asks for it.
        CalbeNix.instance.emit("get_kid_history", kidId, today, today + 86400000L);
        waitFor(() -> AppSettings.memberLocations.containsKey(kidId));
        move(kid, 7, 8, now);
        waitFor(() -> map.markers.size() == 1);
        assertEquals(now, AppSettings.findKid(kidId).live.lastLocation.timestamp);
        assertEquals(8, map.markers.get(0).getPosition().latitude, 0);
        // Days are keyed by their midnight, so the live fix is appended to today's trail as well
        // as stored as the kid's last location.
        List<familymodel.LocationPoint> trail = AppSettings.memberLocations.get(kidId).locationsById.get(today).points;
        assertEquals(1, trail.size());
        assertEquals(now, trail.get(0).timestamp);
    }

    @Test
    public void unnamedKidGetsTheTypedName() throws Exception {
        // An empty name opens the naming dialog as soon as the map shows.
        openMap("");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_kid_name)).setText("Can");
        // Confirming applies the typed name on the map and sends kid_name_update with the kid id.
        dialog.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.id.tv_kidname_map).equals("Can"));
        assertTrue(sentExactly("kid_name_update", kidId, "Can"));
    }

    @Test
    public void unnamedKidClosedWithoutNameGetsAnAutomaticName() throws Exception {
        openMap("");
        // Dismissing without a name gives the first kid the automatic name "Kid 1", which is also
        // sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        waitFor(() -> text(R.id.tv_kidname_map).equals("Kid 1"));
        assertTrue(sentExactly("kid_name_update", kidId, "Kid 1"));
    }

    @Test
    public void kidChooserSelectsAnotherKid() throws Exception {
        GoogleMap map = openMap("Ali").map;
        move(kid, 1, 2, System.currentTimeMillis());
        // Waits for the camera to be set by the first fix before a second kid joins.
        waitFor(() -> map.cameraTarget != null);
        addKid("Can");
        String can = AppSettings.selectedKidId;
        // The first kid is no longer selected, so its new fix updates its stored location but not
        // the marker, which stays at latitude 2.
        move(kid, 3, 4, System.currentTimeMillis());
        waitFor(() -> AppSettings.findKid(kidId).live.lastLocation.latitude == 4);
        assertEquals(2, map.markers.get(0).getPosition().latitude, 0);
        click(R.id.tv_kidname_map);
        // The chooser lists the kids in pairing order.
        assertArrayEquals(new CharSequence[] {"Ali", "Can"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(can, AppSettings.selectedKidId);
        assertEquals("Can", text(R.id.tv_kidname_map));
        click(R.id.tv_kidname_map);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(kidId, AppSettings.selectedKidId);
        // Selecting the first kid again centres on its latest stored fix, latitude 4.
        assertEquals(4, map.cameraTarget.latitude, 0);
        click(R.id.tv_kidname_map);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Can", text(R.id.tv_kidname_map));
    }

    @Test
    public void addSheetsRequestAndShowFamilyCodes() throws Exception {
        openMap("Ali");
        nav(0);
        assertTrue(shown(R.id.bs_map_menu));
        click(R.id.btn_menu_add);
        // The add button replaces the menu sheet with the add sheet.
        assertFalse(shown(R.id.bs_map_menu));
        assertTrue(shown(R.id.bs_map_add));
        click(R.id.cv_addkid);
        assertTrue(shown(R.id.bs_map_addkid));
        waitFor(() -> text(R.id.tv_add_new_kid_code).matches(CODE));
        assertTrue(text(R.id.tv_add_new_kid_expire).startsWith("Valid until "));
        // The progress bar hides once a code has arrived.
        assertFalse(shown(R.id.pb_family_kid_code));
        // The stand-in answers family_kid_code_err only to a parent without a family, so it is delivered here.
        CalbeNix.instance.onFamilyKidCodeErr.call();
        // The error resets the code text to "---" and shows the progress bar again.
        assertEquals("---", text(R.id.tv_add_new_kid_code));
        assertTrue(shown(R.id.pb_family_kid_code));
        // The connection is dropped without running the main looper, so the map stays on screen
        // for the offline tap.
        dropConnection();
        click(R.id.cv_addparent);
        assertTrue(shown(R.id.bs_map_addparent));
        // Offline, the add-parent sheet still opens, but the app shows a toast and sends no code
        // request.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(wasSent("family_parent_code"));
    }

    @Test
    public void joiningKidIsSelectedAndJoiningParentClosesTheSheets() throws Exception {
        openMap("Ali");
        // Puts the first kid into a good state so the card is hidden before the second kid joins.
        kid.emit("kid_state", json("per_location", true, "gps", true));
        waitFor(() -> !shown(R.id.cv_map_warn));
        addKid("Can");
        String can = AppSettings.selectedKidId;
        // The new kid is selected and has sent no state yet, so the card shows again for it.
        waitFor(() -> shown(R.id.cv_map_warn));
        assertEquals("Can", text(R.id.tv_kidname_map));
        assertFalse(shown(R.id.bs_map_addkid));
        assertFalse(shown(R.id.bs_map_add));
        kid.socket.disconnect();
        waitFor(() -> AppSettings.findKid(kidId).flagged);
        // The first kid is flagged when it disconnects, but the card still shows the selected
        // kid's location-off text.
        assertEquals(CLOSED, text(R.id.tv_map_warn));
        nav(0);
        click(R.id.btn_menu_add);
        click(R.id.cv_addparent);
        waitFor(() -> text(R.id.tv_add_new_parent_code).matches(CODE));
        assertTrue(text(R.id.tv_add_new_parent_expire).startsWith("Valid until "));
        // A second parent registers over its own peer socket, then joins with the code shown on
        // the add-parent sheet.
        Peer parent = peer().emit("register_parent", json("fcm", "f", "aaid", "a", "os", "o", "lang", "en"));
        parent.await("register_parent_done");
        parent.emit("code_parent_to_family", text(R.id.tv_add_new_parent_code)).await("parent_family_new");
        // The parent joining closes both the add-parent sheet and the add sheet.
        waitFor(() -> !shown(R.id.bs_map_addparent));
        assertFalse(shown(R.id.bs_map_add));
        // the other parent removes the selected kid: the first kid left is selected and named
        parent.emit("kid_remove", can);
        // Removing the selected kid makes the first remaining kid selected and shows its name.
        waitFor(() -> kidId.equals(AppSettings.selectedKidId) && text(R.id.tv_kidname_map).equals("Ali"));
    }

    @Test
    public void watchedAdEarnsCreditsKeptUntilLoginWhenOffline() throws Exception {
        openMap("Ali");
        click(R.id.btn_earn);
        // Confirming the dialog counts a watched ad: the credit shows 1 and the app sends 1L.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.id.tv_credit_maps).equals("1"));
        assertTrue(sentExactly("parent_watched_rewarded", 1L));
        click(R.id.btn_earn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // The second ad is confirmed and then the connection drops. The amount waits in
        // preferences under watchedRewardedAmount, and no second event is sent.
        dropConnection();
        waitFor(() -> prefs().getLong("watchedRewardedAmount", 0) == 1);
        assertEquals(1, sent.stream().filter(a -> a[0].equals("parent_watched_rewarded")).count());
        // Losing the connection returns to the splash fragment.
        waitFor(() -> shownTag().equals("pa_lf"));
        // Trying again reconnects. At login the kept amount is sent and cleared from preferences,
        // and the credit reaches 2.
        click(R.id.btn_splash_tryagain);
        waitFor(() -> text(R.id.tv_credit_maps).equals("2"));
        assertEquals(0, prefs().getLong("watchedRewardedAmount", 0));
    }

    @Test
    public void sendKidUrlCardSharesTheKidAppLink() throws Exception {
        openMap("Ali");
        kidSheet();
        click(R.id.cv_send_kid_url);
        // The next started activity is the share intent. Its text is the kid_play_store string
        // resource.
        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(controller.get().getString(R.string.kid_play_store), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backHidesOneSheetAtATimeThenFinishes() throws Exception {
        openMap("Ali");
        // The add-kid and add-parent sheets are opened, then the menu via nav(0), so all four
        // sheets are showing.
        kidSheet();
        click(R.id.cv_addparent);
        nav(0);
        // Each string gives the visibility of add-kid, add-parent, add and menu, in that order.
        // Every back press hides the leftmost open sheet: "1111" becomes "0111", and so on. The
        // press after "0000" finishes the activity.
        for (String open : new String[] {"1111", "0111", "0011", "0001", "0000"}) {
            String s = "";
            for (int id : new int[] {R.id.bs_map_addkid, R.id.bs_map_addparent, R.id.bs_map_add, R.id.bs_map_menu})
                s += shown(id) ? 1 : 0;
            assertEquals(open, s);
            assertFalse(controller.get().isFinishing());
            controller.get().onBackPressed();
        }
        assertTrue(controller.get().isFinishing());
    }
}
