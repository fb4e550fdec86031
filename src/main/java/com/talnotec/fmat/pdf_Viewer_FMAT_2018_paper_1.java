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
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2018_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior; // Behaviour for sliding Up Panel containing the answers
    private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
    private MaterialButtonToggleGroup toggleGroup;

    private boolean isFullscreenMode = false; // Keeps track to know is in full screen mode or normal mode
    private boolean onAnswersPage = false;

    @Override
    public void openAnswerFragment() {
        // While the answers are already shown, repeated requests return here.
        if (onAnswersPage) return;
        String fileName = "answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2018.pdf";
        ArrayList<String> mcqFilesPath = a5.b_2.j("");
        String directoryVerifier = "Nb=6]@9S~{mTk:HP";

        FragmentManager fragmentManager = getSupportFragmentManager();
        t0_2.h(fileName, mcqFilesPath, directoryVerifier, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
        onAnswersPage = true;
    }

    // Open paper fragment
    @Override
    public void openPaperFragment() {
        if (!onAnswersPage) return;
        // This file name and verifier pair also appears in replaceWithPaperFragment, and both
        // copies must match.
        final String fileName = "fmat_paper_one_2018.pdf", pdfVerifier = "p:G-B<9z'hP?Dek[";
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(fileName, pdfVerifier, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
        onAnswersPage = false;
    }

    /**
     * There is no guard and no flag change here. Callers other than onCreate must clear
     * onAnswersPage themselves.
     */
    public void replaceWithPaperFragment() {
        final String fileName = "fmat_paper_one_2018.pdf", pdfVerifier = "p:G-B<9z'hP?Dek[";
        FragmentManager fragmentManager = getSupportFragmentManager();
        u0.j(fileName, pdfVerifier, a5.b_2.c(fragmentManager, fragmentManager), R.id.fragment_layout);
    }

    public void highlightButton() {
        // The toggle group is looked up on every call, so this is only valid after setContentView.
        toggleGroup = findViewById(R.id.toggleGroup);
        int checkedId = (onAnswersPage) ? R.id.answerBtn : R.id.paperBtn;
        toggleGroup.check(checkedId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activities_layout_p1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Changing the title in the title bar
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();

        supportActionBar.setTitle("Question");
        getSupportActionBar().setSubtitle("FMAT 2018 Paper 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Customizing the action bar at the top of the viewing page
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#456a93"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // onAnswersPage is still false here, so openPaperFragment would return early.
        // replaceWithPaperFragment loads the paper regardless.
        replaceWithPaperFragment();

        // Setting up the bottom sheet containing the answers
        ViewPager2 viewPager2 = findViewById(R.id.bottomSheetViewPager);
        TabLayout tabLayout = findViewById(R.id.bottomSheetTabLayout);
        viewPager2.setAdapter(new BottomSheetViewPagerClass(this));

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        // The answer panel starts hidden, so the question paper is seen first.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN); // Making the answer panel invisible
        bottomSheetBehavior.setPeekHeight(0);

        bottomSheetButtonsBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetButtons));

        LinearLayout buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing mirrors the Corrections toggle: the buttons sheet is expanded and
                // the answer sheet hidden.
                bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2,
                (tab, position) -> pdf_Viewer_FMAT_2018_paper_1.configureTab(tab, position));
        tabLayoutMediator.attach();

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (slideOffset == 0) { // The user has swiped the sheet down, so bring back the buttons sheet
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // Runs last so the toggle reflects onAnswersPage after the first paper load.
        highlightButton();
    } // END OF ON_CREATE

    //TOP RIGHT ACTION BAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Quit this activity and return to the main screen
            case android.R.id.home:
                finish();
                return true;

            // Enter into full screen mode
            case R.id.Enter_Full_Screen:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                isFullscreenMode = true;

                // Only show the buttons sheet if the answer panel is not open
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN
                        || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return true;

            case R.id.Corrections:
                // The answer sheet is open when it is neither hidden nor collapsed. If it
                // is open, it is hidden and the buttons sheet returns. Otherwise it opens and the
                // buttons sheet is hidden. Both sheets always switch together so that only one is
                // up.
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN &&
                        bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                highlightButton();
                return true;

            case R.id.SwapQ_and_A:
                if (onAnswersPage) {
                    replaceWithPaperFragment();
                    onAnswersPage = false;
                } else {
                    openAnswerFragment();
                }

                highlightButton();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Getting out of the full screen mode and returning to the normal mode
        if (isFullscreenMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        } else super.onBackPressed();
    }

    // Appending this instance of a Fragment to the View Pager, so indicate it in the adapter
    public static class BottomSheetViewPagerClass extends FragmentStateAdapter {
        public BottomSheetViewPagerClass(FragmentActivity activity) {
            super(activity);
        }

        @Override // Place each new fragment here associating with the viewPagers positioning
        public Fragment createFragment(int position) {
            // Position 0, and any position outside 1 to 3, falls to the default page. The pages
            // hold 16, 16, 16 and 2 answers, which matches the tab titles from "1 - 16" to "49 -
            // 50" for 50 questions.
            switch(position) {
                case 1:
                    return BottomSheetFragment2.newInstance("A","B","D","B","D","A","A",
                            "C","C","A","B","A","C","B","A","D");
                case 2:
                    return BottomSheetFragment3.newInstance("D","A","A","D","B","C","B","D","C","B",
                            "A ","B","B","A","D","C");
                case 3:
                    return BottomSheetFragment4.newInstance("D","-");
                default:
                    return BottomSheetFragment1.newInstance("C","A","C","C","A","A","C",
                            "A","C","A","-","A","B","B","C","D");
            }
        }
        @Override
        public int getItemCount() {
            // This must match the pages in createFragment and the titles in setTabTitle, so
            // positions run from 0 to 3.
            return 4; // Number of pages in the answer panel, slidable
        }
    }

    public static void configureTab(TabLayout.Tab tab, int position) {
        setTabTitle(tab, position);
    }

    private static void setTabTitle(TabLayout.Tab tab, int position) {
        // A position above 3 gets no title, so any added page needs a case here.
        switch (position) {
            case 0:
                tab.setText("1 - 16");
                break;
            case 1:
                tab.setText("17 - 32");
                break;
            case 2:
                tab.setText("33 - 48");
                break;
            case 3:
                tab.setText("49 - 50");
                break;
        }
    }

    // Processing gridView MCQ question selection
    @Override
    public void openMcqAnswer() {
        // Same pairing as the Corrections toggle: the buttons sheet is hidden and the answer sheet
        // expanded.
        highlightButton();
        bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
