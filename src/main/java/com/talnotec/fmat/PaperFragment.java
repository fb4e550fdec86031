/*
 * Opens a PDF from the app assets with the password stored in the fragment's arguments. PDFBox
 * renders each page to a bitmap, and the pages are stacked in a vertical list inside a ScrollView.
 * If opening or rendering fails, a message naming the file is added after any pages already drawn.
 * When the host activity implements BottomSheetListener, the activity's paper, answer and mcq
 * buttons are wired to it once this view exists.
 */
package com.talnotec.fmat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows every page of one password-protected PDF from the app's assets, and wires the viewer's
 * paper, answer and mcq buttons to the viewer.
 */
public class PaperFragment extends Fragment {

    /**
     * What the viewers do when the buttons beneath the PDF are pressed.
     */
    public interface BottomSheetListener {
        void openAnswerFragment();

        void openPaperFragment();

        void openMcqAnswer();
    }

    private static final String ARG_PDF_FILE = "pdfFile";
    private static final String ARG_PASSWORD = "password";

    /**
     * Stays null when the host does not implement the interface; onViewCreated then wires no
     * buttons.
     */
    private BottomSheetListener listener;

    public static PaperFragment newInstance(String pdfFile, String password) {
        PaperFragment fragment = new PaperFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PDF_FILE, pdfFile);
        args.putString(ARG_PASSWORD, password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BottomSheetListener) {
            listener = (BottomSheetListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        String pdfFile = requireArguments().getString(ARG_PDF_FILE);
        LinearLayout pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);

        // PDFBox on Android needs its resource loader initialised with a context before any
        // document is loaded.
        PDFBoxResourceLoader.init(context.getApplicationContext());
        // try-with-resources closes both the asset stream and the document after the loop,
        // including when an exception is thrown. Bitmaps already rendered stay in their
        // ImageViews.
        try (InputStream in = context.getAssets().open(pdfFile);
             PDDocument document = PDDocument.load(in, requireArguments().getString(ARG_PASSWORD))) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                // Every page is rendered on the calling thread before the view is returned, so a
                // 10-page file means 10 renders before anything shows.
                Bitmap bitmap = renderer.renderImage(i);
                ImageView page = new ImageView(context);
                page.setAdjustViewBounds(true);
                page.setImageBitmap(bitmap);
                pages.addView(page);
            }
        } catch (IOException e) {
            TextView message = new TextView(context);
            // A failure on page 5 keeps pages 1 to 4 on screen, with this message below them.
            message.setText(getString(R.string.pdf_not_opened, pdfFile));
            message.setPadding(32, 32, 32, 32);
            pages.addView(message);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(pages);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener == null) return;
        // The buttons are looked up in the activity's layout, not in this fragment's view. Any
        // button that layout lacks is skipped.
        View paperBtn = requireActivity().findViewById(R.id.paperBtn);
        View answerBtn = requireActivity().findViewById(R.id.answerBtn);
        View mcq = requireActivity().findViewById(R.id.mcq);
        if (paperBtn != null) paperBtn.setOnClickListener(v -> listener.openPaperFragment());
        if (answerBtn != null) answerBtn.setOnClickListener(v -> listener.openAnswerFragment());
        // The free viewers wire mcq themselves; the others leave it to this fragment.
        if (mcq != null && !mcq.hasOnClickListeners()) mcq.setOnClickListener(v -> listener.openMcqAnswer());
    }
}
