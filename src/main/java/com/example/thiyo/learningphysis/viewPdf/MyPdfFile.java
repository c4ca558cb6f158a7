package com.example.thiyo.learningphysis.viewPdf;

import android.content.Context;
import android.util.AttributeSet;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * The PDF view of the app's layouts.
 */
public class MyPdfFile extends PDFView {

    /**
     * The two-argument constructor is the one used when a layout inflates this view from XML.
     */
    public MyPdfFile(Context context, AttributeSet set) {
        super(context, set);
    }
}
