package androidx.fragment.app;

/**
 * The short name under which the viewers call PaperPdfLoader.
 */
public class u0 extends PaperPdfLoader {
}
