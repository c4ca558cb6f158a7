/*
 * Second sign-up step: takes the number passed in the arguments, asks for a name, and forwards
 * both to SignUpFragment_district as "name" and "number". The next button rejects an empty name
 * and otherwise replaces this screen, keeping it on the back stack.
 */
package com.example.thiyo.learningphysis.faragment.AuthFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.thiyo.learningphysis.Classes.Vallidation.MyValidation;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;

import java.util.Objects;

import learn.physics.sinhala.R;

public class SignUpFragment_name extends Fragment {
    EditText etName;
    Button nextButton;
    /**
     * Arrives in the arguments from the mobile screen and is forwarded unchanged.
     */
    String number;
    ImageView backImage;
    TextView goLogin,goLoginSinhala;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_sign_up_name,container,false);
        initWidget(view);
        setLisners();
        return view;
    }

    private void setLisners() {
        // The login links hand control back to the host through removeFragment, so the host must
        // be a LoginActivityNew.
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivityNew)getActivity()).removeFragment();
            }
        });

        goLoginSinhala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivityNew)getActivity()).removeFragment();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pops the transaction that opened this screen, which shows the previous one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(true);
                // isEmptyText gets the untrimmed name; when it reports empty, the error goes on
                // the field and touches are released.
                if(new MyValidation(getActivity()).isEmptyText(etName.getText().toString()))
                {
                    etName.setError("This can't be empty !");
                    etName.requestFocus();
                    showProgress(false);
                }else {
                    SignUpFragment_district signUpFragment_district = new SignUpFragment_district();
                    Bundle bundle = new Bundle();
                    // The name is stored as typed, without trimming.
                    bundle.putString("name",etName.getText().toString());
                    bundle.putString("number",number);
                    signUpFragment_district.setArguments(bundle);
                    // The transaction is built first, touches are released, and then it is
                    // committed under the back-stack name "districtFragment".
                    FragmentTransaction fragmentManager= getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frmLoggingContainer,signUpFragment_district).addToBackStack("districtFragment");
                    showProgress(false);
                    fragmentManager.commit();
                }

            }
        });
    }
    /**
     * true shows the bar and makes the activity window ignore touches, and false undoes both; a
     * missing activity becomes a NullPointerException that is caught and printed.
     */
    private void showProgress(boolean state) {
        try {
            if(state){
                progressBar.setVisibility(View.VISIBLE);
                Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }else {
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE); }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    private void initWidget(View view) {
        progressBar= view.findViewById(R.id.progressBarName);
        // getArguments() must be non-null, and the mobile screen sets it with "number".
        number=getArguments().getString("number");
        backImage=view.findViewById(R.id.btnBackNameAS);
        etName=view.findViewById(R.id.etNameAS);
        nextButton=view.findViewById(R.id.btn_Signup_Name);
        goLogin=view.findViewById(R.id.goLoginName);
        goLoginSinhala=view.findViewById(R.id.goLoginNameSinhala);
    }
}
