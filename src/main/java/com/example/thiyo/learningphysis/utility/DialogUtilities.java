/*
 * Shows a confirmation dialog with a title, a message and two buttons, and reports the user's
 * choice to the hosting activity. newInstance stores the texts and a caller-chosen id in the
 * fragment arguments, and onAttach takes the activity as the listener. onCreateDialog reads the
 * arguments back, fills the custom layout and wires the buttons. Each button calls onComplete with
 * true or false plus that id, so one activity can tell apart several dialogs it has opened.
 */
package com.example.thiyo.learningphysis.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import learn.physics.sinhala.R;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link DialogUtilities#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DialogUtilities extends DialogFragment{
    private Activity mActivity;
    private String dialogTitle,dialogText,positiveText,negativeText,viewIdText;
    private TextView txtDialogTitle,txtDialogText;

    public DialogUtilities() {
        // Required empty public constructor
    }

    /**
     * The values go through setArguments rather than fields, so they are kept when the system
     * recreates the fragment through the empty constructor.
     */
    public static DialogUtilities newInstance(String title, String message,String yes,String no,String viewIdTex) {
        DialogUtilities fragment = new DialogUtilities();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("yes", yes);
        args.putString("no", no);
        args.putString("view_id_tex", viewIdTex);
        fragment.setArguments(args);
        return fragment;
    }
    private OnCompleteListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity =activity;
        try {
            // The host activity must implement OnCompleteListener; otherwise attaching fails with
            // a ClassCastException whose message is the activity's toString.
            mListener = (OnCompleteListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {


        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_custom_dialog,null);
        // Order matters here: initVar fills the strings and initView finds the text views, and
        // both must run before initFunctionality sets the text, or it would call into null views.
        initVar();
        initView(view);
        initFunctionality();
        return  new AlertDialog.Builder(mActivity)
                .setView(view)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mListener.onComplete(true,viewIdText);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(dialog !=null){
                            mListener.onComplete(false,viewIdText);
                        }

                    }
                })
                .create();
    }


    public void initVar(){

        // With no arguments set, all five strings stay null.
        if(getArguments() != null){
            dialogTitle = getArguments().getString("title");
            dialogText = getArguments().getString("message");
            positiveText =getArguments().getString("yes");
            negativeText=getArguments().getString("no");
            viewIdText=getArguments().getString("view_id_tex");
        }
    }

    public void initView(View view){
        txtDialogTitle=view.findViewById(R.id.dialog_title);
        txtDialogText=view.findViewById(R.id.dialog_text);

    }

    public void initFunctionality(){
        txtDialogTitle.setText(dialogTitle);
        txtDialogText.setText(dialogText);
    }
    public interface OnCompleteListener {
        /**
         * isSelectOption is true for the positive button and false for the negative one; viewId is
         * the value passed to newInstance.
         */
        public void onComplete(Boolean isSelectOption,String viewId);
    }
}
