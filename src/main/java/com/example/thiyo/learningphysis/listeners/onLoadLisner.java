/*
 * Two-outcome callback signalling whether a load succeeded or failed.
 */
package com.example.thiyo.learningphysis.listeners;

public interface onLoadLisner {
    void onSuccess();
    void onFailed();
}
