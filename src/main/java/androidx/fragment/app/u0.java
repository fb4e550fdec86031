package androidx.fragment.app;

import com.talnotec.fmat.PaperPdfLoader;

/**
 * The short name under which the viewers call PaperPdfLoader.
 */
public class u0 extends PaperPdfLoader {
}
