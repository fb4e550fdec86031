/*
 * Shows a protected question PDF in a fragment container and lets the user swap it for the answer
 * PDF, open a tabbed bottom sheet of 50 answer letters, go fullscreen and see a first-use tooltip.
 * The onAnswersPage flag records which document fills R.id.fragment_layout; each swap path updates
 * it before highlightButton syncs the paper/answer toggle. Two bottom sheets take turns: opening
 * the answers sheet hides the buttons sheet, and closing it or sliding it down to its collapsed
 * point brings the buttons sheet back. A SharedPreferences counter limits the tooltip to three
 * showings.
 */
package com.talnotec.fmat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class pdf_Viewer_FMAT_2012_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    private boolean isFullscreenMode = false;
    /**
     * True while the answer PDF fills the fragment container; starts false because onCreate loads
     * the question paper first.
     */
    private boolean onAnswersPage = false;
    /**
     * Cache of the stored tooltip count, refreshed from SharedPreferences by both tooltip helpers.
     */
    int count;
    /**
     * position and align are handed unchanged to ToolTip.Builder, and nothing in this class
     * changes them from 0.
     */
    int position = 0;
    int align = 0;
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    ToolTipsManager toolTipsManager;
    /**
     * Assigned only in highlightButton, which onCreate calls before adding the tooltip listener
     * that reads it.
     */
    private MaterialButtonToggleGroup toggleGroup;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout_free);
        // FLAG_SECURE makes the system treat the window content as secure, blocking screenshots
        // and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        toolTipsManager = new ToolTipsManager();

        // requireNonNull throws at once if the theme provides no action bar; the later
        // getSupportActionBar calls rely on this check.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2012 Paper 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);


        // Also sets onAnswersPage to false, the starting state that highlightButton reads further
        // down.
        replaceWithPaperFragment();
        ViewPager2 viewPager = findViewById(R.id.bottomSheetViewPager);

        TabLayout tabLayout = findViewById(R.id.bottomSheetTabLayout);
        // Create an adapter for the TabLayout and ViewPager2
        FragmentStateAdapter adapter = new BottomSheetViewPagerClass(this);

        // Set the adapter to the ViewPager2
        viewPager.setAdapter(adapter);

        // With a peek height of 0 the collapsed position shows nothing, just like hidden, which is
        // why the menu code treats STATE_HIDDEN and STATE_COLLAPSED alike.
        LinearLayout bottomSheet = findViewById(R.id.bottomSheet);
        // Initialize the BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Hide the bottom sheet
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Set the peek height of the bottom sheet
        bottomSheetBehavior.setPeekHeight(0);
        LinearLayout bottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);
        // Wire the views that open and close the bottom sheet
        View mcq = findViewById(R.id.mcq);
        LinearLayout buttonClose = findViewById(R.id.buttonClose);
        mcq.setOnClickListener(view -> onMcqClick(view));
        buttonClose.setOnClickListener(view -> {
            // Reverse of openMcqAnswer: the buttons sheet returns and the answers sheet goes away.
            bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });

        com.google.android.material.tabs.TabLayoutMediator mediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            setTabTitle(tab, position);
        });
        // attach() needs the adapter already set on the pager; it then asks setTabTitle for one
        // title per page, four in all.
        mediator.attach();


        // Show the buttons sheet again once the bottom sheet reaches its collapsed position
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Offsets run from -1 when hidden through 0 at the collapsed point to 1 when
                // expanded, and only an exact 0.0f matches here.
                if (slideOffset == 0.0f) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // Also assigns toggleGroup, which the layout listener below needs as its anchor, so this
        // call must stay ahead of it.
        highlightButton();
        if (shouldShowTooltip()) {
            // Waits for a layout pass so the anchor view has its size and position before the
            // tooltip is placed; each showing adds one to the stored count.
            toggleGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the listener to prevent multiple calls
                    toggleGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Show the tooltip
                    showTooltip();
                    // Increment the counter in SharedPreferences
                    incrementTooltipCount();
                }
            });
        }
    }//onCreate


    /**
     * Feeds the answer pager in the bottom sheet: pages 0 to 2 get 16 letters each and page 3 gets
     * 2, matching the ranges from setTabTitle, questions 1 to 50.
     */
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {
        public BottomSheetViewPagerClass(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            return 4;
        }

        @NonNull

        @Override
        public Fragment createFragment(int position) {
            // Page 1 carries "-" in its eleventh slot, question 27, passed through like any
            // letter; only positions outside 0 to 3 reach the default, which rebuilds page 0.
            switch (position) {
//                Answer page1
                case 0:
                    // Pass the answers as arguments to the fragment
                    return BottomSheetFragment1.newInstance("C"
                            , "A", "D", "C", "B", "A", "C", "D", "C", "A", "A", "D", "C", "A", "B", "B");
//                Answer page2
                case 1:
                    // Pass the answers as arguments to the fragment
                    return BottomSheetFragment2.newInstance("A"
                            , "C", "D", "B", "C", "C", "B", "D", "C", "C", "-", "B", "A", "A", "C", "C");
//                Answer page3
                case 2:
                    // Pass the answers as arguments to the fragment
                    return BottomSheetFragment3.newInstance("C"
                            , "D", "D", "B", "C", "C", "D", "D", "C", "B", "B", "A", "C", "B", "A", "D");
//                Answer page4
                case 3:
                    // Pass the answers as arguments to the fragment
                    return BottomSheetFragment4.newInstance("D", "C");

                default:
                    // Pass the answers as arguments to the fragment
                    return BottomSheetFragment1.newInstance("C"
                            , "A", "D", "C", "B", "A", "C", "D", "C", "A", "A", "D", "C", "A", "B", "B");
            }
        }

    }

    @Override
    public void openAnswerFragment() {
        // The guard skips reloading when the answers are already shown, and the flag changes
        // before highlightButton so the toggle reads the new state.
        if (!onAnswersPage) {
            ArrayList colors = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();
            String pdfUrl = "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2012.pdf";
            String password = "nxYb9T5]vPLrkSyZ";
            t0_2.h(pdfUrl, colors, password, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = true;
            highlightButton();
        }
    }

    @Override
    public void openPaperFragment() {
        if (onAnswersPage) { // Check if not already on the paper page
            FragmentManager fragmentManager = getSupportFragmentManager();
            u0.j("fmat_paper_one_2012.pdf",
                    "vc]xpS!{hygN2R3Y", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = false; // Update the state variable
            highlightButton();
        }
    }

    /**
     * Loads the question paper whatever the flag says and leaves the toggle alone; onCreate and
     * the swap menu item call highlightButton after it.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j("fmat_paper_one_2012.pdf",
                "vc]xpS!{hygN2R3Y", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
        onAnswersPage = false; // Update the state variable
    }

    public void highlightButton() {
        // Looked up again on each call, which is also what fills the toggleGroup field.
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage) {
            // Highlight the answer button
            toggleGroup.check(R.id.answerBtn);
        } else {
            // Highlight the paper button
            toggleGroup.check(R.id.paperBtn);
        }
    }

    public void showTooltip() {
        // Anchored on the toggle group inside R.id.root, using the position and align fields, both
        // 0, and a blue background.
        ToolTip.Builder builder = new ToolTip.Builder(this, findViewById(R.id.toggleGroup), findViewById(R.id.root), position);
        builder.align = align;
        builder.backgroundColor = Color.BLUE;
        toolTipsManager.show(new ToolTip(builder));
    }

    private void incrementTooltipCount() {
        // Re-reads the stored count instead of trusting the field, then saves count + 1
        // asynchronously with apply().
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        count = prefs.getInt(TOOLTIP_COUNT_KEY, 0);
        prefs.edit().putInt(TOOLTIP_COUNT_KEY, count + 1).apply();
    }

    /**
     * A missing key reads as 0, so a first run shows the tip; a stored 2 still shows it and
     * becomes 3, after which this check fails.
     */
    private boolean shouldShowTooltip() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        count = prefs.getInt(TOOLTIP_COUNT_KEY, 0);
        return count < 3;
    }

    private static final String PREFS_NAME = "TooltipsPrefs";
    private static final String TOOLTIP_COUNT_KEY = "TooltipCount";

    public void onTipDismissed(View view, int anchorViewId, boolean byUser) {
        Toast.makeText(getApplicationContext(), "Dismissed", Toast.LENGTH_SHORT).show();
    }


    /**
     * Labels each answer tab with its question range; a position other than 0 to 3 returns early
     * and leaves the tab text unset.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        String title = "";
        switch (position) {
            case 0:
                title = "1 - 16";
                break;
            case 1:
                title = "17 - 32";
                break;
            case 2:
                title = "33 - 48";
                break;
            case 3:
                title = "49 - 50";
                break;
            default:
                return;
        }
        tab.setText(title);
    }


    /**
     * Reached from the mcq view and from the Correction menu item.
     */
    @Override
    public void openMcqAnswer() {
        highlightButton();
        // Hides the buttons sheet before expanding the answers sheet, so only one of the two shows
        // at a time.
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bar_for_p1_free, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.Enter_Full_Screen:
                // Handle the full screen option
                // Enter fullscreen mode
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // Bottom sheet hidden or collapsed: expand the buttons sheet
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                isFullscreenMode = true;
                return true;
            // Works as a toggle: a hidden or collapsed answers sheet is opened and any tooltips
            // close; otherwise the answers sheet hides and the buttons sheet comes back.
            case R.id.Correction:
                // Handle the Open correction option
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    openMcqAnswer();
                    toolTipsManager.dismissAll();
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                highlightButton();
                return true;
            // When the paper is showing, loads the answers the same way as openAnswerFragment;
            // otherwise reloads the paper. highlightButton then runs with the updated flag.
            case R.id.SwapQ_and_A:
                // Handle the switch question and answer option
                if (!onAnswersPage) {
                    ArrayList colors = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    String pdfUrl = "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2012.pdf";
                    String password = "nxYb9T5]vPLrkSyZ";
                    t0_2.h(pdfUrl, colors, password, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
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

    @Override
    public void onBackPressed() {
        // The first Back press leaves fullscreen and restores the action bar; only a press outside
        // fullscreen reaches the default back handling.
        if (isFullscreenMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Also closes open tooltips, as the Correction menu item does.
     */
    private void onMcqClick(View view) {
        openMcqAnswer();
        toolTipsManager.dismissAll();
    }
}
