/*
 * Collects a username, email, mobile number and password and registers them with the server
 * through Retrofit. onCreate first asks for two permissions, then binds the views and wires the
 * buttons. The sign-up button runs validation() and calls register() only when it passes. A
 * successful reply stores the token and the user's details in Prefs and marks the user as logged
 * in. After the server's message is acknowledged, MainActivity opens in place of this screen.
 * Refusing a permission, or cancelling the explanation dialog, closes the activity.
 */
package com.brivovan.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovan.MainActivity;
import com.brivovan.Model.SignUpResponce;
import com.brivovan.R;
import com.brivovan.Retrofit.RetrofitClient;
import com.brivovan.Retrofit.RetrofitInterface;
import com.brivovan.Utils.AlertDialogBox;
import com.brivovan.Utils.Constances;
import com.brivovan.Utils.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySignUp extends AppCompatActivity {

    TextView tvTitle;

    ImageView ivMenu;

    LinearLayout llBack;

    //declare widget
    EditText etUsername, etEmail, etPassword,etMobileNo;

    Button btnSignUp;

    Context context;

    /**
     * Request code that links the requestPermissions calls to the matching case in
     * onRequestPermissionsResult.
     */
    private  static  final  int PERMISSION_CALLBACK_CONSTANT=200;

    /**
     * Indexes 0 and 1 are read by position in checkPermision and in the result handler, so both
     * places must change if this array does.
     */
    String[] permissionsRequired=new String[]{ Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
    };

    String devicetoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        context=this;

        // Called before the views are bound; it only asks and does not wait for an answer, so the
        // rest of onCreate runs either way.
        checkPermision();

        tvTitle=findViewById(R.id.tvTitle);
        ivMenu=findViewById(R.id.ivMenu);
        llBack=findViewById(R.id.llBack);
        etUsername=findViewById(R.id.etUsername);
        etEmail=findViewById(R.id.etEmail);
        etMobileNo=findViewById(R.id.etMobileNo);
        etPassword=findViewById(R.id.etPassword);
        btnSignUp=findViewById(R.id.btnSignUp);

        tvTitle.setText(getString(R.string.register));
        ivMenu.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySignUp.this.finish();
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an alert and stops here, so no request is sent.
                if (validation()){
                    register();
                }
            }
        });
    }

    //-----call for permission checking-----//
    public void checkPermision(){
        // Nothing happens when both permissions are already granted; otherwise either an
        // explanatory dialog or the system prompt is shown.
        if (ActivityCompat.checkSelfPermission(context,permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context,
                        permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,permissionsRequired[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            permissionsRequired[1])){
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions((Activity) context,permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Declining the explanation closes sign-up, the same outcome as refusing
                        // in the system prompt.
                        ActivitySignUp.this.finish();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions((Activity) context,permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }
        }
    }

    //-------call for request permission result------//
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case PERMISSION_CALLBACK_CONSTANT:
                // Both results are inspected; if either permission is refused the activity closes.
                if (grantResults.length>1 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED){
                    // permission aready granted
                }else {
                    // An interrupted request can deliver an empty grantResults array, which fails
                    // the length check and also closes sign-up.
                    finish();
                }
        }
    }

    //-------registration---------//
    public void register(){
        // The stored device token is sent with the form, together with the fixed values "android"
        // and "1" on every sign-up.
        devicetoken= Prefs.getDeviceToken(context,"Token","");
        RetrofitInterface retrofitInterface=RetrofitClient.getClient().create(RetrofitInterface.class);
        retrofitInterface.SignUp(etUsername.getText().toString(),etEmail.getText().toString(),
                etPassword.getText().toString(),etMobileNo.getText().toString(),devicetoken,"android","1")
                .enqueue(new Callback<SignUpResponce>() {
                    @Override
                    public void onResponse(Call<SignUpResponce> call, Response<SignUpResponce> response) {
                        // Success needs a body, a result of "1" and a data object; anything else
                        // goes to the error alert below.
                        if (response.body()!=null && response.body().getResult().equals("1") && response.body().getData()!=null){
                            Prefs.savePreferance(context,"Token",response.body().getToken());
                            Prefs.savePreferance(context,"ID",response.body().getData().getId());
                            Prefs.savePreferance(context,"Username",response.body().getData().getName());
                            Prefs.savePreferance(context,"Email",response.body().getData().getEmail());
                            Prefs.savePreferance(context,"Mobile_No",response.body().getData().getMobile_no());
                            // The login state is written before the dialog appears, so it persists
                            // even if the dialog is dismissed without pressing ok.
                            Prefs.savebooleanPreferance(context,"isLogin",true);

                            AlertDialog.Builder builder=new AlertDialog.Builder(context);
                            builder.setMessage(response.body().getMessage());
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent=new Intent(context, MainActivity.class);
                                    // CLEAR_TOP together with NEW_TASK, followed by finish(),
                                    // leaves MainActivity in front with this screen removed from
                                    // behind it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder.show();
                        }else {
                            // Uses the server's message when a body exists and the generic string
                            // resource otherwise, since an HTTP error status yields no body.
                            AlertDialogBox.AlertMessage(context,response.body()!=null ? response.body().getMessage() : getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponce> call, Throwable t) {
                        // Retrofit calls onFailure for transport errors and for replies it cannot
                        // convert, so both show this message.
                        Toast.makeText(context,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //--------validation-----------//
    public boolean validation(){
        // Checking stops at the first empty field, which raises its own alert. For example, a
        // username "ann" with an empty email shows the email alert and returns false. Only the
        // exact empty string fails, so a field holding spaces passes.
        if (etUsername.getText().toString().equals("")){
            AlertDialogBox.AlertMessage(context,"Please Enter Username!!!");
            return false;
        } else if (etEmail.getText().toString().equals("")){
            AlertDialogBox.AlertMessage(context,"Please Enter Email!!!");
            return false;
        }else if (etMobileNo.getText().toString().equals("")){
            AlertDialogBox.AlertMessage(context,"Please Enter Mobile Number!!!");
            return false;
        }else if (etPassword.getText().toString().equals("")){
            AlertDialogBox.AlertMessage(context,"Please Enter Password!!!");
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set when the activity starts and cleared only in onDestroy, so the shared flag stays
        // true while sign-up is stopped but not yet destroyed.
        Constances.isFullScreenAdmobOpen=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constances.isFullScreenAdmobOpen=false;
    }
}
