/*
 * Shows a PDF in a viewer. It downloads the file over HTTP only when a stored update count differs
 * from the one passed in, and otherwise reads the copy kept in app-private storage. viewPdf drives
 * each request. checkFileUpdate compares the counts and clears stale files. Then getServerFile
 * downloads on a background thread, saves the PDF and its count through saveLocally, and posts
 * lordPDF to the main thread; otherwise getLocaleFile reads the saved bytes and calls lordPDF
 * directly. One shared instance keeps the context from the first getInstance call, and mContext is
 * copied from it only in viewPdf, so the other methods depend on viewPdf having run first.
 */
package com.example.thiyo.learningphysis.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.thiyo.learningphysis.data.preference.AppPreference;
import com.example.thiyo.learningphysis.listeners.onLoadLisner;
import com.example.thiyo.learningphysis.viewPdf.MyPdfFile;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.common.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileOfflineUtilityTwo {
    /**
     * The shared instance, created by the first getInstance call.
     */
    private static FileOfflineUtilityTwo sFileOfflineUtility;
    private static Context mContextnon;
    private Context mContext;
    private onLoadLisner onLoadLisner;
    private MyPdfFile myPdfFile;

    public FileOfflineUtilityTwo() {
    }

    /**
     * Only the call that creates the instance stores its context. Every later call returns the
     * same object, whatever context it is given.
     */
    public static FileOfflineUtilityTwo getInstance(Context context) {
        if (sFileOfflineUtility == null) {
            mContextnon = context;
            sFileOfflineUtility = new FileOfflineUtilityTwo();
        }
        return sFileOfflineUtility;
    }

    public void setOnLoadLisner(onLoadLisner onLoadLisner) {
        this.onLoadLisner = onLoadLisner;
    }

    /**
     * fileNAme names the saved PDF, file_upcount names the file holding its count, and UpdateCount
     * is the current count to compare with. For example, a stored "4" with UpdateCount "4" reads
     * the local copy, while "5" deletes both files and downloads from FILE_URL.
     */
    public void viewPdf(String fileNAme, String file_upcount, MyPdfFile pView, String FILE_URL
            , String UpdateCount) {
        // The instance fields are set here for this request's view and context; a download keeps
        // its own copies of the view and listener, as a later call overwrites the fields.
        mContext = mContextnon;
        myPdfFile = pView;
        Log.d("TabViewPDFLoader", "pdf resulut check update vdfdff " + file_upcount + " sd");
        if (checkFileUpdate(fileNAme, file_upcount, UpdateCount)) {
            // The count is saved as the bytes of UpdateCount, which checkFileUpdate later reads
            // back as UTF-8 text.
            getServerFile(fileNAme, FILE_URL, file_upcount, UpdateCount.getBytes());
        } else {
            getLocaleFile(fileNAme);
        }

    }

    /**
     * Writes the PDF before its count, each overwriting any earlier contents. If the PDF write
     * throws, the count file is not written, so the next checkFileUpdate finds no count and
     * downloads again. All failures are only printed, and getServerFile still goes on to display
     * the bytes.
     */
    private void saveLocally(final String file_upcount, byte[] bytesToFile, byte[] byteUpCount, String fileNAme) {
        try {
            Log.d("TabViewPDFLoader", "pdf resulut file exist saveLocally" + fileNAme);
            try (FileOutputStream fileOutputStream = mContext.openFileOutput(fileNAme, Context.MODE_PRIVATE)) {
                fileOutputStream.write(bytesToFile);
            }

            try (FileOutputStream fileOutputStream1 = mContext.openFileOutput(file_upcount, Context.MODE_PRIVATE)) {
                fileOutputStream1.write(byteUpCount);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the request on a new thread, since Android does not allow network calls on the main
     * thread. The one-element arrays hold the stream and the bytes so the anonymous Runnables can
     * set and read them.
     */
    private void getServerFile(String fileNAme, String FILE_URL, final String file_upcount, byte[] bytesUpcount) {
        final BufferedInputStream[] inputStream = {null};

        final byte[][] inputS = new byte[][]{null};
        final MyPdfFile pdfView = myPdfFile;
        final onLoadLisner listener = onLoadLisner;
        Thread t = new Thread(new Runnable() {
            public void run() {
                Log.d("Tab loader", " thread check 1");
                try {
                    URL url = new URL(FILE_URL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    int responseCode = urlConnection.getResponseCode();
                    // With any response other than 200 the stream stays null, so the block below
                    // is skipped and onFailed is called.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream[0] = new BufferedInputStream(urlConnection.getInputStream());
                    } else if (listener != null) {
                        listener.onFailed();
                    }
                } catch (IOException e) {
                    System.out.println("IOException ");
                    if (listener != null)
                        listener.onFailed();
                    e.printStackTrace();
                } catch (Exception e) {
                    System.out.println("Exception ");
                    e.printStackTrace();
                }

                if (inputStream[0] != null) {
                    try {
                        Log.d("Tab loader", " thread check 2");
                        // Reads the whole response body into memory. The same array is saved and
                        // then loaded, so it holds the full PDF.
                        inputS[0] = IOUtils.toByteArray(inputStream[0]);
                        saveLocally(file_upcount, inputS[0], bytesUpcount, fileNAme);
                        // The view is loaded on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                lordPDF(inputS[0], pdfView, listener);
                            }
                        });
                    } catch (IOException e) {
                        if (listener != null)
                            listener.onFailed();
                        e.printStackTrace();
                    } catch (Exception e) {
                        if (listener != null)
                            listener.onFailed();
                        e.printStackTrace();
                    } finally {
                        // Closes the response stream whether saving and posting succeeded or
                        // threw.
                        IOUtils.closeQuietly(inputStream[0]);
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Reads the saved PDF in a single read into a buffer sized from available(). A short read is
     * only logged, and the buffer is loaded as it is. A missing file reaches onFailed, for example
     * when the count file exists but the PDF does not.
     */
    private void getLocaleFile(String filename) {
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = mContext.openFileInput(filename);
            Log.d("TabViewPDFLoader", "pdf resulut file existddddddd " + filename);
            int size = fileInputStream.available();
            byte[] buffer = new byte[size];
            int read = fileInputStream.read(buffer);
            if (read != size) {
                Log.d("TabViewPDFLoader", "pdf resulut file existddddddsdsdsdsdsdsdsdd " + filename);
            }
            lordPDF(buffer, myPdfFile, onLoadLisner);
        } catch (FileNotFoundException e) {
            if (onLoadLisner != null)
                onLoadLisner.onFailed();
            Log.d("TabViewPDFLoader", "pdf resulut file exist ???? ");
            System.out.println("File not found" + e);
        } catch (IOException ioe) {
            if (onLoadLisner != null)
                onLoadLisner.onFailed();
            System.out.println("Exception while reading file " + ioe);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

            } catch (IOException ioe) {
                System.out.println("Error while closing stream: " + ioe);
            }

        }
    }

    /**
     * Hands the bytes to the viewer with night mode taken from the app preference and pages fitted
     * to width. The listener's onSuccess runs only when the viewer reports load complete; the page
     * count is not used.
     */
    private void lordPDF(final byte[] bytes, MyPdfFile pdfView, final onLoadLisner listener) {
        Log.d("TabViewPDFLoader", "pdf resulut file exist dfddf");
        pdfView.fromBytes(bytes)
                .nightMode(AppPreference.getInstance(mContext).isNightModeOn())
                .pageFitPolicy(FitPolicy.WIDTH)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        if (listener != null)
                            listener.onSuccess();

                    }
                })
                .load();
    }

    /**
     * Returns true when a download is needed. That is the case when there is no count file yet,
     * because FileNotFoundException leaves the initial true, or when the stored count differs from
     * upCountFromServer, in which case both the PDF and the count file are deleted first. Matching
     * text returns false, and any other read error also returns false so the local copy is tried.
     * The comparison is exact string equality, so "5" and "5 " differ.
     */
    public boolean checkFileUpdate(String filename, String upCountFileName, String upCountFromServer) {
        boolean resukt = true;
        try (InputStream stored = mContext.openFileInput(upCountFileName)) {
            String fromFile = getStringFromInputStream(stored);
            Log.d("TabViewPDFLoader", "pdf resulut check update vdfdff " + upCountFromServer + " sd 11 " + fromFile);
            if (fromFile.equals(upCountFromServer)) {
                resukt = false;
            } else {
                deleteFileLocal(filename);
                deleteFileLocal(upCountFileName);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            resukt = false;
            e.printStackTrace();
        }

        Log.d("TabViewPDFLoader", "pdf resulut check update resukt   " + resukt);
        return resukt;
    }

    /**
     * Deletes a file from the app's private files directory. The boolean from delete is ignored,
     * so a missing file passes silently and "success" is logged either way.
     */
    private void deleteFileLocal(String file_upcount) {
        Log.d("TabViewPDFLoader", "pdf resulut delete file   ");
        try {
            mContext.getFileStreamPath(file_upcount).delete();
            Log.d("TabViewPDFLoader", "pdf resulut delete file   success");
        } catch (Exception e) {
            Log.d("TabViewPDFLoader", "pdf resulut delete file  e  " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Decodes the whole stream as UTF-8 in 4096-char chunks and returns "" for an empty stream.
     * The stream is not closed here; the caller's try-with-resources does that.
     */
    public String getStringFromInputStream(InputStream input) throws IOException {
        char[] buffer = new char[4 * 1024];
        InputStreamReader characterStream = new InputStreamReader(input, "UTF8");
        StringWriter writer = new StringWriter();
        int c;
        while (-1 != (c = characterStream.read(buffer))) {
            writer.write(buffer, 0, c);
        }
        return writer.toString();
    }


}
