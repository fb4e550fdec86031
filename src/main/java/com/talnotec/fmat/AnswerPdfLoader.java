package com.talnotec.fmat;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Puts the answers' PaperFragment in a viewer's container. The viewers hand in a list that holds
 * one empty entry; it takes no part in showing the PDF.
 */
public class AnswerPdfLoader {
    public static void load(String pdfFile, ArrayList<?> list, String password, FragmentTransaction transaction, int containerId) {
        transaction.replace(containerId, PaperFragment.newInstance(pdfFile, password)).commit();
    }
}
