// Stand-in for barteksc's android-pdf-viewer OnLoadCompleteListener: told the page count once a
// document has loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
