/*
 * Checks the three paper-list activities, FMAT_paper_1 to FMAT_paper_3. Each year's card must
 * start the matching viewer, and shareApp must open a plain-text chooser. The subscription check
 * compares a stored end_period with the current time. It records the result as userStatus in the
 * userSubsInfo preferences and as status under the user's database node.
 */
package com.talnotec.fmat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

@RunWith(RobolectricTestRunner.class)
public class PaperListsTest {
    /**
     * The preferences file that the list activities write the subscription result into.
     */
    private final SharedPreferences subsInfo =
            RuntimeEnvironment.getApplication().getSharedPreferences("userSubsInfo", Context.MODE_PRIVATE);

    @Before
    public void emptyDatabase() {
        FirebaseDatabase.reset();
    }

    private static DatabaseReference user() {
        // Needs a signed-in user; with none, the getUid call throws a NullPointerException.
        return FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private static Object read(DatabaseReference reference) {
        Object[] value = new Object[1];
        reference.toQuery().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Reading as Object keeps the stored type, and the status checks compare against
                // 1L and 0L, so the number must come back as a Long.
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Starts a list with one subscription ending at endPeriod, and waits for its check to post. */
    private void startWithSubscription(Class<? extends Activity> list, String endPeriod) throws InterruptedException {
        // The subscription map carries only end_period, so the check has to work from that field
        // alone.
        user().child("subscriptions").child("tx1").setValue(Collections.singletonMap("end_period", endPeriod));
        Robolectric.buildActivity(list).setup();
        // Waits up to 200 rounds of 10 ms, idling the looper each time, until the activity has
        // copied endPeriod into userEndPeriod. That copy shows its asynchronous check has
        // finished.
        for (int i = 0; i < 200 && !endPeriod.equals(subsInfo.getString("userEndPeriod", null)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(endPeriod, subsInfo.getString("userEndPeriod", null));
    }

    @Test
    public void eachCardOpensItsOwnYearsViewer() {
        List<Class<? extends Activity>> lists = Arrays.asList(FMAT_paper_1.class, FMAT_paper_2.class, FMAT_paper_3.class);
        for (int paper = 1; paper <= 3; paper++) {
            Activity list = Robolectric.buildActivity(lists.get(paper - 1)).setup().get();
            for (int year = 2012; year <= 2025; year++) {
                // Card ids are found by name: To_FMAT_2024 in FMAT_paper_2 must start
                // pdf_Viewer_FMAT_2024_paper_2. A missing id gives 0, findViewById then returns
                // null and performClick throws.
                int card = list.getResources().getIdentifier("To_FMAT_" + year, "id", list.getPackageName());
                list.findViewById(card).performClick();
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against its own start.
                Intent started = shadowOf(list).getNextStartedActivity();
                assertEquals("com.talnotec.fmat.pdf_Viewer_FMAT_" + year + "_paper_" + paper, started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void shareAppOffersTheShareText() {
        FMAT_paper_2 list = Robolectric.buildActivity(FMAT_paper_2.class).setup().get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.shareApp));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT. The text is compared exactly,
        // so any wording change in the app must be matched here.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Get access to A/L Further Maths Papers and Answers from 2012 to 2024: https://play.google.com/store/apps/details?id=com.talnotec.fmat",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void subscriptionEndingAheadStoresStatusOne() throws InterruptedException {
        startWithSubscription(FMAT_paper_1.class, DateTime.now().plusYears(1).toString(Formatter.instance()));
        assertEquals(1, subsInfo.getInt("userStatus", -1));
        assertEquals(1L, read(user().child("status")));
    }

    @Test
    public void subscriptionEndedStoresStatusZero() throws InterruptedException {
        // Presetting status 1 shows that an ended subscription lowers it to 0. The -1 default
        // separates a missing key from a stored 0.
        subsInfo.edit().putInt("userStatus", 1).commit();
        startWithSubscription(FMAT_paper_2.class, DateTime.now().minusDays(1).toString(Formatter.instance()));
        assertEquals(0, subsInfo.getInt("userStatus", -1));
        assertEquals(0L, read(user().child("status")));
    }

    @Test
    public void storedStatusIsDroppedLocallyOnceItsEndPeriodHasPassed() {
        subsInfo.edit().putInt("userStatus", 1)
                .putString("userEndPeriod", DateTime.now().minusDays(1).toString(Formatter.instance())).commit();
        // No subscription is written and nothing is polled, and the status is read straight after
        // setup. So the past end period stored locally must reset the status during startup on its
        // own.
        Robolectric.buildActivity(FMAT_paper_3.class).setup();
        assertEquals(0, subsInfo.getInt("userStatus", -1));
    }
}
