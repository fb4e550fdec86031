/*
 * Fourth answer-sheet page; its first letter is labelled question 49.
 */
package com.talnotec.fmat;

/**
 * Answer sheet page 4: questions from 49.
 */
public class BottomSheetFragment4 extends AnswerSheetFragment {
    public BottomSheetFragment4() {
        super(49);
    }

    /**
     * Passing two letters numbers them 49 and 50.
     */
    public static BottomSheetFragment4 newInstance(String... answers) {
        return withAnswers(new BottomSheetFragment4(), answers);
    }
}
