/*
 * Checks MyFirebaseMessagingService by feeding it RemoteMessages built from key/value pairs and an
 * optional notification. It then reads what the service leaves behind: the kidMatched preference,
 * the broadcasts recorded by Robolectric's shadow application, and the notifications in the shadow
 * NotificationManager. push creates a fresh service for each message and idles the main looper, so
 * each assertion sees the effects of all pushes before it.
 */
package com.dorrilio.locationfinder.locator.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import app.data.PrefsHelper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // a push as Firebase hands it to the service the host started; the broadcasts run on the main looper
    private void push(RemoteMessage.Notification n, String... kv) {
        Map<String, String> data = new HashMap<>();
        // The varargs alternate key and value: ("event", "kid_left") gives {event=kid_left}, and
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, n));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> sent() {
        // The shadow keeps every broadcast sent during the test, so sizes count all pushes so far.
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void kidMatchedIsSavedAndBroadcast() {
        push(null, "event", "kid_matched", "data", "{\"kid\":\"k1\"}");
        assertEquals("{\"kid\":\"k1\"}", PrefsHelper.getInstance(app).preferences.getString("kidMatched", null));
        assertEquals(1, sent().size());
        assertEquals("BROADCAST_FILTER_FIREBASE", sent().get(0).getAction());
        assertEquals("kid_matched", sent().get(0).getStringExtra("event"));
    }

    @Test
    public void codeEventsBroadcastOnlyWhenComplete() {
        // Only two of these five pushes broadcast: the update with both code and expires, and
        // kid_code_expired. An update without expires, kid_left and a push with no event send
        // nothing.
        push(null, "event", "kid_code_updated", "code", "123456", "expires", "1700000000000");
        push(null, "event", "kid_code_updated", "code", "654321");
        push(null, "event", "kid_code_expired");
        push(null, "event", "kid_left");
        push(null, "code", "1");
        List<Intent> s = sent();
        assertEquals(2, s.size());
        assertEquals("kid_code_updated", s.get(0).getStringExtra("event"));
        assertEquals("123456", s.get(0).getStringExtra("code"));
        assertEquals("1700000000000", s.get(0).getStringExtra("expires"));
        assertEquals("kid_code_expired", s.get(1).getStringExtra("event"));
        assertEquals("BROADCAST_FILTER_FIREBASE", s.get(1).getAction());
    }

    @Test
    public void notificationIsPostedHeadsUpUnderOneId() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        push(new RemoteMessage.Notification("Kid arrived", "Ali is home", null));
        Notification n = shadowOf(nm).getNotification(1);
        ShadowNotification shown = shadowOf(n);
        assertEquals("HEADS_UP_NOTIFICATION", n.getChannelId());
        // The service sets up the HEADS_UP_NOTIFICATION channel with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("HEADS_UP_NOTIFICATION").getImportance());
        assertEquals("Kid arrived", shown.getContentTitle().toString());
        assertEquals("Ali is home", shown.getContentText().toString());
        assertEquals(Notification.PRIORITY_HIGH, n.priority);
        // A notification with no event in its data sends no broadcast.
        assertTrue(sent().isEmpty());
        // a later push with an event and its own priority replaces it
        push(new RemoteMessage.Notification("Code", "expired", Notification.PRIORITY_LOW), "event", "kid_code_expired");
        // There is still one notification under id 1, now with the new text and the push's own low
        // priority, and this push's event adds one broadcast.
        assertEquals(1, shadowOf(nm).size());
        assertEquals("expired", shadowOf(shadowOf(nm).getNotification(1)).getContentText().toString());
        assertEquals(Notification.PRIORITY_LOW, shadowOf(nm).getNotification(1).priority);
        assertEquals(1, sent().size());
    }
}
