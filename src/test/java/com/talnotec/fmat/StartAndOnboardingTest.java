/*
 * Robolectric tests for the start path. On a first start, HomeActivity finishes and starts
 * WelcomeActivity, whose stepper marks the pages reached and whose Finish button returns to home.
 * Once the "gdlineShown" preference is set, HomeActivity stays open and its three entries start
 * the paper lists. started pops the next intent an activity launched, and assertChecked compares
 * the stepper indicators' background drawables.
 */
package com.talnotec.fmat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndOnboardingTest {

    private static String started(Activity activity) {
        // Removes the intent it returns from the activity's record, so repeated calls walk the
        // launches in order. It throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The indicators sit at even places in the stepper, each followed by a Finish button. */
    private static void assertChecked(LinearLayout stepper, int... drawables) {
        for (int i = 0; i < drawables.length; i++) {
            // With three indicators they are children 0, 2 and 4. Each background is matched by
            // the resource id it was inflated from.
            assertEquals(drawables[i], shadowOf(stepper.getChildAt(2 * i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void firstStartRunsOnboardingWhoseFinishOpensHome() {
        // Preferences start empty in each test, so this start is treated as the first one.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        Intent welcomeIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

        // WelcomeActivity is built with the exact intent home sent.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        // Creating the welcome screen alone is expected to set the preference, so a later start
        // skips onboarding.
        assertTrue(welcome.getSharedPreferences("gdlineShown", 0).getBoolean("gdlineShown", false));
        LinearLayout stepper = welcome.findViewById(R.id.stepperIndicator);
        // With indicators at 0, 2 and 4, the Finish button sits at index 5.
        View finish = stepper.getChildAt(5);
        assertChecked(stepper, R.drawable.ic_checked_welcome, R.drawable.ic_indicator, R.drawable.ic_indicator);
        assertEquals(View.GONE, finish.getVisibility());

        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertChecked(stepper, R.drawable.ic_checked_welcome, R.drawable.ic_checked_welcome, R.drawable.ic_checked_welcome);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        assertEquals(HomeActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterStartShowsHomeWhoseEntriesOpenTheLists() {
        // Built without setup(), so no lifecycle runs. The instance serves only as a context for
        // writing the preference before the real start.
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).get();
        // commit() writes synchronously, so the next build reads true.
        first.getSharedPreferences("gdlineShown", 0).edit().putBoolean("gdlineShown", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(!home.isFinishing());
        int[] entries = {R.id.toPaper1, R.id.toPaper2, R.id.toPaper3};
        // Kept in step with entries by index. Each click pops exactly one started intent.
        Class<?>[] lists = {FMAT_paper_1.class, FMAT_paper_2.class, FMAT_paper_3.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(lists[i].getName(), started(home));
        }
    }
}
