package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class LoginActivity extends AppCompatActivity {
    EditText eNumber;
    EditText ePaytm;

    SharedPreferences prefs;

    String phoneNum;
    String mailId;

    Button verifyButton;
    private Activity activity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.activity = this;
        this.prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        this.eNumber = (EditText) findViewById(R.id.e_num);
        this.ePaytm = (EditText) findViewById(R.id.e_email);
        this.verifyButton = (Button) findViewById(R.id.btn_verify);
        this.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.phoneNum = LoginActivity.this.eNumber.getText().toString().trim();
                LoginActivity.this.mailId = LoginActivity.this.ePaytm.getText().toString().trim();
                if (TextUtils.isEmpty(LoginActivity.this.phoneNum)) {
                    LoginActivity.this.eNumber.setError("Please enter mobile");
                    LoginActivity.this.eNumber.requestFocus();
                } else if (TextUtils.isEmpty(LoginActivity.this.mailId)) {
                    LoginActivity.this.ePaytm.setError("Please enter email");
                    LoginActivity.this.ePaytm.requestFocus();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(LoginActivity.this.mailId).matches()) {
                    LoginActivity.this.ePaytm.setError("Enter a valid email");
                    LoginActivity.this.ePaytm.requestFocus();
                } else {
                    LoginActivity.this.showConfirmDialog(LoginActivity.this.phoneNum);
                }
            }
        });
    }

    public void showConfirmDialog(String pNumber) {
        try {
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_login, (ViewGroup) findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            TextView message = (TextView) dialogView.findViewById(R.id.tv_Des);
            Button noButton = (Button) dialogView.findViewById(R.id.bt_cancel);
            Button yesButton = (Button) dialogView.findViewById(R.id.bt_confirm);
            message.setText("Your number " + pNumber + " will be used for all the PayTM transactions on " + getResources().getString(R.string.app_name) + ". Please verify your number for this purpose.");
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (AppUtils.isNetworkConnected(LoginActivity.this.getApplicationContext())) {
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        SharedPreferences.Editor editor = LoginActivity.this.prefs.edit();
                        editor.putString("key_mobile", LoginActivity.this.phoneNum);
                        editor.putString("key_mail", LoginActivity.this.mailId);
                        editor.putBoolean("active", true);

                        editor.apply();
                        LoginActivity.this.startActivity(i);
                        return;
                    }
                    AppUtils.showNoInternetDialog(LoginActivity.this.activity);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
