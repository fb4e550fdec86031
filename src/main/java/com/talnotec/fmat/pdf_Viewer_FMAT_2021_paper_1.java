/*
 * An Android activity that shows an exam paper PDF, swaps it for its answer PDF in
 * fragment_layout, and adds a multiple-choice answer key in a second bottom sheet. Two sheets take
 * turns on screen: the key sheet in bottomSheetBehavior and the buttons sheet in
 * bottomSheetButtonsBehavior. The Corrections item, openMcqAnswer, the close button and the slide
 * callback each show one sheet and hide or restore the other. The key sheet holds a ViewPager2 fed
 * by BottomSheetViewPagerClass, with tab titles set by d. onAnswersPage records which PDF is
 * shown, and isFullscreenMode lets back leave fullscreen before finishing.
 */
package com.talnotec.fmat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;

import a5.b_2;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2021_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {

    /**
     * Key sheet. onCreate starts it hidden with a peek height of 0, so its collapsed state also
     * shows nothing.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;
    private boolean isFullscreenMode = false;
    private boolean onAnswersPage = false;

    /**
     * Finds the toggle group on each call and checks the button for the current onAnswersPage
     * value. It must run after that flag changes.
     */
    public void highlightButton() {
        toggleGroup = findViewById(R.id.toggleGroup);
        toggleGroup.check(onAnswersPage ? R.id.answerBtn : R.id.paperBtn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manage navigation menu click events

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.Corrections:
                // A collapsed or hidden key opens and the buttons sheet hides. Any other state,
                // such as expanded, dragging or settling, closes the key and brings the buttons
                // back. onAnswersPage is untouched, so highlightButton only re-asserts the current
                // button.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                highlightButton();
                return true;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // The buttons sheet expands only while the key is closed, so the two sheets are
                // not both open.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                isFullscreenMode = true;
                return true;

            case R.id.SwapQ_and_A:
                // From the paper, this loads the answer PDF through t0_2.h with its asset path, a
                // b_2.j list, a fixed string, the b_2.c result and the container id. Otherwise it
                // reloads the paper. The flag then flips and the toggle follows.
                if (!onAnswersPage) {
                    ArrayList list = b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    t0_2.h(
                            "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2021.pdf",
                            list,
                            "AG-Q{,at6D+HscyB",
                            b_2.c(fragmentManager, fragmentManager),
                            R.id.fragment_layout
                    );
                    onAnswersPage = true;

                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Skips the load when answers are already shown; it does not update the toggle.
     */
    public void openAnswerFragment() {
        if (!onAnswersPage) {
            ArrayList list = b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            t0_2.h(
                    "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2021.pdf",
                    list,
                    "AG-Q{,at6D+HscyB",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = true;

        }

    }

    /**
     * Opens the key sheet and hides the buttons; the close button and the slide callback reverse
     * this.
     */
    public void openMcqAnswer() {
        highlightButton();
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void openPaperFragment() {
        // Reloads the paper only when the answers are shown.
        if (onAnswersPage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            u0.j(
                    "fmat_paper_one_2021.pdf",
                    "P[#v;Uq)5DFNxCnK",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = false;
        }
    }

    /**
     * Loads the paper without touching onAnswersPage; callers own the flag.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(
                "fmat_paper_one_2021.pdf",
                "P[#v;Uq)5DFNxCnK",
                b_2.c(fragmentManager, fragmentManager),
                R.id.fragment_layout
        );
    }

    /**
     * Sets the title of a bottom sheet tab
     */
    public static void d(TabLayout.Tab t, int position) {
        // Passed to TabLayoutMediator as a method reference, which calls it once per tab position.
        setTabTitle(t, position);
    }

    private static void setTabTitle(TabLayout.Tab t, int position) {
        String title = null;
        // Each of the four pages gets its question range, for example position 2 gives "33 - 48".
        // Any position outside 0 to 3 returns early and leaves the tab untitled. The ranges must
        // match the answer counts in createFragment.
        if (position == 0) {
            title = "1 - 16";
        } else if (position == 1) {
            title = "17 - 32";
        } else if (position == 2) {
            title = "33 - 48";
        } else if (position == 3) {
            title = "49 - 50";
        } else {
            return;
        }
        t.setText(title);
    }

    @Override
    public void onBackPressed() {
        // If the fullscreen mode is on then pressing on back
        // button should close the fullscreen mode instead of calling finish();
        if (isFullscreenMode) {
            // Restores the window and action bar changed by Enter_Full_Screen; neither sheet is
            // touched here.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Adapter supplying the answer key pages of the bottom sheet
     */
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {

        public BottomSheetViewPagerClass(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Each newInstance receives one answer letter per question, in order: sixteen letters
            // for pages 0 to 2 and two for page 3 (questions 49 and 50). Position 0 and any
            // unexpected position fall to the default, questions 1 to 16.
            switch (position) {
                case 1:
                    return BottomSheetFragment2.newInstance("D","C","A","A","C","B","C","A","D","D","B","A","A","C","D","B");
                case 2:
                    return BottomSheetFragment3.newInstance("C","C","A","A","D","C","B","C","B","C","B","B","A","B","A","C");
                case 3:
                    return BottomSheetFragment4.newInstance("A","A");
                default:
                    return BottomSheetFragment1.newInstance("A","A","B","D","C","B","C","D","B","C","A","B","D","B","C","B");
            }
        }

        @Override
        public int getItemCount() {
            // Must equal the number of pages built in createFragment and titled in setTabTitle. A
            // larger count would add untitled tabs that repeat the first page.
            return 4;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout includes the key sheet, its ViewPager2, its tab layout and the close button
        // looked up below.
        setContentView(R.layout.pdfviewer_activities_layout_p1);

        // Disable the ability to take screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2021 Paper 1");

        // Has the \< action bar in the tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Change the Action bar colour
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Load the open pdf fragment as the first page the user sees
        replaceWithPaperFragment();

        // Get the viewpager inside the bottom sheet by its ID
        ViewPager2 viewPager2 = findViewById(R.id.bottomSheetViewPager);

        // Get tab layout by its ID
        TabLayout tabLayout = findViewById(R.id.bottomSheetTabLayout);

        // STEP 1: Basic Setup
        // Set the adapter class of viewpager2 i.e
        // which fragment to be displayed
        viewPager2.setAdapter(new BottomSheetViewPagerClass(this));

        //STEP 2: Getting reference to the bottom sheet Layout
        LinearLayout bottomSheet = findViewById(R.id.bottomSheet);

        // Linear layout where all the buttons are placed
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        // Setting the Bottom Sheet Behavior, hidden at first
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The key stays out of view until the user asks for it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // With a peek height of 0, a collapsed key is as invisible as a hidden one; this is why
        // Corrections treats the two states alike.
        bottomSheetBehavior.setPeekHeight(0);

        //Setting the close option on the buttons the user sees when the key is open
        LinearLayout btnClose = findViewById(R.id.buttonClose);
        // Closing the key brings the buttons sheet back, reversing openMcqAnswer.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // Attach the tab layout to the viewpager; the third argument
        // sets the title of each tab
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager2, pdf_Viewer_FMAT_2021_paper_1::d).attach();

        // Listen to State Changes
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            // Fired for changes in displacement
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from -1 when hidden, through 0 when collapsed, to 1 when
                // expanded. Reaching 0 while the user drags the key down means it is visually
                // closed, so the buttons return.
                if (slideOffset == 0) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            // Fired for states change
            @Override
            public void onStateChanged(View bottomSheet, int newState) {}
        });
        // Checks the paper button, since onAnswersPage starts false.
        highlightButton();
    }

    /**
     * Function to inflate the menu options into the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu bar layout
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);
        return true;
    }
}
