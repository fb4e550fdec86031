/*
 * First answer-sheet page, whose rows are numbered from question 1.
 */
package com.talnotec.fmat;

/**
 * Answer sheet page 1: questions from 1.
 */
public class BottomSheetFragment1 extends AnswerSheetFragment {
    /**
     * The public no-argument constructor lets the fragment manager recreate this page.
     */
    public BottomSheetFragment1() {
        super(1);
    }

    public static BottomSheetFragment1 newInstance(String... answers) {
        return withAnswers(new BottomSheetFragment1(), answers);
    }
}
