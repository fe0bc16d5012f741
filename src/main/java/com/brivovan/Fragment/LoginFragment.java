/*
 * Shows a username and password form, sends the entered credentials with a stored device token to
 * the login endpoint, and on success saves the returned user details in preferences and then calls
 * the activity's back handling. Permissions are checked while the view is built, and a denied
 * result finishes the hosting activity. A login click passes through validation before doLogin,
 * and the sign-up link opens a separate activity. The shared MainActivity title is set for this
 * screen, and a static flag in Constances is raised in onStart and lowered in onDestroy.
 */
package com.brivovan.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovan.MainActivity;
import com.brivovan.Model.LoginResponce;
import com.brivovan.R;
import com.brivovan.Retrofit.RetrofitClient;
import com.brivovan.Retrofit.RetrofitInterface;
import com.brivovan.Utils.AlertDialogBox;
import com.brivovan.Utils.Constances;
import com.brivovan.Utils.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    EditText etUsername, etPassword;
    Button btnLogin;
    TextView tvCreateNewAccount;
    Context context;
    Activity activity;
    MainActivity instance;
    View rootView;

    String devicetoken = "";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * must stay equal for the result to be handled.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 200;

    /**
     * Both entries are read by index 0 and 1 in checkPermision and onRequestPermissionsResult, so
     * adding a permission here also needs those checks extended.
     */
    String permissionsRequired[] = new String[]{Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode moves the window so the focused field stays above the soft keyboard, instead of
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rootView = inflater.inflate(R.layout.activity_login, container, false);

        // context must be set before checkPermision runs, because that method reads it and casts
        // it to Activity.
        context = getActivity();
        activity = getActivity();

        checkPermision();

        // The title view belongs to the MainActivity instance, so each fragment overwrites it when
        // its view is created.
        instance = MainActivity.getInstance();
        instance.tvTitle.setText(getString(R.string.login));

        etUsername = rootView.findViewById(R.id.etUsername);
        etPassword = rootView.findViewById(R.id.etPassword);
        btnLogin = rootView.findViewById(R.id.btnLogin);
        tvCreateNewAccount = rootView.findViewById(R.id.tvCreateNewAccount);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation shows its own dialog on failure, so no request is sent until both
                // fields are non-empty.
                if (validation()) {
                    doLogin();
                }
            }
        });

        tvCreateNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivitySignUp.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is raised on every start but lowered only in onDestroy, so it stays true while
        // the fragment is stopped but not yet destroyed.
        Constances.isFullScreenAdmobOpen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constances.isFullScreenAdmobOpen = false;
    }

    public void doLogin() {

        // The device token is read under the key Token with an empty default, so the request still
        // goes out with an empty token when none was stored.
        devicetoken = Prefs.getDeviceToken(context, "Token", "");

        Call<LoginResponce> call = RetrofitClient.getClient().create(RetrofitInterface.class).Login(etUsername.getText().toString(), etPassword.getText().toString(), devicetoken, "android");
        call.enqueue(new Callback<LoginResponce>() {
            @Override
            public void onResponse(Call<LoginResponce> call, Response<LoginResponce> response) {
                // Success needs a body, a result of 1 and a data object; any other response falls
                // to the toast, which shows the server message when a body exists.
                if (response.body() != null && response.body().getResult().equals("1") && response.body().getData() != null) {
                    Prefs.savePreferance(context, "Token", response.body().getToken());
                    Prefs.savePreferance(context, "ID", response.body().getData().getId());
                    Prefs.savePreferance(context, "Username", response.body().getData().getName());
                    Prefs.savePreferance(context, "Email", response.body().getData().getEmail());
                    Prefs.savePreferance(context, "Mobile_No", response.body().getData().getMobile_no());
                    // isLogin is written only after all profile fields are stored, and only then
                    // is the activity's back handling invoked.
                    Prefs.savebooleanPreferance(context, "isLogin", true);

                    getActivity().onBackPressed();
                } else {
                    Toast.makeText(context, response.body() != null ? response.body().getMessage() : context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponce> call, Throwable t) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Checks the username before the password, so only the first empty field is reported; a value
     * made only of spaces is not equal to the empty string and passes.
     */
    public boolean validation() {
        if (etUsername.getText().toString().equals("")) {
            AlertDialogBox.AlertMessage(context, "Please Enter Username");
            return false;
        } else if (etPassword.getText().toString().equals("")) {
            AlertDialogBox.AlertMessage(context, "Please Enter Password");
            return false;
        }

        return true;
    }

    public void checkPermision() {
        // Nothing happens when both permissions are already granted; otherwise a rationale dialog
        // or a direct request follows.
        if (ActivityCompat.checkSelfPermission(context, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) {

            // Check if we should show an explanation
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionsRequired[1])) {

                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Grant repeats the request for both permissions, while Cancel dismisses the
                // dialog and triggers back handling on the activity instead.
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions((Activity) context, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        getActivity().onBackPressed();
                    }
                });
                builder.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((Activity) context, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CALLBACK_CONSTANT:
                //check if both permissions are granted
                boolean allgranted = false;

                // Both entries must be present and granted; a results array with fewer than two
                // entries, as after a cancelled request, counts as denied and finishes the
                // activity.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                }

                if (!allgranted) {

                    getActivity().finish();
                }
                break;
        }
    }

}
