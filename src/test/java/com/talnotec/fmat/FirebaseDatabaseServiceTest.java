/*
 * Feeds intents straight into FirebaseDatabaseService.onHandleIntent and checks what it leaves
 * behind: database entries, the userSubsInfo preferences and broadcast actions. The "activity_id"
 * extra picks the branch, either act_donate or act_subscribe. The last test then starts
 * FMAT_paper_1 with cleared preferences and expects it to restore the subscription from the
 * database.
 */
package com.talnotec.fmat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDatabaseServiceTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void emptyDatabase() {
        // Runs before each test, and the read-back checks expect no entries from an earlier test.
        FirebaseDatabase.reset();
    }

    private void handle(Intent intent) {
        // onHandleIntent is called directly on the test thread after create(), so its work runs
        // synchronously. Idling the main looper afterwards delivers anything it posted.
        Robolectric.buildService(FirebaseDatabaseService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot out. If onDataChange
        // has not run by the time the looper is idle, the slot stays null and the caller's child()
        // call throws.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).toQuery().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    private boolean broadcastSent(String action) {
        for (Intent sent : shadowOf(application).getBroadcastIntents()) {
            // Matches on the action alone: the broadcast's extras are not checked, and any earlier
            // broadcast with the same action also counts.
            if (action.equals(sent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void donateStoresDonationAndShowsDialog() {
        handle(new Intent(application, FirebaseDatabaseService.class)
                .putExtra("activity_id", "act_donate").putExtra("transaction_id", "tx1")
                .putExtra("donator_name", "Ama").putExtra("amount", "20"));

        DataSnapshot donation = read("donations/tx1");
        assertEquals("Ama", donation.child("name").getValue(String.class));
        // The date is written at run time, so only its shape is checked: a four-digit year, then
        // two-digit month, day, hour, minute and second.
        assertTrue(donation.child("date").getValue(String.class).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("20", donation.child("amount").getValue(String.class));
        assertTrue(broadcastSent("com.talnotec.fmat.ACTION_SHOW_DIALOG"));
    }

    @Test
    public void subscribeStoresSubscriptionLocallyAndInDatabase() {
        handle(new Intent(application, FirebaseDatabaseService.class)
                .putExtra("activity_id", "act_subscribe").putExtra("transaction_id", "tx2")
                .putExtra("transaction_gateway", "momo").putExtra("transaction_currency", "XAF")
                .putExtra("transaction_amount", "500").putExtra("transaction_status", "SUCCESSFUL")
                .putExtra("phoneNum", "670000000").putExtra("usage_period", "30")
                .putExtra("start_period", "2025-01-01 10:00:00").putExtra("end_period", "2025-01-31 10:00:00"));

        SharedPreferences prefs = application.getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("userStatus", 0));
        assertEquals("2025-01-01 10:00:00", prefs.getString("userStartPeriod", null));
        assertEquals("2025-01-31 10:00:00", prefs.getString("userEndPeriod", null));
        assertEquals("tx2", prefs.getString("transID", null));
        assertEquals("XAF", prefs.getString("currency", null));
        // The duration key holds the usage_period extra. checkedID is expected to be "#" even
        // though no extra supplies it.
        assertEquals("30", prefs.getString("duration", null));
        assertEquals("#", prefs.getString("checkedID", null));

        // Needs a signed-in user, since a null getCurrentUser would throw here. Entries are keyed
        // by transaction_id under that user.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DataSnapshot entry = read("users/" + uid + "/subscriptions/tx2");
        assertEquals("momo", entry.child("transaction_gateway").getValue(String.class));
        // transaction_currency is stored under the shorter key currency.
        assertEquals("XAF", entry.child("currency").getValue(String.class));
        assertEquals("tx2", entry.child("transaction_id").getValue(String.class));
        assertEquals("500", entry.child("transaction_amount").getValue(String.class));
        assertEquals("SUCCESSFUL", entry.child("transaction_status").getValue(String.class));
        assertEquals("670000000", entry.child("phoneNum").getValue(String.class));
        assertEquals("2025-01-01 10:00:00", entry.child("start_period").getValue(String.class));
        assertEquals("2025-01-31 10:00:00", entry.child("end_period").getValue(String.class));
        // The timestamp is set when the entry is written, so only its sign is checked.
        assertTrue(entry.child("timestamp").getValue(Long.class) > 0);
        assertTrue(broadcastSent("com.talnotec.fmat.ACTION_SHOW_DIALOG_SUBS"));
    }

    @Test
    public void aPaperListReadsTheSubscriptionBack() throws InterruptedException {
        // Formatted with Formatter.instance, so the string can equal what the activity later
        // writes into userEndPeriod.
        String end = DateTime.now().plusMonths(1).toString(Formatter.instance());
        handle(new Intent(application, FirebaseDatabaseService.class)
                .putExtra("activity_id", "act_subscribe").putExtra("transaction_id", "tx3")
                .putExtra("start_period", DateTime.now().toString(Formatter.instance())).putExtra("end_period", end));
        SharedPreferences prefs = application.getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);
        // commit empties the preferences synchronously, so any userStatus seen afterwards must
        // come from FMAT_paper_1 reading the database.
        prefs.edit().clear().commit();

        Robolectric.buildActivity(FMAT_paper_1.class).setup();
        // The status arrives through an asynchronous callback, so this polls up to 200 times with
        // 10 ms sleeps (about two seconds) and idles the looper each round. The loop stops as soon
        // as userStatus appears.
        for (int i = 0; i < 200 && !prefs.contains("userStatus"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, prefs.getInt("userStatus", 0));
        assertEquals(end, prefs.getString("userEndPeriod", null));
    }
}
