/*
 * Third answer-sheet page; its first letter is labelled question 33.
 */
package com.talnotec.fmat;

/**
 * Answer sheet page 3: questions from 33.
 */
public class BottomSheetFragment3 extends AnswerSheetFragment {
    public BottomSheetFragment3() {
        super(33);
    }

    /**
     * Passing 16 letters numbers them 33 to 48.
     */
    public static BottomSheetFragment3 newInstance(String... answers) {
        return withAnswers(new BottomSheetFragment3(), answers);
    }
}
