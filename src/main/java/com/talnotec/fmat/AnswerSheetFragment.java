/*
 * Shows one page of answer letters as a vertical list of rows, each row numbered from the page's
 * first question. Subclasses fix that first number in their no-argument constructor and build
 * instances through withAnswers. Because onCreateView reads the letters back from the arguments,
 * withAnswers must run before the fragment is shown.
 */
package com.talnotec.fmat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * One page of the paper-1 answer sheet: the answer letters that the viewer hands in, numbered
 * from the page's first question.
 */
public abstract class AnswerSheetFragment extends Fragment {
    private static final String ARG_ANSWERS = "answers";
    /**
     * Comes from the subclass constructor, so it survives the system recreating the fragment, just
     * as the arguments do.
     */
    private final int firstQuestion;

    protected AnswerSheetFragment(int firstQuestion) {
        this.firstQuestion = firstQuestion;
    }

    /**
     * Replaces any earlier arguments and returns the same fragment typed as the subclass.
     */
    protected static <T extends AnswerSheetFragment> T withAnswers(T fragment, String... answers) {
        Bundle args = new Bundle();
        args.putStringArray(ARG_ANSWERS, answers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_sheet, container, false);
        LinearLayout list = view.findViewById(R.id.answerList);
        // An empty array yields an empty list.
        String[] answers = requireArguments().getStringArray(ARG_ANSWERS);
        for (int i = 0; i < answers.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.item_answer, list, false);
            // On a page starting at 17, the third letter (i = 2) is labelled 19.
            row.setText(getString(R.string.answer_row, firstQuestion + i, answers[i]));
            list.addView(row);
        }
        return view;
    }
}
