package androidx.fragment.app;

import com.talnotec.fmat.PaperPdfLoader;

/**
 * The short name under which the viewers call PaperPdfLoader.
 */
public class u0 extends PaperPdfLoader {
    public static void j(String pdfFile, String password, FragmentTransaction transaction, int containerId) {
        load(pdfFile, password, transaction, containerId);
    }
}
