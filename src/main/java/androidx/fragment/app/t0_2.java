package androidx.fragment.app;

import com.talnotec.fmat.AnswerPdfLoader;

/**
 * The short name under which the viewers call AnswerPdfLoader.
 */
public class t0_2 extends AnswerPdfLoader {
}
