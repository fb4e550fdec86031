package androidx.fragment.app;

import com.talnotec.fmat.AnswerPdfLoader;

import java.util.ArrayList;

/**
 * The short name under which the viewers call AnswerPdfLoader.
 */
public class t0_2 extends AnswerPdfLoader {
    public static void h(String pdfFile, ArrayList<?> list, String password, FragmentTransaction transaction, int containerId) {
        load(pdfFile, list, password, transaction, containerId);
    }
}
