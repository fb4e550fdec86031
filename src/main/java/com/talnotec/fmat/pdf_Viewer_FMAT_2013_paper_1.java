/*
 * Shows one exam's question PDF and swaps it for the answer PDF, like the other viewers, but adds
 * a second bottom sheet holding a four-page answer key. The answer sheet and the button sheet are
 * kept in opposite states. Corrections and openMcqAnswer show the key and hide the buttons, while
 * the close button, the Corrections toggle and the sheet's slide callback restore the buttons.
 * onCreate wires the ViewPager2 adapter, the tab titles and the sheet behaviours before the first
 * highlightButton call. onAnswersPage tracks the loaded PDF, and isFullscreenMode lets back leave
 * fullscreen before closing.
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

public class pdf_Viewer_FMAT_2013_paper_1 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
	
	private MaterialButtonToggleGroup toggleGroup;
	/**
	 * bottomSheetBehavior controls the answer-key sheet and bottomSheetButtonsBehavior the
	 * toggle-button sheet; both are assigned in onCreate.
	 */
	private BottomSheetBehavior<LinearLayout> bottomSheetBehavior, bottomSheetButtonsBehavior;
	
	private boolean isFullscreenMode= false;
	/**
	 * False while the question PDF is loaded; the swap item and both listener callbacks keep it in
	 * step with the fragment.
	 */
	private boolean onAnswersPage=false;
	public static final String paperFile ="fmat_paper_one_2013.pdf";
	public static final String paperPassword ="p9[(W>_fE8ek#jvX";
	

	/**
	 * Checks answerBtn when the flag is true and paperBtn otherwise; it must run after any flag
	 * change.
	 */
	public void highlightButton(){
    toggleGroup = findViewById(R.id.toggleGroup);
    toggleGroup.check(onAnswersPage?  R.id.answerBtn : R.id.paperBtn);
		}
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
        
        	case R.id.Corrections:
           // When the answer sheet's state is neither STATE_HIDDEN nor STATE_COLLAPSED, the two sheets
           // swap back to the buttons. Any other state opens the answers and hides the buttons.
           if(bottomSheetBehavior.getState()!=BottomSheetBehavior.STATE_HIDDEN&& bottomSheetBehavior.getState()!= BottomSheetBehavior.STATE_COLLAPSED)
            	{
            	bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            	bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            	}
            	
            else
            {
            	bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            	bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        // Re-applies the toggle check after the sheets change, even though the loaded PDF stays
        // the same.
        highlightButton();
            return true;
        
            case R.id.SwapQ_and_A:
            // Alternates between the answer and question PDFs, flipping the flag after each load.
            if(onAnswersPage==false)//currently on paper-Q page
	        	{
	            	ArrayList mcqAnswersList=a5.b_2.j("");
		        	FragmentManager fragmentManager = getSupportFragmentManager();
		        	String answersPDFFile ="answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2013.pdf";
		        	String answerPDFPassword ="v!cVj{gqd4Y9](Ku";
		        	t0_2.h(answersPDFFile,mcqAnswersList , answerPDFPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
		        	
		        	onAnswersPage=true;
	            	}
            else       	
        	{
        		// replaceWithPaperFragment does not reset the flag in this class, hence the next
        		// line.
        		replaceWithPaperFragment();
            	onAnswersPage=false;
        	}
        	highlightButton();
            return true;

            case R.id.Enter_Full_Screen:	
            	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSupportActionBar().hide();
                // set fullscreen true
            if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
		        	{
		        		bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		        	}
                isFullscreenMode=true;
		                return true;
            
            
        case android.R.id.home:
            finish();
            return true;
            default: return super.onOptionsItemSelected(item);

        }
    }
	@Override
	public void openPaperFragment() {
		// Skips the reload when the paper is already showing.
		if(onAnswersPage==true)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
	    	u0.j(paperFile, paperPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	    	
	    	onAnswersPage=false;
		}
	}
	@Override
	public void openAnswerFragment() {
		// Skips the reload when the answers are already showing.
		if(onAnswersPage==false)
		{
				ArrayList mcqAnswersList=a5.b_2.j("");
	        	FragmentManager fragmentManager = getSupportFragmentManager();
	        	String answersPDFFile ="answers/answers_fmat/answers_fmat_paper_1/fmat_answer_one_2013.pdf";
	        	String answerPDFPassword ="v!cVj{gqd4Y9](Ku";
	        	t0_2.h(answersPDFFile,mcqAnswersList , answerPDFPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	        	
	        	onAnswersPage=true;
		}
	}

	
	@Override
	public void openMcqAnswer() {
        // Same result as Corrections when the key is closed: the buttons hide and the answer sheet
        // opens.
        highlightButton();
		bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}
	
	/**
	 * Leaves onAnswersPage unchanged; callers adjust it.
	 */
	public void replaceWithPaperFragment(){
	 
		FragmentManager fragmentManager = getSupportFragmentManager();
    	u0.j(paperFile, paperPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	 
	}
@Override
public void onBackPressed(){

	// Only the window and action bar are restored; both sheets keep their current states.
	if(isFullscreenMode){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().show();
        isFullscreenMode = false;
	}else{
			super.onBackPressed();
	}
	return;
}
/**
 * Static so the TabLayoutMediator lambda in onCreate can call it without the activity instance.
 */
public static void configureTab(TabLayout.Tab tab, int position){
    setTabTitle(tab,position);
}
 @Override
 public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	
	setContentView(R.layout.pdfviewer_activities_layout_p1);
	// FLAG_SECURE blocks screenshots and recent-apps previews of the papers.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
	androidx.appcompat.app.ActionBar paperTitle = getSupportActionBar();
    paperTitle.setTitle("Question");
    getSupportActionBar().setSubtitle("FMAT 2013 Paper 1");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

	 ColorDrawable cd = new ColorDrawable(Color.parseColor("#456a93"));
	getSupportActionBar().setBackgroundDrawable(cd);
				   		
		
		 replaceWithPaperFragment();
		 // The adapter is set before the mediator is attached, because TabLayoutMediator.attach
		 // throws when the pager has no adapter.
		 ViewPager2 pager=findViewById(R.id.bottomSheetViewPager);
		 TabLayout tabLayout=findViewById(R.id.bottomSheetTabLayout);
		 BottomSheetViewPagerClass bottomSheetViewPagerClass=new BottomSheetViewPagerClass(this);
		 pager.setAdapter(bottomSheetViewPagerClass);
		 
		 LinearLayout bottomSheet =findViewById(R.id.bottomSheet);
	     LinearLayout bottomSheetButtons =findViewById(R.id.bottomSheetButtons);
	     
	     bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
	     // Hiding the sheet and setting peek height 0 makes the collapsed state invisible too,
	     // which is why Corrections and Enter_Full_Screen treat STATE_HIDDEN and STATE_COLLAPSED
	     // alike.
	     bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN); // Hide the bottom sheet
	  	 bottomSheetBehavior.setPeekHeight(0);
         
	  //this is the bottom sheet buttons
	     bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);
	     
	     LinearLayout clos=findViewById(R.id.buttonClose);
	     // The lambda passes the activity to a static handler, which calls the private
	     // closeBottomSheet.
	     clos.setOnClickListener(v -> handleCloseClick(this, v));
	     new com.google.android.material.tabs.TabLayoutMediator(tabLayout,pager,(mMediatorTab, mPosition) ->
	     configureTab(mMediatorTab,mPosition)).attach();
	     
	     //Show the list of buttons again once the sheet has slid back to its resting offset
		 
	     bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				
			}
			
			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
				// BottomSheetBehavior reports 0 at the collapsed position, 1 at expanded and
				// negative values toward hidden. The buttons come back only when an offset of
				// exactly 0.0f is reported, for example when the key is dragged down to its
				// zero-height peek.
				if(slideOffset==0.0f){
					bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
				
				
			}
		});
		
		highlightButton();
	  
  
			
}
 /**
  * Each page of the answer key is built from per-question letters: pages 0 to 2 take 16 letters
  * each and page 3 takes 2, which gives 50 answers and matches the tab labels.
  */
 public static class BottomSheetViewPagerClass extends FragmentStateAdapter{
		
		public BottomSheetViewPagerClass(FragmentActivity fragmentActivity) {
			super(fragmentActivity);
			
		}

		@Override
		public Fragment createFragment(int position) {
			// Position 0 is not a case and falls through to the BottomSheetFragment1 return below.
			switch(position){
			case 3:
				return BottomSheetFragment4.newInstance("C","B");		
			case 2:
				return BottomSheetFragment3.newInstance("B","A","D","C","A","B","D","C","D","C","B","C","D","C","A","D");
			case 1:
				return BottomSheetFragment2.newInstance("A","B","C","A","C","B","B","C","C","C","B","D","A","D","B","D");
			}
			return BottomSheetFragment1.newInstance("D","B","C","B","B","C","D","B","C","D","A","A","D","B","A","B");
		}

		@Override
		public int getItemCount() {
			// Must stay equal to the number of cases in setTabTitle; an extra page would get a tab
			// with no text.
			return 4;
		}
		
	}

 /**
  * Labels each tab with the question range on its page; 16 + 16 + 16 + 2 gives 1-16, 17-32, 33-48
  * and 49-50.
  */
 private static void setTabTitle(TabLayout.Tab mTab, int position){
	 
     if (position == 0) {
    	 mTab.setText("1 - 16");       		
     } else if (position == 1) {
    	 mTab.setText("17 - 32");   
     } else if (position == 2) {
    	 mTab.setText("33 - 48");   
     } else if (position == 3) {
    	 mTab.setText("49 - 50");   
     }
 }
 /**
  * Undoes openMcqAnswer by restoring the buttons and hiding the answer key.
  */
 private void closeBottomSheet(View v){
 bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
 bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
 return;
    }
 public static void handleCloseClick(pdf_Viewer_FMAT_2013_paper_1 mainActivity,View v){
	 mainActivity.closeBottomSheet(v);
    }
 

 @Override
 public boolean onCreateOptionsMenu(Menu menu){
    // Uses a different menu resource from the paper 2 and paper 3 viewers.
    getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer, menu);
    return true;
 }

    }
