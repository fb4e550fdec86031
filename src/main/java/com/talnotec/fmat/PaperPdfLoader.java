package com.talnotec.fmat;

import androidx.fragment.app.FragmentTransaction;

/**
 * Puts the question paper's PaperFragment in a viewer's container.
 */
public class PaperPdfLoader {
    public static void load(String pdfFile, String password, FragmentTransaction transaction, int containerId) {
        transaction.replace(containerId, PaperFragment.newInstance(pdfFile, password)).commit();
    }
}
