/*
 * Pager adapter that makes one plain Fragment per onboarding layout, with that layout inflated as
 * its whole view.
 */
package com.talnotec.fmat;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The three onboarding pages shown by WelcomeActivity.
 */
public class WelcomeFragmentAdapter extends FragmentPagerAdapter {
    private static final int[] PAGES = {R.layout.welcome_page_1, R.layout.welcome_page_2, R.layout.welcome_page_3};

    public WelcomeFragmentAdapter(FragmentManager fragmentManager) {
        // Only the visible page is resumed; the others stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position of 3 or more would throw, but the pager asks only for positions below
        // getCount.
        return new Fragment(PAGES[position]);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }
}
