/*
 * Drives the parent's pairing screens end to end: the email-and-terms sheet on the first options,
 * the kid code screen, and joining another parent's family with a code. Each test gets a
 * MainActivity from startRegistered, either directly or through openKidCode and openJoin. It then
 * presses views by id, waits for the shown fragment tag, and checks the events recorded in sent,
 * the saved preferences and AppSettings. Peers play the other side of a pairing: parent()
 * registers and logs in a second parent, and peer().pair acts as a kid entering a code.
 * dropConnection stops the backend mid-test to reach the offline branches.
 */
package com.dorrilio.locationfinder.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import app.data.AppSettings;
import app.data.PrefsHelper;
import app.family.pairing.KidCodeFragment;
import app.family.pairing.KidCodeRefreshTask;
import appstate.KidCodeFormatter;
import calbenix.CalbeNix;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PairingTest extends AppTest {
    private static final String MAIL = "parent@example.com";

    @Test
    public void firstOptionsTakesEmailAndTermsThenOpensChosenScreens() throws Exception {
        startRegistered();
        click(R.id.btn_connect_kid);
        assertTrue(view(R.id.register_bottom_sheet).isShown());
        // Next starts disabled; ticking the terms box on the next line is what lets the later
        // click on Next go through.
        assertFalse(view(R.id.btn_email_next).isEnabled());
        click(R.id.cb_accept);
        this.<EditText>view(R.id.et_loginemail).setText(MAIL);
        click(R.id.btn_email_next);
        // While the email request is in flight, the field, the box and Next are all disabled, so
        // nothing can be submitted twice.
        assertFalse(view(R.id.et_loginemail).isEnabled() || view(R.id.cb_accept).isEnabled()
                || view(R.id.btn_email_next).isEnabled());
        waitFor(() -> shownTag().equals("pa_afk"));
        // The app emits email_update with the address and true as the accept flag; wasSentWith
        // needs exactly these three values.
        assertTrue(wasSentWith("email_update", MAIL, true));
        assertTrue(prefs().getBoolean("terms_accepted", false));
        assertEquals(MAIL, AppSettings.userProfile.email);
        back("pa_fif");
        assertFalse(view(R.id.register_bottom_sheet).isShown());
        click(R.id.btn_join_family);
        // With terms accepted and an email saved, the choices switch screens with no sheet, so the
        // tag is read without waiting.
        assertEquals("pa_jtf", shownTag());
        back("pa_fif");
        click(R.id.btn_connect_kid);
        assertEquals("pa_afk", shownTag());
    }

    @Test
    public void firstOptionsRefusesLongAndTakenEmailsAndBackClosesSheetElseFinishes() throws Exception {
        // A second parent takes MAIL at the backend first, which is why this app's later submit of
        // MAIL is refused as taken.
        parent().emit("email_update", MAIL, true).await("email_update_done");
        MainActivity activity = startRegistered();
        click(R.id.btn_join_family);
        click(R.id.cb_accept);
        // 196 + 5 = 201 characters; this is refused with email_too_long and Next stays enabled,
        // and both are checked with no wait.
        submitEmail("a".repeat(196) + "@x.io");
        assertEquals(str(R.string.email_too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.btn_email_next).isEnabled());
        // the server's own refusal shows the same toast
        CalbeNix.instance.emit("email_update", "a".repeat(201), true);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        submitEmail(MAIL);
        // Next coming back on marks the reply to MAIL; the toast then reads email_taken, the field
        // and box are usable again, and terms_accepted is still unset.
        waitFor(() -> view(R.id.btn_email_next).isEnabled());
        assertEquals(str(R.string.email_taken), ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.et_loginemail).isEnabled() && view(R.id.cb_accept).isEnabled());
        assertFalse(prefs().getBoolean("terms_accepted", false));
        // A reply handed straight to onEmailUpdateDone with accept false leaves terms_accepted
        // unset, so the join choice below still opens the sheet.
        CalbeNix.instance.onEmailUpdateDone.call(new JSONObject().put("email", MAIL).put("accept", false));
        assertFalse(prefs().getBoolean("terms_accepted", false));
        back("pa_fif");
        // The first back only closes the sheet; the activity keeps running.
        assertFalse(view(R.id.register_bottom_sheet).isShown() || activity.isFinishing());
        click(R.id.btn_join_family);
        assertTrue(view(R.id.register_bottom_sheet).isShown());
        submitEmail("other@example.com");
        waitFor(() -> shownTag().equals("pa_jtf"));
        assertEquals(3, count("email_update"));
        back("pa_fif");
        // With no sheet open and pa_fif shown, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kidCodeScreenShowsCodeWithExpiryAndSharesKidAppLink() throws Exception {
        MainActivity activity = openKidCode();
        // The shown code is AppSettings.accessCode.code. Its score is the expiry time in
        // milliseconds, so it must lie ahead of now, and it is formatted into the expiry line.
        assertEquals(AppSettings.accessCode.code, text(R.id.tv_kidcode));
        assertTrue(AppSettings.accessCode.score > System.currentTimeMillis());
        assertEquals(activity.getString(R.string.kidcode_exp,
                KidCodeFormatter.formatExpireTime(activity, AppSettings.accessCode.score)), text(R.id.tv_kidcode_exp));
        // While a live code is shown, the progress bar, the request button and the error text are
        // all hidden.
        assertFalse(view(R.id.pb_addkid).isShown() || view(R.id.btn_afk_request).isShown()
                || view(R.id.tv_afk_err).isShown());
        click(R.id.cv_send_kid_url);
        // The share card starts an ACTION_SEND intent whose text is the kid_play_store string.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(str(R.string.kid_play_store), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void expiredKidCodeAsksAgainAndNoConnectionShowsConnectionError() throws Exception {
        MainActivity activity = openKidCode();
        // Fetched by the pa_afk tag so that expire can run a refresh task against this screen.
        KidCodeFragment screen = (KidCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("pa_afk");
        String first = text(R.id.tv_kidcode);
        expire(screen);
        // An expired code shows five dashes, the expired message and an enabled request button.
        assertEquals("-----", text(R.id.tv_kidcode));
        assertEquals(str(R.string.kidcode_expired), text(R.id.tv_kidcode_exp));
        assertTrue(view(R.id.btn_afk_request).isShown() && view(R.id.btn_afk_request).isEnabled());
        click(R.id.btn_afk_request);
        // The progress bar shows right after the click, before the new code arrives.
        assertTrue(view(R.id.pb_addkid).isShown());
        waitFor(() -> text(R.id.tv_kidcode).matches("[A-Z0-9]{6}"));
        assertNotEquals(first, text(R.id.tv_kidcode));
        // There are two parent_kid_code events: one from openKidCode and one from this request.
        assertEquals(2, count("parent_kid_code"));
        expire(screen);
        dropConnection();
        // Offline, the request shows internet_err at once, keeps the button enabled and emits
        // nothing, so the count stays at 2.
        click(R.id.btn_afk_request);
        assertTrue(view(R.id.tv_afk_err).isShown());
        assertEquals(str(R.string.internet_err), text(R.id.tv_afk_err));
        assertTrue(view(R.id.btn_afk_request).isEnabled());
        assertEquals(2, count("parent_kid_code"));
    }

    @Test
    public void kidPairingWithShownCodeOpensMapWithThatKid() throws Exception {
        openKidCode();
        // A kid peer pairs with the code on screen under the name Ada; pair returns the kid's id,
        // which must become both the first kid and the selected kid.
        String kidId = peer().pair(text(R.id.tv_kidcode), "Ada");
        waitFor(() -> shownTag().equals("pa_mf"));
        assertEquals(kidId, AppSettings.familyDetails.kids.get(0).id);
        assertEquals(kidId, AppSettings.selectedKidId);
        assertFalse(AppSettings.familyName.isEmpty());
        assertEquals(AppSettings.familyName, prefs().getString("familyName", ""));
    }

    @Test
    public void parentJoinsAnotherParentsFamilyWithItsParentCode() throws Exception {
        Peer other = parent();
        // The other parent's kid code is the first argument of its parent_kid_code_done reply and
        // lets a kid create a family. parent_family_new is awaited so the family exists before its
        // parent code is asked for.
        Object code0 = other.emit("parent_kid_code").await("parent_kid_code_done")[0];
        String kidId = peer().pair(((JSONObject) code0).getString("code"), "Ada");
        other.await("parent_family_new");
        String code = ((JSONObject) other.emit("family_parent_code").await("family_parent_code_done")[0]).getString("code");
        openJoin();
        // The code goes in lower-cased and padded: a code ABC123 would be typed as " abc  123".
        // wasSentWith below requires the app to emit it upper-cased again with the spaces gone.
        enterCode(" " + code.substring(0, 3).toLowerCase() + "  " + code.substring(3).toLowerCase());
        waitFor(() -> shownTag().equals("pa_mf"));
        assertTrue(wasSentWith("code_parent_to_family", code));
        assertEquals(kidId, AppSettings.selectedKidId);
        assertTrue(AppSettings.familyDetails.parents.contains(AppSettings.parentId));
        assertEquals(AppSettings.familyName, prefs().getString("familyName", ""));
        // The other parent is told of the join, with this app's parent id as the first argument.
        assertEquals(AppSettings.parentId, other.await("parent_family_join")[0]);
    }

    @Test
    public void joinFamilyRefusesBlankAndUnknownCodesAndNoConnection() throws Exception {
        openJoin();
        // Whitespace alone counts as blank: code_required shows in the layout's error and nothing
        // is emitted.
        enterCode(" \t ");
        assertEquals(str(R.string.code_required), error());
        enterCode("zzzzzz");
        // While the lookup runs, both the field and Submit are disabled; Submit coming back on
        // marks the reply.
        assertFalse(view(R.id.btn_facode_submit).isEnabled() || view(R.id.et_family_code).isEnabled());
        waitFor(() -> view(R.id.btn_facode_submit).isEnabled());
        assertEquals(str(R.string.code_notfound), error());
        assertTrue(view(R.id.et_family_code).isEnabled());
        // The code is sent once, upper-cased: zzzzzz goes out as ZZZZZZ.
        assertTrue(wasSentWith("code_parent_to_family", "ZZZZZZ"));
        assertEquals(1, count("code_parent_to_family"));
        dropConnection();
        enterCode("ABC123");
        // Offline, internet_err shows at once, both inputs stay usable and the count stays at 1.
        assertEquals(str(R.string.internet_err), error());
        assertTrue(view(R.id.btn_facode_submit).isEnabled() && view(R.id.et_family_code).isEnabled());
        assertEquals(1, count("code_parent_to_family"));
    }

    /** Another parent: a peer registered and logged in at the backend. */
    private Peer parent() throws Exception {
        Peer p = peer();
        JSONObject ids = new JSONObject().put("fcm", "f").put("aaid", "a").put("os", "o").put("lang", "en");
        // The id in the first argument of register_parent_done logs the peer in, with an empty
        // string as the second login argument.
        String id = ((JSONObject) p.emit("register_parent", ids).await("register_parent_done")[0]).getString("id");
        p.emit("login_parent", id, "").await("login_parent_done");
        return p;
    }

    private MainActivity startAccepted() throws Exception {
        // commit writes synchronously, so the flag is in place before the activity starts; with it
        // set, both choices open their screens without the email sheet.
        prefs().edit().putBoolean("terms_accepted", true).commit();
        return startRegistered();
    }

    private MainActivity openKidCode() throws Exception {
        MainActivity activity = startAccepted();
        click(R.id.btn_connect_kid);
        // Waits for both the screen and a six-character code of capitals and digits; exactly one
        // code request must have been made by then.
        waitFor(() -> shownTag().equals("pa_afk") && text(R.id.tv_kidcode).matches("[A-Z0-9]{6}"));
        assertEquals(1, count("parent_kid_code"));
        return activity;
    }

    private void openJoin() throws Exception {
        startAccepted();
        click(R.id.btn_join_family);
        assertEquals("pa_jtf", shownTag());
    }

    /** The shown code runs out as the screen redraws (what the app does on a code reply). */
    private static void expire(KidCodeFragment screen) {
        // An expiry one millisecond in the past counts as expired, and running the task once here
        // makes the screen redraw straight away.
        AppSettings.accessCode.score = System.currentTimeMillis() - 1;
        new KidCodeRefreshTask(screen).run();
    }

    /** The backend goes away; the screen is used before the app's reaction is run on the main thread. */
    private void dropConnection() throws InterruptedException {
        backend.stop();
        // Polls every 20 ms for at most 10 s until CalbeNix reports the socket down; the assertion
        // fails the test once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (CalbeNix.instance.isSocketConnected()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private void submitEmail(String email) {
        this.<EditText>view(R.id.et_loginemail).setText(email);
        click(R.id.btn_email_next);
    }

    private void enterCode(String code) {
        this.<EditText>view(R.id.et_family_code).setText(code);
        click(R.id.btn_facode_submit);
    }

    private String error() {
        // String.valueOf gives "null" when no error is set, so a missing error fails the equality
        // checks instead of throwing.
        return String.valueOf(this.<TextInputLayout>view(R.id.til_family_code).getError());
    }

    private void back(String tag) throws InterruptedException {
        controller.get().onBackPressed();
        waitFor(() -> shownTag().equals(tag));
    }

    private String text(int id) {
        TextView v = view(id);
        // A view that isn't found reads as an empty string.
        return v == null ? "" : v.getText().toString();
    }

    private String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private SharedPreferences prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    private boolean wasSentWith(Object... event) {
        // Arrays.equals compares element by element. So wasSentWith("email_update", MAIL, true)
        // matches only an entry of exactly those three values; an extra argument or the string
        // "true" would not match.
        return sent.stream().anyMatch(a -> Arrays.equals(a, event));
    }

    private long count(String event) {
        // Counts entries whose first element, the event name, equals the given one, whatever their
        // arguments.
        return sent.stream().filter(a -> a[0].equals(event)).count();
    }
}
