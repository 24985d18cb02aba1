/*
 * Collects a username, phone number and email, checks them locally, and posts them as a
 * registration to the server at baseURLReg(). The submit button calls validateInputs first and
 * calls submitRegistration only when it returns true. On success the request clears the fields and
 * shows a message; otherwise it shows an error message. showProgress and hideProgress bracket the
 * time between sending and either callback.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.selveno.utility.CricColor;
import com.liveCricketIpl.Score.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends BaseFragment {

    private EditText usernameField, phoneField, emailField;

    private void initViews(View view) {

        usernameField = view.findViewById(R.id.edt_username_reg);
        phoneField = view.findViewById(R.id.edt_phone_reg);
        emailField = view.findViewById(R.id.edt_email_reg);

        view.findViewById(R.id.btn_submit_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in order and checking stops at the first failure, so a blank
                // username hides any phone or email problem.
                if (validateInputs()) {
                    submitRegistration();
                }
            }
        });
    }

    private boolean validateInputs() {

        // Values are trimmed before every check, so a name made only of spaces counts as empty.
        if (usernameField.getText().toString().trim().isEmpty()) {

            Toast.makeText(getActivity(), "Please enter valid Username", Toast.LENGTH_SHORT).show();
            usernameField.requestFocus();
            return false;

        } else if (phoneField.getText().toString().trim().isEmpty() || phoneField.getText().toString().trim().length() < 10) {

            // The phone needs at least ten characters after trimming, and only the length is
            // tested; for example, 0123456789 passes with exactly ten.
            Toast.makeText(getActivity(), "Please enter valid Phone", Toast.LENGTH_SHORT).show();
            phoneField.requestFocus();
            return false;

        } else if (emailField.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {

            // The trimmed email must match Android's Patterns.EMAIL_ADDRESS.
            Toast.makeText(getActivity(), "Please  enter valid Email", Toast.LENGTH_SHORT).show();
            emailField.requestFocus();
            return false;
        } else {

            return true;
        }
    }

    private void submitRegistration() {

        // Offline, the no-internet message is shown and no progress is started.
        if (isNetworkAvailable()) {
            try {
                showProgress("Please wait..");

                Map<String, String> params = new HashMap<>();
                // The values are sent trimmed, exactly as they were validated.
                params.put("Name", usernameField.getText().toString().trim());
                params.put("Phone", phoneField.getText().toString().trim());
                params.put("useremail", emailField.getText().toString().trim());

                // The response is typed as Object and never read, so only the HTTP status decides
                // the outcome.
                getApiService(baseURLReg()).register(params).enqueue(new Callback<Object>() {

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        // Any 2xx status counts as success and clears the form for another entry.
                        if (response.isSuccessful()) {

                            usernameField.setText("");
                            phoneField.setText("");
                            emailField.setText("");

                            showMessage("Registered Successfully !");
                        } else {
                            // Every non-2xx status shows the same duplicate-username message,
                            // whatever the server's actual reason.
                            showMessage("Username Already Exist !");
                        }

                        hideProgress();
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {

                        Log.e(" HomeActivity error ", throwable.toString());
                        // Progress is hidden before the message, so both callbacks end with the
                        // indicator closed.
                        hideProgress();
                        showMessage(getString(R.string.no_internet));
                    }
                });
            } catch (Exception e) {


            }

        } else {
            showMessage(getString(R.string.no_internet));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.register_fragment, container, false);

        CricColor.getInstance().init();

        initViews(rootView);

        return rootView;
    }

}
