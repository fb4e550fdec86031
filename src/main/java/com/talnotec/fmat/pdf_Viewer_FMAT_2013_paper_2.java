/*
 * Shows one exam's question PDF and swaps it for the answer PDF, with onAnswersPage recording
 * which is loaded and highlightButton checking the matching toggle button. onCreate loads the
 * paper through replaceWithPaperFragment, which clears the flag in this class. The swap menu item
 * and the listener callbacks switch pages from that state. Fullscreen hides the action bar and
 * expands the button sheet, and the first back press undoes it and re-expands the buttons. The
 * menu comes from a shared resource with the folder item hidden.
 */
package com.talnotec.fmat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.t0_2;
import androidx.fragment.app.u0;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class pdf_Viewer_FMAT_2013_paper_2 extends AppCompatActivity implements PaperFragment.BottomSheetListener{
	private MaterialButtonToggleGroup toggleGroup;
	/**
	 * Assigned in onCreate and used by Enter_Full_Screen and onBackPressed.
	 */
	private BottomSheetBehavior<LinearLayout> bottomSheetButtonsBehavior;
	
	/**
	 * Set on entering fullscreen and cleared by the first back press.
	 */
	private boolean isFullscreenMode= false;
	/**
	 * False while the question PDF is loaded; swap paths flip it after replacing the fragment.
	 */
	private boolean onAnswersPage=false;
	public static final String paperFile ="fmat_paper_two_2013.pdf";
	public static final String paperPassword ="jA<,.Y3X(>NEthB;";


	/**
	 * Checks answerBtn or paperBtn from the flag, so it must run after the flag changes.
	 */
	public void highlightButton(){
    toggleGroup = findViewById(R.id.toggleGroup);
    toggleGroup.check(onAnswersPage?  R.id.answerBtn :R.id.paperBtn);
		}
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
        
            case R.id.SwapQ_and_A:
            // Alternates the loaded PDF on each tap and flips the flag to match.
            if(onAnswersPage==false)//currently on paper-Q page
	        	{
	            	ArrayList mcqAnswersList=a5.b_2.j("");
		        	FragmentManager fragmentManager = getSupportFragmentManager();
		        	String answersPDFFile ="answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2013.pdf";
		        	String answerPDFPassword ="p*Mw].sXf,6)ND#u";
		        	t0_2.h(answersPDFFile,mcqAnswersList , answerPDFPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
		        	
		        	onAnswersPage=true;
	            	}
            else       	
        	{
        		// Here replaceWithPaperFragment already clears the flag, and the next line leaves
        		// it false as well.
        		replaceWithPaperFragment();
            	onAnswersPage=false;
        	}
        	highlightButton();
            return true;

            case R.id.Enter_Full_Screen:		
	                    // The button sheet is expanded because the action bar and its menu are
	                    // hidden in fullscreen.
	                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                    getSupportActionBar().hide();
	                    bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	                    isFullscreenMode=true;
	                    return true;
            
            case android.R.id.home:
                finish();
                return true;
            case R.id.report_errors:
                try {
                    // ACTION_SENDTO with a bare mailto: URI offers only email apps; the catch
                    // keeps the viewer open if the chooser cannot start.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:"));
                    i.putExtra(Intent.EXTRA_EMAIL, new String[] {"reports@app.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "FMAT App - Errors Found");

                    startActivity(Intent.createChooser(i, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default: return super.onOptionsItemSelected(item);
           
        }
    }
	@Override
	public void openPaperFragment() {
		// Reloads only when the answers are showing.
		if(onAnswersPage==true)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
	    	u0.j(paperFile, paperPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	    	
	    	onAnswersPage=false;
		}
	}
	@Override
	public void openAnswerFragment() {

		// Reloads only when the paper is showing.
		if(onAnswersPage==false)
		{
				ArrayList mcqAnswersList=a5.b_2.j("");
	        	FragmentManager fragmentManager = getSupportFragmentManager();
	        	String answersPDFFile ="answers/answers_fmat/answers_fmat_paper_2/fmat_answer_two_2013.pdf";
	        	String answerPDFPassword ="p*Mw].sXf,6)ND#u";
	        	t0_2.h(answersPDFFile,mcqAnswersList , answerPDFPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
	      	
	        	onAnswersPage=true;
		}
	}

	
	/**
	 * Left empty because this layout has no answer-key sheet.
	 */
	@Override
	public void openMcqAnswer() {
		
	}
	/**
	 * Unlike the other viewers, this also resets onAnswersPage, so any caller ends up in the paper
	 * state.
	 */
	public void replaceWithPaperFragment(){
		
		FragmentManager fragmentManager = getSupportFragmentManager();
    	u0.j(paperFile, paperPassword, a5.b_2.c(fragmentManager,fragmentManager),R.id.fragment_layout);
    	
    	onAnswersPage=false;
    	}
	@Override
 public void onBackPressed(){
     if(isFullscreenMode){
    	 // Re-expands the buttons while leaving fullscreen, in case they were dragged down during
    	 // fullscreen.
    	 bottomSheetButtonsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            isFullscreenMode = false;
        }else{
    super.onBackPressed();
        }
     return;
 }
 @Override
 public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);	
	
	setContentView(R.layout.pdfviewer_activities_layout);
	// FLAG_SECURE blocks screenshots and recent-apps previews.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
	androidx.appcompat.app.ActionBar paperTitle = getSupportActionBar();
    paperTitle.setTitle("Question");
    getSupportActionBar().setSubtitle("FMAT 2013 Paper 2");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
   
    LinearLayout bottomSheetButtons =findViewById(R.id.bottomSheetButtons);
    bottomSheetButtonsBehavior = BottomSheetBehavior.from(bottomSheetButtons);
    
    ColorDrawable cd = new ColorDrawable(Color.parseColor("#456a93"));
	getSupportActionBar().setBackgroundDrawable(cd);
						    				   		
	
	 // Clears the flag before highlightButton, so the paper button starts checked.
	 replaceWithPaperFragment();
	 highlightButton();
			
}
 @Override
 public boolean onCreateOptionsMenu(Menu menu){
     // Inflate the layout resource file
     getMenuInflater().inflate(R.menu.menu_bar_for_pdf_pages_viewer_p2_and_p3, menu);
     // findItem returns null when the resource has no such item; the check avoids calling
     // setVisible on null.
     MenuItem item=menu.findItem(R.id.candidate_folder);
     if(item!=null){
         item.setVisible(false);
     }
     return true;
 }

   }
