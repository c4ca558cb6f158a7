/*
 * Decides on each call whether to ask the user to rate the app, and shows the dialog when a prompt
 * is due. It keeps a launch count, the time of the last prompt and an opt-out flag in the
 * APP_RATER preferences. show does the counting and creates the fragment. onCreateDialog builds
 * the dialog from a custom layout and wires its three buttons, two of which set the opt-out flag.
 * The context passed to show is kept in a static field and used to load the button backgrounds.
 */
package com.example.thiyo.learningphysis.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import learn.physics.sinhala.R;

public class RateItDialogFragment extends DialogFragment {
    private static final String PREF_NAME = "APP_RATER";
    private static final String LAUNCHES = "LAUNCHES";
    private static final String DISABLED = "DISABLED";
    private static final String LAST_PROMPT = "LAST_PROMPT";
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 10;
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259200000.
     */
    private static final int MILLIS_UNTIL_PROMPT = 259200000;
    public static Context mContext;
    private TextView txtDialogTitle;
    private TextView txtDialogText;

    /**
     * The first call ever stores the current time as LAST_PROMPT, so the three-day wait counts
     * from then. Each call while not disabled adds one launch. The 11th call shows the dialog if
     * more than three days have passed since the first; otherwise counting continues, and the
     * first later call past that time shows it.
     */
    public static void show(Context context, FragmentManager fragmentManager) {
        mContext = context;
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        long launch_millis = System.currentTimeMillis();
        long last_prompt_millis = prefs.getLong(LAST_PROMPT, 0);
        boolean showPrompt = false;

        if (last_prompt_millis == 0) {
            editor.putLong(LAST_PROMPT, launch_millis);
            last_prompt_millis = launch_millis;
        }

        // Once DISABLED is set, launches stop counting and showPrompt stays false, so the dialog
        // is never shown again.
        if (!prefs.getBoolean(DISABLED, false)) {
            int launches = prefs.getInt(LAUNCHES, 0);
            launches += 1;
            if (launches > LAUNCHES_UNTIL_PROMPT
                    && launch_millis > last_prompt_millis + MILLIS_UNTIL_PROMPT) {
                showPrompt = true;
            }

            editor.putInt(LAUNCHES, launches);
        }

        if (showPrompt) {
            // These puts override the incremented count in the same editor. One commit therefore
            // saves launches 0 and a fresh LAST_PROMPT, replacing any first-run value.
            editor.putInt(LAUNCHES, 0).putLong(LAST_PROMPT,
                    System.currentTimeMillis()).commit();
            RateItDialogFragment dialogFragment = new RateItDialogFragment();
            dialogFragment.show(fragmentManager, null);
        } else {
            // Saves the incremented count and, on the first call, the starting LAST_PROMPT.
            editor.commit();
        }

    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because AlertDialog attaches the view itself through setView.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_custom_dialog, null);
        // initView must run before initFunctionality, which sets text on the views that initView
        // finds.
        initView(dialogView);
        initFunctionality();

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                .setView(dialogView)
                .setPositiveButton(R.string.rate_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtilities.rateThisApp(getActivity());
                        getSharedPreferences(getActivity()).edit().putBoolean(DISABLED, true).commit();
                        dismiss();
                    }
                })
                .setNeutralButton(R.string.rate_remind_later, new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getSharedPreferences(getActivity()).edit().putBoolean(DISABLED, true).commit();
                        dismiss();
                    }
                })
                .create();

        int version = android.os.Build.VERSION.SDK_INT;
        // Styling runs only when getButton returns a positive button. If it is null, the message
        // is printed and the dialog is returned with default buttons.
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) == null) {
            System.out.println("context null 1 ");
        } else if (version < Build.VERSION_CODES.JELLY_BEAN) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circularbordersolid));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circularbordersolid));
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circularbordersolid));
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(mContext.getResources().getDrawable(R.drawable.circularbordersolid));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackground(mContext.getResources().getDrawable(R.drawable.circularbordersolid));
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackground(mContext.getResources().getDrawable(R.drawable.circularbordersolid));
        }


        return dialog;
    }

    public void initView(View dialogView) {
        txtDialogTitle = dialogView.findViewById(R.id.dialog_title);
        txtDialogText = dialogView.findViewById(R.id.dialog_text);


    }

    public void initFunctionality() {
        txtDialogTitle.setText(R.string.rate_title);
        txtDialogText.setText(R.string.rate_message);


    }

}
