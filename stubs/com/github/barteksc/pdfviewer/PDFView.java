// Stand-in for barteksc's android-pdf-viewer PDFView: a plain View that renders no pages. A load
// reads the page count from the bytes with PDFBox and reports loadComplete(pages) afterwards on
// the main thread, as the real viewer does once it has decoded the document; bytes that are no
// PDF never report. Once loaded it shows a blank page colour (black in night mode).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

public class PDFView extends View {

    private static final String TAG = "PDFView";

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private int pageCount;
    private boolean nightMode;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            canvas.drawColor(nightMode ? Color.BLACK : Color.WHITE);
        }
    }

    private void loaded(int pages, boolean nightMode, OnLoadCompleteListener listener) {
        this.pageCount = pages;
        this.nightMode = nightMode;
        invalidate();
        if (listener != null) {
            listener.loadComplete(pages);
        }
    }

    /** Collects the options for one document; load() starts it. */
    public class Configurator {

        private final byte[] bytes;
        private boolean nightMode;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        /** Accepted; the stand-in lays out no pages. */
        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public void load() {
            int pages;
            // Parses on the calling thread, whereas the real viewer decodes in a background task.
            try (PDDocument document = PDDocument.load(bytes)) {
                pages = document.getNumberOfPages();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Cannot read the document", e);
                return;
            }
            boolean night = nightMode;
            OnLoadCompleteListener listener = onLoadCompleteListener;
            mainThread.post(() -> loaded(pages, night, listener));
        }
    }
}
