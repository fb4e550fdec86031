/*
 * Shows the 2022 Paper 1 question PDF with a swap to its answer PDF. A second bottom sheet holds a
 * four-tab ViewPager2 whose fragments list the multiple-choice key for items 1 to 50. The two
 * BottomSheetBehavior instances alternate: opening the key hides the sheet of buttons and expands
 * the answer sheet, while closing it, or the answer sheet sliding to offset 0, brings the buttons
 * back. The menu handler, the listener callbacks and highlightButton share onAnswersPage. A launch
 * counter in SharedPreferences limits the tooltip on the toggle group to the first three launches,
 * and the tooltip is shown only once the group has been laid out.
 */
package com.talnotec.fmat;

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

import a5.b_2;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2022_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    private boolean isFullscreenMode = false;
    /**
     * Sheet of toggle buttons; kept expanded except while the answer-key sheet is open.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    /**
     * Answer-key sheet holding the tab pager; starts hidden with a peek height of 0.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private boolean onAnswersPage = false;
    private MaterialButtonToggleGroup toggleGroup;
    /**
     * Created in onCreate before anything can show or dismiss a tooltip.
     */
    ToolTipsManager toolTipsManager;

    /**
     * Holds the last value read from preferences; the stored value is what decides whether the
     * tooltip shows.
     */
    int count;
    /**
     * position and align are passed unchanged to ToolTip.Builder; both stay 0 because nothing here
     * reassigns them.
     */
    int position = 0;
    int align = 0;

    /**
     * Besides checking the button that matches onAnswersPage, this assigns toggleGroup, which
     * onCreate later uses to attach the layout listener.
     */
    public void highlightButton(){
        toggleGroup = findViewById(R.id.toggleGroup);
        if (!onAnswersPage) {
            toggleGroup.check(R.id.paperBtn);
        } else {
            toggleGroup.check(R.id.answerBtn);
        }
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.Correction) {

            // Works as a toggle. Any state other than hidden or collapsed (expanded, dragging,
            // settling, half-expanded) hides the key and restores the buttons. Hidden or collapsed
            // opens the key and dismisses any tooltips.
            int state = bottomSheetBehavior.getState();
            if (state != BottomSheetBehavior.STATE_HIDDEN && state != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                openMcqAnswer();
                toolTipsManager.dismissAll();
            }
            highlightButton();
            return true;
        }else if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        else if (itemId == R.id.SwapQ_and_A) {
            // The current flag decides the direction: false loads the answer PDF, true reloads the
            // paper.
            if (!onAnswersPage) {//Paper -> Answers
                ArrayList<String> answerChoices3to47 = b_2.j("");
                FragmentManager fragmentManager = getSupportFragmentManager();

                // Same answer asset, list and string as openAnswerFragment.
                t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2022.pdf",
                        answerChoices3to47,
                        "dzS.(M{q]c75y};F",
                        b_2.c(fragmentManager, fragmentManager),R.id.fragment_layout);

                onAnswersPage = true;
            } else {//Answers -> Paper
                // replaceWithPaperFragment already clears the flag here, so the next line only
                // repeats it.
                replaceWithPaperFragment();
                onAnswersPage = false;
            }

            // Update the selected button state
            highlightButton();

            return true;
        }
        //full screen

        else if (itemId == R.id.Enter_Full_Screen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            // The buttons are expanded only when the key sheet is closed, so an open key sheet
            // stays as it is instead of having the buttons expanded alongside it.
            int state = bottomSheetBehavior.getState();
            if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            isFullscreenMode = true;
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void openAnswerFragment() {
        if (!onAnswersPage) {
            ArrayList<String> answerChoices3to47 = b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();

            t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2022.pdf",
                    answerChoices3to47,
                    "dzS.(M{q]c75y};F",
                    b_2.c(fragmentManager, fragmentManager),R.id.fragment_layout);

            onAnswersPage = true;
        }
    }

    @Override
    public void openPaperFragment() {
        // Acts only when answers are showing; otherwise the paper is already loaded.
        if (onAnswersPage) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            u0.j("fmat_paper_one_2022.pdf",
                    "hT@RM!pUB9m/]X2d",
                    b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);

            onAnswersPage = false;
        }
    }

    /**
     * Loads the paper and clears onAnswersPage, so the first call from onCreate also sets the
     * starting state.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        u0.j("fmat_paper_one_2022.pdf",
                "hT@RM!pUB9m/]X2d",
                b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
        onAnswersPage = false;
    }

    @Override
    public void openMcqAnswer() {
        highlightButton();
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Anchors a blue tooltip to the toggle group inside R.id.root. It needs the group measured,
     * which is why onCreate calls it from a global-layout listener.
     */
    public void showTooltip() {

        ToolTip.Builder builder = new ToolTip.Builder(
                this,
                findViewById(R.id.toggleGroup),
                findViewById(R.id.root),
                position
        );
        builder.align = align;
        builder.backgroundColor = Color.BLUE;

        toolTipsManager.show(new ToolTip(builder));

    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves full screen; a later press runs the default handling,
        // which finishes the activity.
        if (isFullscreenMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();  // Default back button behavior
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout_free);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        toolTipsManager = new ToolTipsManager();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2022 Paper 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ColorDrawable top_background = new ColorDrawable(Color.parseColor("#456a93"));  // Hex color
        getSupportActionBar().setBackgroundDrawable(top_background);

        // Loads the paper before the sheets are set up; onAnswersPage is false afterwards.
        replaceWithPaperFragment();

        ViewPager2 viewPager2 = findViewById(R.id.bottomSheetViewPager);
        TabLayout tabLayout = findViewById(R.id.bottomSheetTabLayout);
        // The adapter is tied to this activity and builds one fragment per tab on demand.
        BottomSheetViewPagerClass bottomSheetViewPagerClass = new BottomSheetViewPagerClass(this);
        viewPager2.setAdapter(bottomSheetViewPagerClass);

        LinearLayout linearLayout = findViewById(R.id.bottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayout);
        // Hidden with zero peek height, so the key sheet shows no strip until it is opened.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(0);

        LinearLayout linearLayout2 = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(linearLayout2);

        View mcqButton = findViewById(R.id.mcq);
        // The mcq button opens the key; the close button inside the sheet reverses it.
        mcqButton.setOnClickListener(v -> showMcqAnswer(v));
        View closeButton = findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(v -> closeBottomSheet(v));

        // The mediator calls setTabTitle for each of the adapter's four positions. attach requires
        // the adapter to be set first, which happens above.
        com.google.android.material.tabs.TabLayoutMediator tabLayoutMediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            // Set the custom text
            setTabTitle(tab, position);
        });
        tabLayoutMediator.attach();

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset is 0 at the collapsed position, which with peek height 0 is the
                // bottom edge. When the key sheet reports that exact offset, the buttons are
                // expanded again.
                if (slideOffset == 0)
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Must run before the listener below, because it assigns the toggleGroup field that
        // listener uses.
        highlightButton();
        // Example: with a stored count of 2 the tooltip shows and the count becomes 3; on the next
        // launch 3 < 3 fails and it is not shown again.
        if (shouldShowTooltip()) {
            toggleGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the listener to avoid multiple callbacks
                    toggleGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Show tooltips now that the view is laid out
                    showTooltip();
                    // The count rises only when a tooltip was actually shown, so launches without
                    // one do not use up the three.
                    incrementTooltipCount();
                }
            });
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // This activity uses its own menu layout rather than the one shared by the paper 2 and 3
        // viewers.
        inflater.inflate(R.menu.menu_bar_for_p1_free, menu);
        return true;
    }
    /**
     * Opens the key and clears any tooltip still on screen, the same effect as the Correction item
     * when the key is closed.
     */
    private void showMcqAnswer(View view) {
        // Show the bottom sheet
        openMcqAnswer();
        toolTipsManager.dismissAll();
    }

    /**
     * Reverse of openMcqAnswer: the buttons come back and the key sheet hides.
     */
    private void closeBottomSheet(View view) {
        // Hide the bottom sheet
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Labels match the item ranges each adapter page is built with; a position outside 0 to 3
     * leaves the tab text unset.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText("1 - 16");  // Your custom title
                break;
            case 1:
                tab.setText("17 - 32");  // Your custom title
                break;
            case 2:
                tab.setText("33 - 48");  // Your custom title
                break;
            case 3:
                tab.setText("49 - 50");  // Your custom title
                break;
        }
    }

    /**
     * Pager adapter for the key sheet: four pages, each a fragment built from the answer strings
     * for its item range.
     */
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {

        public BottomSheetViewPagerClass(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 and any unexpected position fall to default, which builds the first
            // range, items 1 to 16.
            switch (position) {
                case 1:
                    // Each string is the key for one item, in item order, so any edit must keep
                    // the count and order in step with the tab label.
                    return BottomSheetFragment2.newInstance(
                            "B", "D", "C", "-", "A", "A", "C", "C", "D",  // from item 17 to 25
                            "A", "C", "A", "B", "-", "A", "D"             // from item 26 to 32
                    );
                case 2:
                    return BottomSheetFragment3.newInstance(
                            "D", "A", "A", "B", "B", "A", "B", "D",       // from item 33 to 40
                            "C", "C", "A", "A", "A", "B", "A", "A"        // from item 41 to 48
                    );
                case 3:
                    return BottomSheetFragment4.newInstance(
                            "-", "D"                                      // from item 49 to 50
                    );
                default:
                    return BottomSheetFragment1.newInstance(
                            "B", "-", "D", "B", "A", "C", "C", "C", "D",  // from item 1 to 9
                            "A", "A", "A", "B", "D", "C", "C"             // from item 10 to 16
                    );
            }
        }

        @Override
        public int getItemCount() {
            // Must stay equal to the number of cases handled in setTabTitle and createFragment.
            return 4;
        }
    }



    //for tooltips
    private static final String PREFS_NAME = "TooltipsPrefs2";
    /**
     * PREFS_NAME and this key together locate the stored launch count; changing either starts the
     * count again from 0.
     */
    private static final String TOOLTIP_COUNT_KEY = "TooltipCount2";
    /**
     * Read-modify-write committed with apply, which updates the in-memory preferences at once and
     * writes to disk in the background, so a later read in the same process sees the new count.
     */
    private void incrementTooltipCount() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        count = preferences.getInt(TOOLTIP_COUNT_KEY, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TOOLTIP_COUNT_KEY, count + 1);
        editor.apply();
    }

    /**
     * A missing key defaults to 0, so the tooltip shows on a first launch.
     */
    private boolean shouldShowTooltip() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        count = preferences.getInt(TOOLTIP_COUNT_KEY, 0);
        return count < 3; // Show only for the first 3 uses
    }
}
