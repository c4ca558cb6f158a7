// Stand-in for barteksc's android-pdf-viewer FitPolicy: how pages are fitted to the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
