/*
 * Collects the mobile number on the first sign-up screen, rewrites it in the +94 form and hands it
 * to SignUpFragment_name as the "number" argument. Two inputs are accepted: ten digits starting
 * with 0, or "+94" followed by nine digits. Pressing next blocks the activity window and shows the
 * progress bar, and each branch, valid or not, hides the bar and unblocks the window again.
 */
package com.example.thiyo.learningphysis.faragment.AuthFragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.activity.LoginActivityNew;

import learn.physics.sinhala.R;

public class SignUpFragment_mobile extends Fragment {
    Button goNext;
    TextView goLogin,goLoginSinhala;
    ProgressBar progressBar;
    ImageView goback;
    EditText etMobile;
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_sign_up_mobile,container,false);
        initWidgets(view);
        setLisners();
        return view;
    }

    private void setLisners() {
        // Both login links call removeFragment on the host, which must be a LoginActivityNew.
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });

        goLoginSinhala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        goNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touches are blocked while the input is checked, and each outcome below restores
                // them.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.VISIBLE);
                // Debug logs only; the Patterns.PHONE result and the emptiness checks logged here
                // do not affect the decision.
                Log.d("SignUpFragment_mobile", "mobile number+94 "+Patterns.PHONE.matcher(etMobile.getText().toString()).find());
                Log.d("SignUpFragment_mobile", "mobile number+94 "+TextUtils.isEmpty(etMobile.getText()));
                Log.d("SignUpFragment_mobile", "mobile number+94 "+"s"+!TextUtils.isEmpty(etMobile.getText()));


                // number stays empty unless a branch accepts the input, and mobilevallidate alone
                // decides whether to move on.
                String number="";
                boolean mobilevallidate=false;
                // A local number starting with 0 is rewritten with the +94 country code
                if (!TextUtils.isEmpty(etMobile.getText().toString().trim())&&(etMobile.getText().toString().trim().toCharArray()[0]=='0')){
                    Log.d("SignUpFragment_mobile", "mobile number+94 "+"done 1");

                    // For example "0771234567" has ten digits, so substring(1) gives "771234567"
                    // and number becomes "+94771234567".
                    if(etMobile.getText().toString().trim().length()==10 && TextUtils.isDigitsOnly(etMobile.getText().toString().trim())){
                        Log.d("SignUpFragment_mobile", "mobile number+94 "+"done 2");

                        number = "+94"+etMobile.getText().toString().trim().substring(1,etMobile.getText().toString().trim().length());
                        mobilevallidate=true;
                    }else {
                        // A leading 0 with the wrong length or a non-digit, such as "077123" or
                        // "077-123456", fails here.
                        progressBar.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        etMobile.setError("Invalid mobile number ");
                        etMobile.requestFocus();
                        Toast.makeText(getActivity(), "Invalid mobile number type please check it. You may need enter it with very firs 0 or your country code", Toast.LENGTH_LONG).show();
                    }

                }else if(!TextUtils.isEmpty(etMobile.getText())&&(etMobile.getText().toString().trim().toCharArray().length>3)){
                    // The length check above three guards substring(0,3), and the prefix must be
                    // exactly "+94".
                    if((etMobile.getText().toString().trim().substring(0,3).equals("+94"))){
                        // Twelve characters means "+94" plus nine digits; substring(1) skips the
                        // plus for isDigitsOnly, so "+94771234567" is checked as "94771234567".
                        if(etMobile.getText().toString().trim().length()==12 && TextUtils.isDigitsOnly(etMobile.getText().toString().trim().substring(1))){
                            // The trimmed text is stored, so no leading or trailing spaces pass
                            // through to the next step.
                            number = etMobile.getText().toString().trim();
                            Log.d("SignUpFragment_mobile", "mobile number check"+etMobile.getText().toString().trim().substring(0,3));
                            mobilevallidate=true;
                        }else {
                            // The prefix is right but the length or characters are not, for
                            // example "+9477123" or "+94 77 123 4567".
                            progressBar.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            etMobile.setError("Invalid mobile number ");
                            etMobile.requestFocus();
                            Toast.makeText(getActivity(), "Invalid mobile number type please check it. You may need enter it with very firs 0 or your country code", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // Other starts, such as "+44..." or "7712345678", are rejected.
                        progressBar.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        etMobile.setError("Invalid mobile number ");
                        etMobile.requestFocus();
                        Toast.makeText(getActivity(), "Invalid mobile number type please check it. You may need enter it with very firs 0 or your country code", Toast.LENGTH_LONG).show();
                    }
                }else {
                    // Empty input lands here, as does input of up to three characters that does
                    // not start with 0, for example "+94" alone.
                    progressBar.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    etMobile.setError("Invalid mobile number ");
                    etMobile.requestFocus();
                    Toast.makeText(getActivity(), "Invalid mobile number type please check it. You may need enter it with very firs 0 or your country code", Toast.LENGTH_LONG).show();
                }


                if(mobilevallidate){


                    // Progress is cleared before the screen is replaced.
                    progressBar.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    SignUpFragment_name signUpFragmentName= new SignUpFragment_name();
                    Bundle bundle = new Bundle();
                    bundle.putString("number",number);
                    signUpFragmentName.setArguments(bundle);
                    // Replacing inside frmLoggingContainer and adding to the back stack as
                    // "nameFragment" lets back on the next screen return here.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frmLoggingContainer,signUpFragmentName).addToBackStack("nameFragment").commit();
                }
  }
        });
    }


    /**
     * Looks up the widgets that setLisners uses, so it must run first.
     */
    private void initWidgets( View view) {
        progressBar =view.findViewById(R.id.progressBarMobile);

        goback= view.findViewById(R.id.goBackMobile);
        etMobile = view.findViewById(R.id.etMobileNumberAS);
        goNext= view.findViewById(R.id.btnGonextMobile);
        goLogin=view.findViewById(R.id.goLoginMobile);
        goLoginSinhala=view.findViewById(R.id.goLoginMobileSinhala);
    }
}
