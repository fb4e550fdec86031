/*
 * Builds the one-entry list and the fragment transaction that the viewers pass to AnswerPdfLoader
 * and PaperPdfLoader.
 */
package com.talnotec.fmat;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Helpers that the viewers call before they load a PDF.
 */
public class PdfHelper {
    public static ArrayList<String> createList(String s) {
        ArrayList<String> list = new ArrayList<>();
        list.add(s);
        return list;
    }

    /**
     * Only the second manager is used; the viewers pass the same one for both.
     */
    public static FragmentTransaction resolveHost(FragmentManager fragmentManager, FragmentManager hostManager) {
        return hostManager.beginTransaction();
    }
}
