/*
 * Callback reporting a clicked list position together with its view.
 */
package com.example.thiyo.learningphysis.listeners;

import android.view.View;

public interface ListItemClickListener {
    void onItemClick(int position,View view);
}
