/*
 * Shows the 2020 paper 1 PDF and lets the user swap it for its answers PDF, tracking the choice in
 * onAnswersPage. This paper also has a second bottom sheet: a ViewPager2 of four tabbed
 * multiple-choice answer-key pages. That sheet takes turns with the buttons sheet, so opening it
 * (from the Corrections menu item or the openMcqAnswer callback) hides the buttons. Closing it by
 * the close button, or dragging it to offset 0, brings the buttons back. onCreate must build the
 * pager, tabs and both sheet behaviours before any menu item or callback uses them.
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class  pdf_Viewer_FMAT_2020_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    private boolean isFullscreenMode = false;
    private MaterialButtonToggleGroup toggleGroup;
    private boolean onAnswersPage = false;
    public void highlightButton(){
        toggleGroup = findViewById(R.id.toggleGroup);
        if (onAnswersPage){toggleGroup.check(R.id.answerBtn);}
        else {toggleGroup.check(R.id.paperBtn);}
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle back button press
                finish(); // Finish the activity, which removes it from the stack
                return true;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();

                // The buttons sheet is expanded only when the answers sheet is collapsed or
                // hidden, so entering fullscreen does not bring the buttons up over an open answer
                // key.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                isFullscreenMode = true;
                return true;
            case R.id.SwapQ_and_A:
                if (!onAnswersPage){
                    ArrayList bundleData = a5.b_2.j("");
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2020.pdf", bundleData, "qk7rVR-&BxZ}%#4z",
                            a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();
                return true;
            // Toggles between the two sheets. If the answers sheet is collapsed or hidden, it is
            // shown and the buttons are hidden. Any other state, such as expanded, dragging or
            // settling, takes the else branch, which hides the answers and restores the buttons.
            case R.id.Corrections:
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                highlightButton();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does the same as the opening branch of Corrections, but unconditionally, so it reopens the
     * answer key even if it is already expanded.
     */
    @Override
    public void openMcqAnswer() {
        highlightButton();
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void openAnswerFragment() {
        if (!onAnswersPage) {
            ArrayList bundleData = a5.b_2.j("");
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2020.pdf", bundleData, "qk7rVR-&BxZ}%#4z",
                    a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    @Override
    public void openPaperFragment() {
        if (onAnswersPage){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            u0.j("fmat_paper_one_2020.pdf", "b#YgRh5d-q4L~9k<",
                    a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }
    public void replaceWithPaperFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        u0.j("fmat_paper_one_2020.pdf", "b#YgRh5d-q4L~9k<",
                a5.b_2.c(supportFragmentManager, supportFragmentManager), R.id.fragment_layout);
    }

    /**
     * Public entry point used by the TabLayoutMediator lambda in onCreate; it delegates to
     * setTabTitle.
     */
    public static void configureTabTitle(TabLayout.Tab tab, int position){
        setTabTitle(tab, position);
    }
    /**
     * The four labels cover 16 + 16 + 16 + 2 = 50 questions and match the adapter's four pages. A
     * position outside 0 to 3 leaves the tab without text.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position){
        if (position == 0){
            tab.setText("1 - 16");
        } else if (position == 1){
            tab.setText("17 - 32");
        } else if (position == 2){
            tab.setText("33 - 48");
        } else if (position == 3){
            tab.setText("49 - 50");
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullscreenMode){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Controls the answer-key sheet; it starts hidden with a peek height of 0.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Controls the sheet holding the paper and answer toggles; it is expanded whenever the answer
     * key closes.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    /**
     * Pager adapter for the answer key. getItemCount returning 4 must agree with the four titles
     * in setTabTitle.
     */
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {
        public BottomSheetViewPagerClass(FragmentActivity fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public Fragment createFragment(int position){
            if (position==1){
                return BottomSheetFragment2.newInstance("C", "D", "D", "C", "B", "A", "A", "B", "C", "C", "D", "B", "A", "D", "B", "A");
            } else if (position==2){
                return BottomSheetFragment3.newInstance("B", "C", "B", "B", "B", "B", "B", "B", "A", "B", "C", "C", "A", "A", "D", "C");
            } else if (position==3){
                return BottomSheetFragment4.newInstance("B", "A");
            } else {
                return BottomSheetFragment1.newInstance("C", "C", "A", "C", "C", "A", "B", "A", "B", "D", "C", "A", "C", "A", "C", "D");
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Change the layout to one that contains a FrameLayout ( Good for Replacing Fragments )
        setContentView(R.layout.pdfviewer_activities_layout_p1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Add the back button onto the App Bar
        getSupportActionBar().setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2020 Paper 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Replace the FrameLayout
        replaceWithPaperFragment();


        // The pager and tab layout live inside the answer-key sheet and are wired together by the
        // mediator further down.
        ViewPager2 pager = findViewById(R.id.bottomSheetViewPager);
        TabLayout tabLayout = findViewById(R.id.bottomSheetTabLayout);
        BottomSheetViewPagerClass pagerAdapter = new BottomSheetViewPagerClass(this);
        pager.setAdapter(pagerAdapter);

        LinearLayout layoutBottomSheet = findViewById(R.id.bottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // Hidden with a peek height of 0, so even in its collapsed state the sheet shows nothing
        // until Corrections or openMcqAnswer expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(0);

        //Putting in place the mechanism to slide the sheet, distast but works to an extent
        LinearLayout layoutBottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(layoutBottomSheetButtons);

        // The close button reverses Corrections: buttons come back and the answer key is hidden.
        LinearLayout buttonsClose = findViewById(R.id.buttonClose);
        buttonsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        //Configuring Tab Layout with View Pager
        com.google.android.material.tabs.TabLayoutMediator mediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, pager, (TabLayout.Tab tab, int position) -> configureTabTitle(tab, position));
        mediator.attach();

        //Adding/Removing the Buttons at the bottom so you do not exit to full screen or leave full screen
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {}
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (slideOffset == 0f) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // Runs after the paper is loaded, with onAnswersPage still false, so paperBtn is checked.
        highlightButton();
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu){
        // This menu differs from the one used by papers 2 and 3 and carries the Corrections item
        // handled above.
        this.getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);
        return true;
    }
}
