/*
 * Second answer-sheet page; its first letter is labelled question 17.
 */
package com.talnotec.fmat;

/**
 * Answer sheet page 2: questions from 17.
 */
public class BottomSheetFragment2 extends AnswerSheetFragment {
    public BottomSheetFragment2() {
        super(17);
    }

    /**
     * Passing 16 letters numbers them 17 to 32.
     */
    public static BottomSheetFragment2 newInstance(String... answers) {
        return withAnswers(new BottomSheetFragment2(), answers);
    }
}
