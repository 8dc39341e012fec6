package com.dorrilio.locationfinder.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.AppSettings;
import app.data.PrefsHelper;
import app.history.HistoryFragment;

import com.dorrilio.locationfinder.locator.db.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.GoogleMap;

public class HistoryTest extends AppTest {
    private static final long DAY = 24 * 3600_000L;
    private Peer kid;
    private String kidId;

    /** The map of a family whose kid "Ann" paired through the kid code screen. */
    private void toMap() throws Exception {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().putBoolean("terms_accepted", true).commit();
        startRegistered();
        click(R.id.btn_connect_kid);
        waitFor(() -> shownTag().equals("pa_afk") && text(R.id.tv_kidcode).length() == 6);
        kid = peer();
        kidId = kid.pair(text(R.id.tv_kidcode), "Ann");
        waitFor(() -> shownTag().equals("pa_mf"));
    }

    /** The kid sends its locations, each {la, lo, t}; waits until the app got the last one live. */
    private void locations(double[]... points) throws Exception {
        for (double[] p : points)
            kid.emit("kid_location", new JSONObject().put("la", p[0]).put("lo", p[1]).put("t", (long) p[2]));
        long last = (long) points[points.length - 1][2];
        waitFor(() -> AppSettings.findKid(kidId).live.lastLocation != null
                && AppSettings.findKid(kidId).live.lastLocation.timestamp == last);
    }

    /** Another session of the same parent, which earns credits. */
    private Peer session(int credits) throws Exception {
        Peer me = peer().emit("login_parent", AppSettings.parentId);
        me.await("login_parent_done");
        if (credits > 0) {
            me.emit("parent_watched_rewarded", credits);
            waitFor(() -> AppSettings.userProfile.credits == credits);
        }
        return me;
    }

    private void openInfo() throws Exception {
        ((ViewGroup) view(R.id.bottomNavigationBarMaps)).getChildAt(1).performClick();
        waitFor(() -> shownTag().equals("pa_hist_inf"));
    }

    /** With credits, the info screen's button turns history on and the reply opens the history. */
    private HistoryFragment openHistory() throws Exception {
        openInfo();
        click(R.id.btn_hist_inf_toggle);
        waitFor(() -> shownTag().equals("pa_history") && history().map != null);
        return history();
    }

    private HistoryFragment history() {
        return (HistoryFragment) controller.get().getSupportFragmentManager().findFragmentByTag("pa_history");
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    private int rows() {
        return this.<ViewGroup>view(R.id.rv_history).getChildCount();
    }

    private List<Object[]> asked() {
        return sent.stream().filter(a -> a[0].equals("get_kid_history")).collect(Collectors.toList());
    }

    /** Local midnight of the day that many days ago. */
    private static long day(int ago) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -ago);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Picks the day that many days ago in the history screen's date picker. */
    private DatePickerDialog pick(int ago) {
        click(R.id.btn_h_set_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day(ago));
        dialog.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only up to the dialog's own messages: a reply posted after them is not run yet.
        for (int i = 0; i < 20 && dialog.isShowing(); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        return dialog;
    }

    private void assertAsked(int ago) {
        Object[] last = asked().get(asked().size() - 1);
        assertEquals(kidId, last[1]);
        assertEquals(day(ago), ((Number) last[2]).longValue());
        assertEquals(day(ago - 1), ((Number) last[3]).longValue());
    }

    private List<Long> column(String sql) {
        List<Long> values = new ArrayList<>();
        try (Cursor c = AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().query(sql)) {
            while (c.moveToNext())
                values.add(c.getLong(0));
        }
        return values;
    }

    @Test
    public void infoShowsSyncedCreditsAndAsksToTurnHistoryOn() throws Exception {
        toMap();
        openInfo();
        MainActivity a = controller.get();
        assertEquals(a.getString(R.string.hist_info_credits, 0), text(R.id.tv_hist_inf_credits));
        assertEquals(a.getString(R.string.hist_info_off), text(R.id.tv_hist_inf_msg));
        session(2);
        waitFor(() -> text(R.id.tv_hist_inf_credits).equals(a.getString(R.string.hist_info_credits, 2)));
        click(R.id.btn_hist_inf_toggle);
        waitFor(() -> wasSent("parent_history_toggle"));
        assertEquals(true, sent.stream().filter(s -> s[0].equals("parent_history_toggle")).findFirst().get()[1]);
    }

    @Test
    public void turningOnNeedsCreditsThenOpensHistoryDirectlyOnceActive() throws Exception {
        toMap();
        openInfo();
        click(R.id.btn_hist_inf_toggle);
        String need = controller.get().getString(R.string.hist_info_need_credits);
        waitFor(() -> text(R.id.tv_hist_inf_msg).equals(need));
        assertEquals("pa_hist_inf", shownTag());
        session(1);
        waitFor(() -> AppSettings.userProfile.isParent);
        sent.clear();
        click(R.id.btn_hist_inf_toggle);
        waitFor(() -> shownTag().equals("pa_history"));
        assertFalse(wasSent("parent_history_toggle"));
    }

    @Test
    public void historyScreenShowsTheDayFilteredOnListAndMap() throws Exception {
        toMap();
        long t = day(0) + 3600_000;
        // A is only the reference, B and D lie within 50 m of the last kept point: C and E stay.
        locations(new double[] {10, 20, t}, new double[] {10.0001, 20, t + 60_000}, new double[] {10.002, 20, t + 120_000},
                new double[] {10.0021, 20, t + 180_000}, new double[] {10.004, 20, t + 240_000});
        session(1);
        HistoryFragment h = openHistory();
        assertEquals("Ann", text(R.id.tv_h_kidname));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR),
                text(R.id.btn_h_set_date));
        waitFor(() -> rows() == 2);
        assertEquals(1, asked().size());
        assertAsked(0);
        GoogleMap map = h.map;
        assertEquals(2, map.markers.size());
        assertEquals(10.002, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(10.004, map.markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(1, map.polylines.size());
        assertEquals(2, map.polylines.get(0).getPoints().size());
        assertEquals(10.002 - 0.0025, map.cameraTarget.latitude, 1e-9);
        this.<ViewGroup>view(R.id.rv_history).getChildAt(1).performClick();
        assertEquals(10.004 - 0.0025, map.cameraTarget.latitude, 1e-9);
        assertEquals(20, map.cameraTarget.longitude, 1e-9);
    }

    @Test
    public void datePickerAsksForTheChosenDayOfTheLastWeek() throws Exception {
        toMap();
        long t = day(2) + 3600_000;
        locations(new double[] {10, 20, day(0) + 3600_000}, new double[] {10.002, 20, day(0) + 7200_000},
                new double[] {30, 40, t}, new double[] {30.0002, 40, t + 60_000});
        session(1);
        HistoryFragment h = openHistory();
        waitFor(() -> rows() == 1);
        DatePickerDialog dialog = pick(2);
        long now = System.currentTimeMillis();
        assertTrue(dialog.getDatePicker().getMaxDate() <= now);
        assertTrue(Math.abs(dialog.getDatePicker().getMinDate() - (now - 7 * DAY)) < 60_000);
        assertTrue(h.map.markers.isEmpty());
        waitFor(() -> asked().size() == 2);
        assertAsked(2);
        // Every point stays within 50 m: the day shows its last point.
        waitFor(() -> rows() == 1 && h.map.markers.size() == 1);
        assertEquals(30.0002, h.map.markers.get(0).getPosition().latitude, 1e-9);
        pick(2);
        assertEquals(1, h.map.markers.size());
        pick(1);
        // Requests go out in order: the one for the same day would come before this one.
        waitFor(() -> asked().size() >= 3);
        assertEquals(3, asked().size());
        assertAsked(1);
        waitFor(() -> "Bu güne ait konum verisi kaydı yok".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows());
        assertTrue(h.map.markers.isEmpty());
    }

    @Test
    public void completeDaysAreStoredReplacedAndPrunedButTodayIsNot() throws Exception {
        toMap();
        long y = day(1) + 3600_000;
        locations(new double[] {11, 21, y}, new double[] {11.01, 21, y + 60_000}, new double[] {12, 22, day(0) + 3600_000});
        session(1);
        openHistory();
        waitFor(() -> rows() == 1);
        assertTrue(column("SELECT t FROM LocationHistory").isEmpty());
        assertTrue(column("SELECT `from` FROM FetchedRange").isEmpty());
        pick(1);
        waitFor(() -> rows() == 1);
        assertEquals(List.of(y, y + 60_000), column("SELECT t FROM LocationHistory ORDER BY t"));
        assertEquals(List.of(day(1)), column("SELECT `from` FROM FetchedRange"));
        assertEquals(List.of(day(0)), column("SELECT `to` FROM FetchedRange"));
        long now = System.currentTimeMillis();
        AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO LocationHistory (la, lo, t) VALUES (1, 1, ?), (1, 1, ?)",
                new Object[] {now - 11 * DAY, now - 9 * DAY});
        AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO FetchedRange (`from`, `to`) VALUES (?, ?)",
                new Object[] {now - 12 * DAY, now - 11 * DAY});
        pick(0);
        waitFor(() -> rows() == 1);
        pick(1);
        waitFor(() -> rows() == 1);
        assertEquals(List.of(now - 9 * DAY, y, y + 60_000), column("SELECT t FROM LocationHistory ORDER BY t"));
        assertEquals(List.of(day(1)), column("SELECT `from` FROM FetchedRange"));
    }

    @Test
    public void turningOffClosesHistoryHereAndFromAnotherSession() throws Exception {
        toMap();
        Peer other = session(1);
        openHistory();
        sent.clear();
        confirmOff(DialogInterface.BUTTON_NEGATIVE);
        confirmOff(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shownTag().equals("pa_hist_inf"));
        List<Object[]> toggles = sent.stream().filter(s -> s[0].equals("parent_history_toggle")).collect(Collectors.toList());
        assertEquals(1, toggles.size());
        assertEquals(false, toggles.get(0)[1]);
        click(R.id.btn_hist_inf_toggle);
        waitFor(() -> shownTag().equals("pa_history"));
        other.emit("parent_history_toggle", false);
        waitFor(() -> shownTag().equals("pa_hist_inf"));
        other.emit("parent_history_toggle", false);
        String inactive = controller.get().getString(R.string.hist_info_inactive);
        waitFor(() -> text(R.id.tv_hist_inf_msg).equals(inactive));
        assertEquals(controller.get().getString(R.string.hist_info_turn_on), text(R.id.btn_hist_inf_toggle));
    }

    private void confirmOff(int button) {
        click(R.id.btn_history_disable);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void backFromHistoryReturnsToTheMap() throws Exception {
        toMap();
        session(1);
        openHistory();
        controller.get().onBackPressed();
        waitFor(() -> shownTag().equals("pa_mf"));
    }
}
