/*
 * Exercises the parent's settings, email, about and listen screens after one kid has paired. toMap
 * registers the parent, accepts the terms and pairs a kid, which lands on the map. menu opens a
 * screen through the bottom navigation and menu sheet and waits for its fragment tag. dialog waits
 * for an AlertDialog showing a given message, and sentOnce checks that an event went out exactly
 * once. The tests then fill fields and press buttons, and compare AppSettings, the preferences and
 * the sent events.
 */
package com.dorrilio.locationfinder.locator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.data.AppSettings;
import app.data.PrefsHelper;

import calbenix.CalbeNix;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTest {
    /**
     * The first kid's id, set by toMap.
     */
    private String kidId;

    /** Registered parent with terms accepted; a kid pairs with the kid code screen's code: the map. */
    private void toMap() throws Exception {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).preferences.edit()
                .putBoolean("terms_accepted", true).commit();
        startRegistered();
        kidId = pairKid("Ali");
    }

    private String pairKid(String name) throws Exception {
        click(R.id.btn_connect_kid);
        // The view is null until the kid code screen exists, so that is checked before reading the
        // six-character code.
        waitFor(() -> view(R.id.tv_kidcode) != null && text(R.id.tv_kidcode).length() == 6);
        String id = peer().pair(text(R.id.tv_kidcode), name);
        // "pa_mf" is the map fragment's tag; the pairing is done once it shows.
        waitFor(() -> shownTag().equals("pa_mf"));
        return id;
    }

    private String text(int id) {
        // Throws on a missing view, so it is only used on screens already shown.
        return ((TextView) view(id)).getText().toString();
    }

    private void nav(int item) {
        ((ViewGroup) view(R.id.bottomNavigationBarMaps)).getChildAt(item).performClick();
    }

    /** The menu item of the bottom navigation, then a button of the menu sheet. */
    private void menu(int button, String tag) throws Exception {
        nav(0);
        // The menu sheet must be visible before its button is clicked.
        assertEquals(View.VISIBLE, view(R.id.bs_map_menu).getVisibility());
        click(button);
        waitFor(() -> shownTag().equals(tag));
    }

    private AlertDialog dialog(int message) throws Exception {
        String msg = controller.get().getString(message);
        // Waits for a dialog that is both showing and has this message, so an earlier dialog
        // cannot satisfy it. getMessage returns a CharSequence, hence String.valueOf.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && msg.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
    }

    /** The one such event the app sent (events go out in order, so none sent before it). */
    private Object[] sentOnce(String event) throws Exception {
        waitFor(() -> wasSent(event));
        // The count check catches a duplicate send that wasSent alone would miss.
        Object[][] all = sent.stream().filter(args -> args[0].equals(event)).toArray(Object[][]::new);
        assertEquals(1, all.length);
        return all[0];
    }

    private CharSequence error(int layout) {
        // getError returns null when no error is shown, which the email test relies on.
        return ((TextInputLayout) view(layout)).getError();
    }

    private void back() {
        controller.get().onBackPressed();
    }

    @Test
    public void kidNameIsChangedFromSettings() throws Exception {
        toMap();
        menu(R.id.btn_menu_settings, "pa_setti");
        assertEquals("Ali", text(R.id.tv_sett_kid_name));
        click(R.id.cv_go_change_kid_name);
        waitFor(() -> shownTag().equals("pa_sett_kid_name"));
        EditText name = view(R.id.et_settings_kid_name);
        Button save = view(R.id.btn_save_kid_name);
        assertEquals("Ali", name.getText().toString());

        // An empty name shows the required error under the field.
        name.setText("");
        save.performClick();
        assertEquals(controller.get().getString(R.string.err_name_required), String.valueOf(error(R.id.til_settings_kid_name)));

        name.setText("Alo");
        save.performClick();
        // Both controls stay disabled while the update is pending.
        assertFalse(save.isEnabled() || name.isEnabled());
        assertArrayEquals(new Object[] {"kid_name_update", kidId, "Alo"}, sentOnce("kid_name_update"));
        // Confirming the done dialog returns to the settings screen, and back then returns to the
        // map.
        press(dialog(R.string.save_done), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shownTag().equals("pa_setti"));
        back();
        waitFor(() -> shownTag().equals("pa_mf"));
        assertEquals("Alo", text(R.id.tv_kidname_map));
    }

    @Test
    public void removingAKidSelectsTheFirstLeftAndCancelSendsNothing() throws Exception {
        toMap();
        // Asks for the family kid code directly over the app's socket, then waits until
        // kidCode.score is positive before pairing with that code.
        CalbeNix.instance.emitSimple("family_kid_code");
        waitFor(() -> AppSettings.familyDetails.kidCode.score > 0);
        String second = peer().pair(AppSettings.familyDetails.kidCode.code, "Bo");
        waitFor(() -> second.equals(AppSettings.selectedKidId));
        menu(R.id.btn_menu_settings, "pa_setti");
        click(R.id.cv_remove_kid);
        // Cancel closes the dialog. The later sentOnce shows it sent no kid_remove.
        press(dialog(R.string.dialog_desc_sure_remove_kid), AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        click(R.id.cv_remove_kid);
        press(dialog(R.string.dialog_desc_sure_remove_kid), AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new Object[] {"kid_remove", second}, sentOnce("kid_remove"));
        // The kid that is left becomes the selected kid.
        waitFor(() -> AppSettings.familyDetails.kids.size() == 1 && kidId.equals(AppSettings.selectedKidId));
        back();
        waitFor(() -> shownTag().equals("pa_mf"));
        assertEquals("Ali", text(R.id.tv_kidname_map));
    }

    @Test
    public void removingTheLastKidEndsTheFamilyAtOnceOrAtTheNextResume() throws Exception {
        toMap();
        menu(R.id.btn_menu_settings, "pa_setti");
        click(R.id.cv_remove_kid);
        press(dialog(R.string.dialog_desc_sure_remove_kid), AlertDialog.BUTTON_POSITIVE);
        // Removing the only kid leads to "pa_fif" and clears the family, the selected kid and the
        // stored family name.
        waitFor(() -> shownTag().equals("pa_fif"));
        assertNull(AppSettings.familyDetails);
        assertNull(AppSettings.selectedKidId);
        assertEquals("", PrefsHelper.getInstance(controller.get()).getFamilyName());

        pairKid("Cem");
        menu(R.id.btn_menu_settings, "pa_setti");
        click(R.id.cv_remove_kid);
        AlertDialog confirm = dialog(R.string.dialog_desc_sure_remove_kid);
        // The removal is confirmed while paused. The family is cleared at once, but the screen
        // change waits for resume.
        controller.pause();
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> AppSettings.familyDetails == null);
        assertEquals("pa_setti", shownTag());
        controller.resume();
        waitFor(() -> shownTag().equals("pa_fif"));
    }

    @Test
    public void emailIsChangedFromEmailSettings() throws Exception {
        toMap();
        menu(R.id.btn_menu_email, "pa_email");
        EditText email = view(R.id.et_settings_email);
        Button save = view(R.id.btn_save_email);
        assertEquals("", email.getText().toString());
        email.setText("me@x.io");
        save.performClick();
        assertFalse(save.isEnabled() || email.isEnabled());
        // The third argument is false here; the other parent's update sends true.
        assertArrayEquals(new Object[] {"email_update", "me@x.io", false}, sentOnce("email_update"));
        AlertDialog done = dialog(R.string.email_updated);
        assertEquals("me@x.io", AppSettings.userProfile.email);
        // The controls are enabled again once the done dialog appears.
        assertTrue(save.isEnabled() && email.isEnabled());
        press(done, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shownTag().equals("pa_mf"));
        menu(R.id.btn_menu_email, "pa_email");
        assertEquals("me@x.io", ((EditText) view(R.id.et_settings_email)).getText().toString());
    }

    @Test
    public void emailErrorsShowUnderTheFieldTillTypingAndOfflineTapsDoNothing() throws Exception {
        Peer other = peer();
        other.emit("register_parent", new JSONObject("{fcm:'f',aaid:'a',os:'o',lang:'en'}")).await("register_parent_done");
        other.emit("email_update", "t@x.io", true).await("email_update_done");
        toMap();
        menu(R.id.btn_menu_email, "pa_email");
        EditText email = view(R.id.et_settings_email);
        Button save = view(R.id.btn_save_email);
        // The second address is 196 letters plus "@x.io", 201 characters, which gives
        // email_too_long.
        String[] typed = {"t@x.io", "a".repeat(196) + "@x.io"};
        int[] errors = {R.string.email_taken, R.string.email_too_long};
        for (int i = 0; i < 2; i++) {
            String err = controller.get().getString(errors[i]);
            email.setText(typed[i]);
            save.performClick();
            waitFor(() -> err.equals(String.valueOf(error(R.id.til_settings_email))));
            assertTrue(save.isEnabled() && email.isEnabled());
            email.setText("u@x.io");
            // Typing again clears the error under the field.
            assertNull(error(R.id.til_settings_email));
        }
        assertEquals("", AppSettings.userProfile.email);

        // Once paused with the backend stopped, the app is logged out. A save tap then sends
        // nothing and leaves both controls enabled.
        controller.pause();
        backend.stop();
        waitFor(() -> !CalbeNix.instance.isLoggedIn());
        int before = sent.size();
        save.performClick();
        assertEquals(before, sent.size());
        assertTrue(save.isEnabled() && email.isEnabled());
    }

    @Test
    public void aboutShowsAndCopiesTheIdAndOpensTheLinks() throws Exception {
        toMap();
        menu(R.id.btn_menu_about, "pa_about");
        MainActivity activity = controller.get();
        // The id must be non-empty, or the text and clipboard checks would pass trivially.
        assertFalse(AppSettings.parentId.isEmpty());
        assertEquals(AppSettings.parentId, text(R.id.tv_id));
        click(R.id.tv_id);
        dialog(R.string.your_id_copied_msg);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(AppSettings.parentId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String[] links = {"https://legal.example/Privacy-Policy", "https://legal.example/Terms-of-Use"};
        int[] buttons = {R.id.btn_privacy_policy, R.id.btn_terms_of_use};
        // Each button starts a VIEW intent for its own address.
        for (int i = 0; i < 2; i++) {
            click(buttons[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
    }

    @Test
    public void listenItemOpensTheListenScreen() throws Exception {
        toMap();
        nav(2);
        waitFor(() -> shownTag().equals("pa_listen"));
        // The screen's root is the frame layout's first child, and its own first child holds the
        // listen label.
        ViewGroup screen = (ViewGroup) ((ViewGroup) view(R.id.myFrameLayout)).getChildAt(0);
        assertEquals(controller.get().getString(R.string.label_listen_sound), ((TextView) screen.getChildAt(0)).getText().toString());
    }
}
