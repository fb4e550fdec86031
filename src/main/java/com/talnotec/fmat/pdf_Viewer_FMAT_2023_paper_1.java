/*
 * Shows the 2023 Paper 1 question paper in the fragment_layout container and lets the user swap to
 * the answers, go full screen and open a tabbed bottom sheet of multiple-choice values. One flag,
 * onAnswersPage, records which content is showing; each swap path sets it, and highlightButton
 * reads it to check the matching toggle button. Two bottom sheets trade places: the buttons sheet
 * is expanded when the corrections sheet is hidden, and the reverse. onCreate must run first,
 * because the menu handler, openMcqAnswer and the listeners all use the two behaviour fields it
 * assigns.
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2023_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener {
    /**
     * Behaviour of the corrections sheet that holds the tabbed ViewPager2; onCreate starts it
     * hidden with zero peek height.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Behaviour of the buttons sheet, which is expanded again whenever the corrections sheet is
     * closed.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;

    /**
     * Set by the full-screen menu item and cleared by onBackPressed, so the first back press after
     * entering full screen restores the window instead of leaving the activity.
     */
    private boolean isFullscreenMode = false;
    private boolean onAnswersPage = false;
    private MaterialButtonToggleGroup toggleGroup;

    /**
     * Looks the toggle group up on every call; callers invoke it after changing onAnswersPage so
     * the checked button follows the flag.
     */
    public void highlightButton(){
        //set the button to highlight depending on what current page you are on
        toggleGroup = findViewById(R.id.toggleGroup);
        toggleGroup.check(onAnswersPage? R.id.answerBtn : R.id.paperBtn);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();

                // The buttons sheet is expanded only when the corrections sheet is hidden or
                // collapsed, so an open corrections sheet is not covered by it.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

                isFullscreenMode = true;
                break;

            case R.id.Corrections:
                // Hidden or collapsed means the corrections sheet is closed, so it is opened and
                // the buttons sheet hidden; any other state, such as expanded, dragging or
                // settling, closes it and brings the buttons back.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                highlightButton();//for toggle buttons
                break;

            case R.id.SwapQ_and_A:
                // From the paper, the answer path, a fixed string, the list from a5.b_2.j and the
                // container id go to t0_2.h; from the answers, the paper is reloaded. The flag is
                // flipped after the call in both branches.
                if (!onAnswersPage) {
                    ArrayList listOfPermission = a5.b_2.j("");
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2023.pdf", listOfPermission,
                            "Exp>Vbk.8A#9Ty}2", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
                    onAnswersPage = true;
                } else {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                }
                highlightButton();//for toggle buttons
                break;

            // Items not handled above take the superclass result; handled ones fall out of the
            // switch and return true.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void openAnswerFragment() {
        // The guard makes repeated calls while the answers are showing do nothing, so the flag and
        // the content stay in step.
        if (!onAnswersPage) {//only if dont already open
            ArrayList listOfPermission = a5.b_2.j("");
            FragmentManager fragmentManager = getSupportFragmentManager();

            //start fragment
            t0_2.h("answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2023.pdf", listOfPermission,
                    "Exp>Vbk.8A#9Ty}2", a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
            onAnswersPage = true;
        }
    }

    @Override
    public void openPaperFragment() {
        // Uses the same arguments as replaceWithPaperFragment but, unlike it, also clears the
        // flag, and only when the answers are showing.
        if (onAnswersPage) {
            FragmentManager fm = getSupportFragmentManager();

            u0.j("fmat_paper_one_2023.pdf", "X?*EbGpj4.(#e5-%", a5.b_2.c(fm, fm), R.id.fragment_layout);
            onAnswersPage = false;
        }
    }

    @Override
    public void openMcqAnswer() {
        //after choose answer
        highlightButton();//for toggle buttons
        // Sets the same pair of sheet states as the Corrections item does when it opens the
        // corrections sheet.
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Leaves onAnswersPage unchanged, so each caller sets the flag itself; onCreate relies on its
     * initial false.
     */
    public void replaceWithPaperFragment() {
        FragmentManager fm = getSupportFragmentManager();

        u0.j("fmat_paper_one_2023.pdf", "X?*EbGpj4.(#e5-%", a5.b_2.c(fm, fm), R.id.fragment_layout);
    }

    /**
     * Supplies the four pages shown by the ViewPager2 inside the corrections sheet.
     */
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {

        public BottomSheetViewPagerClass(@NonNull FragmentActivity fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // Positions 1 to 3 are matched here; position 0, and any other value, falls through to
            // BottomSheetFragment1.
            switch (position) {
                case 1:
                    // Each full page gets sixteen values, one per question number in its tab
                    // title; position 1, titled "17 - 32", gets these sixteen.
                    return BottomSheetFragment2.newInstance("D", "B", "C", "D", "B", "A", "B", "B", "D", "A", "A", "D", "C", "D", "B", "C");
                case 2:
                    return BottomSheetFragment3.newInstance("D", "B", "A", "D", "D", "C", "A", "D", "A", "B", "C", "C", "B", "D", "A", "A");
                case 3:
                    // The last page gets two values, matching its tab title "49 - 50".
                    return BottomSheetFragment4.newInstance("-", "D");
            }
            return BottomSheetFragment1.newInstance("A", "B", "B", "C", "B", "B", "C", "D", "C", "A", "D", "A", "B", "D", "C", "A");
        }

        @Override
        public int getItemCount() {
            // Must agree with createFragment and configureTab; a larger count would add pages
            // built by BottomSheetFragment1 and tabs left without a title.
            return 4; // number of bottom sheet pages
        }
    }

    @Override
    public void onBackPressed() {//back press leaves full screen mode first
        if(isFullscreenMode){ //check if in full-screen mode
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Maps positions 0 to 3 to question ranges; any other position returns early and leaves the
     * tab without text.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
        String title;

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

        tab.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout_p1);//sets the layout to the correct one

        //remove any screenshot possibility
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //set action bar name and cause back button to appear with title
        androidx.appcompat.app.ActionBar supportBar;
        supportBar = getSupportActionBar(); //so no instance of not found - needs help of this supportBar to get name as local cannot get easily
        assert supportBar != null; //ensures you do have an action bar to write too - should never be null...
        supportBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2023 Paper 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);//can see logo again at top


        ColorDrawable colorCode = new ColorDrawable(Color.parseColor("#456a93"));//changes the colour of the action bar
        getSupportActionBar().setBackgroundDrawable(colorCode);

        // The paper is placed before the sheets are set up, matching onAnswersPage starting false.
        replaceWithPaperFragment();

        BottomSheetViewPagerClass BottomSheetViewPagerClass = new BottomSheetViewPagerClass(this);

        ViewPager2 viewPager = findViewById(R.id.bottomSheetViewPager);
        TabLayout tabLayout = findViewById(R.id.bottomSheetTabLayout);

        viewPager.setAdapter(BottomSheetViewPagerClass);

        LinearLayout bottomSheet = findViewById(R.id.bottomSheet);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // With zero peek height, the collapsed state shows nothing, so the sheet stays out of view
        // until expanded.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(0);

        LinearLayout bottomSheetButtons = findViewById(R.id.bottomSheetButtons);
        bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);

        //close button click event listener
        LinearLayout buttonClose = findViewById(R.id.buttonClose);
        // The close button reverses the opening step: buttons sheet expanded, corrections sheet
        // hidden.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // Attaching the mediator creates one tab per adapter page and titles each through
        // configureTab.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position)).attach();

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // You can handle state changes if needed
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // the sliding offset. -1 when hidden and 1 when expanded
                if (slideOffset == 0) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // The flag is still false here, so the paper button is checked.
        highlightButton();//for toggle buttons
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);
        return true;
    }
}
