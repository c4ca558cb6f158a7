/*
 * Opens a PDF in the viewer either from a copy in app-private storage or from a server,
 * downloading again only when a stored update count differs from the expected one. viewPdf
 * compares the count file with upcountExist through checkFileUpdate. On a match it reads the
 * stored PDF on the calling thread. Otherwise it downloads FILE_URL on a background thread, saves
 * the PDF and the new count under the file_url and file_upcount names, and loads the bytes on the
 * main thread. Both paths end in lordPDF, and the listener set beforehand receives onSuccess when
 * the viewer finishes or onFailed on read or download errors.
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

import org.apache.commons.io.IOUtils;

/**
 * Utility for managing files (offline)
 */
// read the locally stored update number
// if it is the same as the server's, open the local pdf
// if not, download the new file from the server
// save it locally together with the new update number and open it

public class FileOfflineUtility {
    private static FileOfflineUtility sFileOfflineUtility;
    private static Context mContextnon;
    private Context mContext;
    private MyPdfFile myPdfFile;
    private onLoadLisner onLoadLisner;

    /**
     * Only the first call's context is stored; later calls return the existing instance without
     * changing it.
     */
    public static FileOfflineUtility getInstance(Context context) {
        if (sFileOfflineUtility == null) {
            sFileOfflineUtility = new FileOfflineUtility();
            mContextnon=context;
        }
        return sFileOfflineUtility;
    }

    /**
     * Set this before calling viewPdf, because each download captures the listener that is present
     * when it starts.
     */
    public void setOnLoadLisner(onLoadLisner onLoadLisner) {
        this.onLoadLisner = onLoadLisner;
    }

    /**
     * file_url and file_upcount are local file names and FILE_URL is the download address.
     * upcountExist is the expected count, and after a download it is also written as the new
     * stored count.
     */
    public void viewPdf(String file_url, String file_upcount, MyPdfFile myPdfFile, String FILE_URL, String upcountExist) {
        this.mContext=mContextnon;
        this.myPdfFile=myPdfFile;
        Log.d("TabViewPDFLoader", "pdf resulut check update vdfdff "+file_upcount+" sd");
        if (checkFileUpdate(file_url, file_upcount, upcountExist)) {
            getServerFile(file_url, FILE_URL, file_upcount, upcountExist.getBytes());
        } else {
            getLocaleFile(file_url);
        }
    }

    private void saveLocally(String file_upcount, byte[] bytesToFile, byte[] bytesUpcount, String file_url) {
        try {
            Log.d("TabViewPDFLoader", "pdf resulut file exist saveLocally"+file_url);
            // The PDF is written before the count, so a failed PDF write skips the count file.
            // Because a download only happens when that file is missing or was just deleted, the
            // next check downloads again.
            try (FileOutputStream outputStream = mContext.openFileOutput(file_url, Context.MODE_PRIVATE)) {
                outputStream.write(bytesToFile);
            }

            try (FileOutputStream outputStream2 = mContext.openFileOutput(file_upcount, Context.MODE_PRIVATE)) {
                outputStream2.write(bytesUpcount);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void getServerFile(final String file_url, final String FILE_URL, final String file_upcount, final byte[] bytesUpcount) {
        // A one-element array lets the thread set the downloaded bytes and the posted Runnable
        // read them, since both can only use final variables.
        final byte[][] inputS = {null};
        // This request's viewer and listener, so a later viewPdf call on the shared instance
        // doesn't take over the download.
        final MyPdfFile pdfView = myPdfFile;
        final onLoadLisner listener = onLoadLisner;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("Tab loader", " thread check 1");
                BufferedInputStream in = null;
                try {
                    URL url = new URL(FILE_URL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Any status other than 200 leaves the stream null: nothing is saved and
                    // onFailed is called.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        in = new BufferedInputStream(is);
                    } else if (listener != null) {
                        listener.onFailed();
                    }
                } catch (IOException e) {
                    System.out.println("IOException ");
                    if (listener != null) {
                        listener.onFailed();
                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    System.out.println("Exception 11 ");
                    e.printStackTrace();
                }
                if (in != null) {
                    try {
                        Log.d("Tab loader", " thread check 2");
                        // The whole response is read into memory before it is saved and displayed.
                        inputS[0] = IOUtils.toByteArray(in);
                        saveLocally(file_upcount, inputS[0], bytesUpcount, file_url);
                        // The viewer is driven on the main thread; onFailed is called from this
                        // thread, and the listeners post their work to the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                lordPDF(inputS[0], pdfView, listener);
                            }
                        });
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                        e.printStackTrace();
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                }
            }
        }).start();

    }

    private void getLocaleFile(String file_url) {
        FileInputStream fin = null;


        try {

            // Private app files are opened by name only, so file_url must be a plain file name
            // without path separators.
            fin = mContext.openFileInput(file_url);
            Log.d("TabViewPDFLoader", "pdf resulut file existddddddd " + file_url);
            // The buffer is sized from available(), and a short read is only logged; the buffer is
            // passed on as it is.
            int size = fin.available();
            byte[] buffer = new byte[size];
            int read = fin.read(buffer);
            if (read != size) {
                Log.d("TabViewPDFLoader", "pdf resulut file existddddddsdsdsdsdsdsdsdd " + file_url);
            }
            lordPDF(buffer, myPdfFile, onLoadLisner);
        } catch (FileNotFoundException e) {
            if (onLoadLisner != null) {
                onLoadLisner.onFailed();
            }
            Log.d("TabViewPDFLoader", "pdf resulut file exist ???? ");
            System.out.println("File not found" + e);
        } catch (IOException ioe) {
            if (onLoadLisner != null) {
                onLoadLisner.onFailed();
            }
            System.out.println("Exception while reading file " + ioe);
        } finally {
            // close the streams using close method
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException ioe) {
                System.out.println("Error while closing stream: " + ioe);
            }
        }
    }

    private void lordPDF(byte[] bytes, MyPdfFile pdfView, final onLoadLisner listener) {
        Log.d("TabViewPDFLoader", "pdf resulut file exist dfddf");
        // Night mode is read from preferences each time a PDF is loaded, and pages are scaled to
        // fit the width.
        pdfView.fromBytes(bytes).nightMode(AppPreference.getInstance(mContext).isNightModeOn())//set dayNight
                .pageFitPolicy(FitPolicy.WIDTH)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // nbPages is not passed on; the listener only learns that loading
                        // finished.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                })
                .load();
    }

    public boolean checkFileUpdate(String file_url, String file_upcount, String upcountExist) {
        // Defaults to downloading. Example: with no count file yet, FileNotFoundException leaves
        // true. A stored "3" against an expected "4" deletes both local files and returns true.
        // "4" against "4" returns false, and the local copy is shown.
        boolean update = true;
        try (InputStream stored = mContext.openFileInput(file_upcount)) {
            String in = getStringFromInputStream(stored);
            Log.d("TabViewPDFLoader", "pdf resulut check update vdfdff "+upcountExist+" sd 11 "+in);
            // The comparison is exact, so trailing whitespace or a newline in either string counts
            // as a change.
            if (in.equals(upcountExist)) {
                update = false;
            } else {
                deleteFileLocal(file_url);
                deleteFileLocal(file_upcount);
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            update = false;
            e.printStackTrace();
        }
        Log.d("TabViewPDFLoader", "pdf resulut check update resukt   "+update);
        return update;
    }

    private void deleteFileLocal(String file_url) {
        Log.d("TabViewPDFLoader", "pdf resulut delete file   ");
        try {
            // File.delete reports a missing file by returning false rather than throwing, and that
            // result is not checked here.
            mContext.getFileStreamPath(file_url).delete();
            Log.d("TabViewPDFLoader", "pdf resulut delete file   success");
        }catch (Exception e){
            Log.d("TabViewPDFLoader", "pdf resulut delete file  e  "+ e.getMessage());
            e.printStackTrace();
            return;
        }
    }
    public String getStringFromInputStream(InputStream stream) throws IOException
    {
        int n = 0;
        char[] buffer = new char[1024 * 4];
        // Reads the stream as UTF-8 in 4096-char chunks until read returns -1. The reader is not
        // closed here; the caller's try-with-resources closes the stream.
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }
}
