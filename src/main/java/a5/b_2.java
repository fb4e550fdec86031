/*
 * Static aliases that forward straight to the inherited PdfHelper helpers, adding no logic of
 * their own.
 */
package a5;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnotec.fmat.PdfHelper;

import java.util.ArrayList;

/**
 * The short name under which the viewers call PdfHelper.
 */
public class b_2 extends PdfHelper {
    public static ArrayList<String> j(String s) {
        return createList(s);
    }

    /**
     * The transaction is always begun on hostManager, whatever the first manager is.
     */
    public static FragmentTransaction c(FragmentManager fragmentManager, FragmentManager hostManager) {
        return resolveHost(fragmentManager, hostManager);
    }
}
