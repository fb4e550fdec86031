/*
 * Shows one exam question paper with a swap to its answer document, and adds a corrections bottom
 * sheet listing one letter per question for 50 questions. The letters are split across four
 * ViewPager2 pages built by BottomSheetViewPagerClass, and TabLayoutMediator labels their tabs
 * through configureTab with matching question ranges. Two sheets take turns: the corrections sheet
 * behind bottomSheetBehavior and the buttons sheet behind bottomSheetButtonsBehavior. The
 * Corrections item, the close control and openMcqAnswer hide one while expanding the other, and a
 * slide callback re-expands the buttons sheet once the corrections sheet reaches its collapsed
 * position. onAnswersPage records which document is shown and drives highlightButton, while
 * isFullscreenMode lets Back leave full screen before closing the activity.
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

import androidx.annotation.NonNull;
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
import com.google.android.material.tabs.TabLayoutMediator;

import a5.b_2;


import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Unlike the plain viewers, openMcqAnswer here opens the corrections sheet.
 */
public class pdf_Viewer_FMAT_2016_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {

    // Global variables
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Both behaviors are assigned in onCreate: bottomSheetBehavior controls the corrections sheet
     * R.id.bottomSheet and this one the buttons sheet R.id.bottomSheetButtons.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;
    /**
     * False at start because onCreate installs the question paper; flipped by the swap item and
     * the two fragment callbacks.
     */
    private boolean onAnswersPage = false;
    private boolean isFullscreenMode = false;

    /**
     * Re-finds the toggle group on each call and checks the answer or paper button from
     * onAnswersPage, so it must run after the flag is updated.
     */
    public void highlightButton() {
        toggleGroup = findViewById(R.id.toggleGroup);
        int selectedButtonId = onAnswersPage ? R.id.answerBtn : R.id.paperBtn;
        toggleGroup.check(selectedButtonId);
    }

    /**
     * Check which item in the option menu has been selected
     *
     * @param item The menu item that was selected.
     * @return true if the item was handled here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.Corrections:
                // With a peek height of 0 a collapsed sheet shows nothing, so COLLAPSED and HIDDEN
                // both count as closed; any other state, such as EXPANDED or a drag in progress,
                // takes the closing branch.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // The buttons sheet is hidden while the corrections are open and restored when
                    // they close, so only one sheet is up at a time.
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // The corrections toggle does not change onAnswersPage; this only re-applies the
                // current selection to the toggle group.
                highlightButton();
                return true;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // The buttons sheet is expanded only when the corrections sheet is closed, so full
                // screen never raises both sheets at once.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                isFullscreenMode = true;
                return true;

            case R.id.SwapQ_and_A:
                if (!onAnswersPage) {
                    ArrayList highlightList = b_2.j("");

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Passes the answer PDF's path, highlightList, a fixed string, b_2.c's result
                    // and R.id.fragment_layout, the container the question paper also uses.
                    t0_2.h(
                            "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2016.pdf",
                            highlightList,
                            "uW4wMHXf7,GKm)^E",
                            b_2.c(fragmentManager, fragmentManager),
                            R.id.fragment_layout
                    );
                    // Set after the swap and before highlightButton, which reads it to check the
                    // answer button.
                    onAnswersPage = true;
                } else {
                    // This helper does not touch the flag, hence the explicit reset on the next
                    // line.
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void openMcqAnswer() {
        // Re-checks the toggle, then swaps the buttons sheet for the corrections sheet, the
        // reverse of what the close control does.
        highlightButton();
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    @Override
    public void openAnswerFragment() {
        // Only swaps when the question paper is showing, so repeated calls do nothing; it does not
        // refresh the toggle group.
        if (!onAnswersPage) {
            ArrayList highlightList = b_2.j("");

            FragmentManager fragmentManager = getSupportFragmentManager();
            t0_2.h(
                    "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2016.pdf",
                    highlightList,
                    "uW4wMHXf7,GKm)^E",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = true;
        }
    }

    @Override
    public void openPaperFragment() {
        // Acts only on the answers page; on the question paper the call does nothing.
        if (onAnswersPage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            u0.j(
                    "fmat_paper_one_2016.pdf",
                    "p9[(W>_fE8ek#jvX",
                    b_2.c(fragmentManager, fragmentManager),
                    R.id.fragment_layout
            );
            onAnswersPage = false;
        }
    }

    /**
     * Replace the fragment layout with the question paper pdf
     */
    public void replaceWithPaperFragment() {
        // Shared by onCreate and the swap item; it leaves onAnswersPage for the caller to set.
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(
                "fmat_paper_one_2016.pdf",
                "p9[(W>_fE8ek#jvX",
                b_2.c(fragmentManager, fragmentManager),
                R.id.fragment_layout
        );
    }

    @Override
    public void onBackPressed() {
        // While in full screen, Back only restores the window flag and the action bar; both sheets
        // keep their current states.
        if (isFullscreenMode) {
            // Exit fullscreen mode
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed(); // Default behavior if not in fullscreen
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------
    //  FragmentState stuff...

    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {

        /**
         * FragmentStateAdapter creates pages on demand and may destroy and recreate them, so
         * createFragment must build a new fragment on every call.
         */
        public BottomSheetViewPagerClass(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;

            // Each page holds the letters for the question range that labelTab gives the same
            // position; for example page 1 gets 16 letters for questions 17 to 32.
            switch (position) {
                case 1:
                    fragment = BottomSheetFragment2.newInstance("A", "A", "C", "D", "A", "A", "C", "A", "B", "D", "A", "D", "A", "D", "B", "C");
                    break;

                case 2:
                    fragment = BottomSheetFragment3.newInstance("C", "D", "B", "A", "A", "B", "D", "B", "D", "D", "B", "B", "B", "A", "C", "A");
                    break;

                case 3:
                    // Only questions 49 and 50 remain, so the last page takes two letters.
                    fragment = BottomSheetFragment4.newInstance("B", "C");
                    break;

                default:
                    // Position 0, and any position outside 1 to 3, gets the first 16 letters, for
                    // questions 1 to 16.
                    fragment = BottomSheetFragment1.newInstance("A", "C", "B", "D", "B", "C", "C", "C", "D", "B", "D", "B", "D", "C", "C", "D");
                    break;
            }

            // Return the new fragment
            return fragment;
        }

        /**
         * Must agree with the cases in createFragment and labelTab: 4 pages cover 16 + 16 + 16 + 2
         * = 50 questions.
         */
        @Override
        public int getItemCount() {
            // Always return the number of ViewPager2 fragments
            return 4; // 4 fragments
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------

    /**
     * Configure individual tab based on its position.
     *
     * @param tab      The tab to configure.
     * @param position The position of the tab in the TabLayout.
     */
    public static void configureTab(@NonNull TabLayout.Tab tab, int position) {
        // Has the shape of TabLayoutMediator.TabConfigurationStrategy, so onCreate can pass it as
        // a method reference and the mediator calls it for each page.
        labelTab(tab, position);
    }

    /**
     * Set the text label for each tab based on its position.
     *
     * @param tab      The tab to label.
     * @param position The position of the tab.
     */
    private static void labelTab(@NonNull TabLayout.Tab tab, int position) {
        String label = "";
        switch (position) {
            case 0:
                label = "1 - 16";
                break;
            case 1:
                label = "17 - 32";
                break;
            case 2:
                label = "33 - 48";
                break;
            case 3:
                label = "49 - 50";
                break;
            default:
                // A position beyond 3 returns before setText, so the tab keeps its existing text
                // instead of getting an empty label.
                return;
        }
        tab.setText(label);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout_p1);
        // Set before any content is shown, so the window cannot be captured in screenshots or
        // shown on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Get the ActionBar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        // Java assertions are normally disabled at runtime, so a null action bar would fail at
        // setTitle instead.
        assert actionBar != null;
        actionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2016 Paper 1");

        // Show the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /* --------------------- ActionBar ---------------------------- */
        // Set a custom color drawable for the ActionBar
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Perform replacement of pdfView
        replaceWithPaperFragment();

        /* ------------------------------------ BottomSheet -----------------------------------  */

        // Initialize views
        ViewPager2 bottomSheetViewPager = findViewById(R.id.bottomSheetViewPager);
        // The pager's adapter must be set before the mediator further down is attached, which is
        // why the adapter is installed first.
        TabLayout bottomSheetTabLayout = findViewById(R.id.bottomSheetTabLayout);

        // Set up the ViewPager2 adapter
        bottomSheetViewPager.setAdapter(new pdf_Viewer_FMAT_2016_paper_1.BottomSheetViewPagerClass(this));

        // Initialize BottomSheetBehavior
        LinearLayout bottomSheet = findViewById(R.id.bottomSheet);
        // The corrections sheet starts hidden, so only the buttons sheet shows when the activity
        // opens.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // A peek height of 0 makes the collapsed state invisible, which is why the menu and the
        // slide callback treat collapsed like hidden.
        bottomSheetBehavior.setPeekHeight(0);

        /* --------------------BottomSheetButtons -------------*/
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));
        // The close control restores the buttons sheet and hides the corrections, the same pairing
        // as the Corrections item's closing branch.
        LinearLayout buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // Connect the TabLayout with the ViewPager2 and label tabs
        new TabLayoutMediator(bottomSheetTabLayout, bottomSheetViewPager, pdf_Viewer_FMAT_2016_paper_1::configureTab).attach();

        // Listen for state changes in the bottom sheet
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheetView, int newState) {
                // No action needed for state changes
            }

            // slideOffset runs from -1 when hidden through 0 when collapsed to 1 when expanded;
            // exactly 0 means the corrections sheet has settled at its invisible collapsed
            // position, so the buttons sheet is brought back.
            @Override
            public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
                // When the bottom sheet is collapsed
                if (slideOffset == 0) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // Runs last with onAnswersPage still false, so the paper button starts checked.
        highlightButton();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);

        // This activity inflates menu_bar_for_pdf_pages_viewer rather than the p2_and_p3 menu;
        // returning true shows it.
        return true;
    }
}
