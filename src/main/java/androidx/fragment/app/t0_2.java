package androidx.fragment.app;

/**
 * The short name under which the viewers call AnswerPdfLoader.
 */
public class t0_2 extends AnswerPdfLoader {
}
