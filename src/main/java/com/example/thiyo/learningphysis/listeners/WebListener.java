/*
 * Callbacks for the stages of a web page load: start, progress, title, completion and network
 * error.
 */
package com.example.thiyo.learningphysis.listeners;

public interface WebListener {
    void onStart();

    void onLoaded();

    void onNetworkError();

    void onPageTitle(String title);

    void onProgress(int progress);
}
