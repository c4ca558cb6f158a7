/*
 * Checks user input and, on failure, shows a short toast through the stored Context and returns
 * false. TextUtils decides emptiness, so null and zero-length text both count as empty.
 */
package com.example.thiyo.learningphysis.Classes.Vallidation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.thiyo.learningphysis.Model.ParentSpineer;

public class MyValidation {
    private Context context;

    public MyValidation(Context ctx) {
        this.context = ctx;
    }

    public boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }


    public boolean pwValidate(String password) {
        if (!isEmptyText(password)) {
            // Six characters is the minimum: "abcdef" has length 6 and returns true, while "abcde"
            // shows a toast and returns false, as does an empty or null password.
            if (password.toCharArray().length >= 6) return true;
            else {
                Toast.makeText(context, "Password should  be  More than 6 characters !", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context, "Password should  be  More tha. 6 characters !", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public boolean spnValidate(Spinner s) {
        if (s.getSelectedItemPosition() == 0) {
            // Position 0 is treated as the unselected prompt. Its adapter item must be a
            // ParentSpineer, whose name fills the message, or the cast throws.
            ParentSpineer parentSpineer = (ParentSpineer) s.getAdapter().getItem(s.getSelectedItemPosition());
            Toast.makeText(context, "Please select " + parentSpineer.getName(), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
