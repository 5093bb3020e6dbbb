/*
 * Collects a mobile number and an email and validates them. After the user confirms in a dialog,
 * it stores both with an "active" flag in the "MyPref" preferences and opens MainActivity. The
 * verify click copies the trimmed input into phoneNum and mailId; the confirm button in
 * showConfirmDialog later saves those fields, not its own argument, which is used only in the
 * message. FirstActivity reads the same "active" flag to skip this screen on later launches.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.content.Context;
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
    EditText mobileEdit;
    EditText emailEdit;

    SharedPreferences prefs;

    /**
     * Filled on each verify click and read later by the dialog's confirm button.
     */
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
        this.prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.mobileEdit = findViewById(R.id.e_num);
        this.emailEdit = findViewById(R.id.e_email);
        this.verifyButton = findViewById(R.id.btn_verify);
        this.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = mobileEdit.getText().toString().trim();
                mailId = emailEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one field shows an
                // error and takes focus; the mobile number is only checked for being empty, while
                // the email must also match the platform email pattern.
                if (TextUtils.isEmpty(phoneNum)) {
                    mobileEdit.setError("Please enter mobile");
                    mobileEdit.requestFocus();
                } else if (TextUtils.isEmpty(mailId)) {
                    emailEdit.setError("Please enter email");
                    emailEdit.requestFocus();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(mailId).matches()) {
                    emailEdit.setError("Enter a valid email");
                    emailEdit.requestFocus();
                } else {
                    showConfirmDialog(phoneNum);
                }
            }
        });
    }

    /**
     * Builds a non-cancelable dialog whose only ways out are its two buttons; a missing resource
     * during setup is caught and printed, and nothing further happens.
     */
    public void showConfirmDialog(String number) {
        try {
            // The content view is passed as parent only so the layout's parameters resolve;
            // attachToRoot is false, and the view is added through the dialog builder instead.
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_login, (ViewGroup) findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            TextView message = dialogView.findViewById(R.id.tv_Des);
            Button noButton = dialogView.findViewById(R.id.bt_cancel);
            Button yesButton = dialogView.findViewById(R.id.bt_confirm);
            message.setText("Your number " + number + " will be used for all the PayTM transactions on " + getResources().getString(R.string.app_name) + ". Please verify your number for this purpose.");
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
                    // Without a network the preferences are not touched; a no-internet dialog
                    // appears and the user stays here to try again.
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("key_mobile", phoneNum);
                        editor.putString("key_mail", mailId);
                        // This is the flag FirstActivity checks to send the user past login.
                        editor.putBoolean("active", true);

                        // apply saves to disk asynchronously, but the values are in the in-memory
                        // preferences at once, so MainActivity can read them right away.
                        editor.apply();
                        startActivity(intent);
                        // Returning here skips the no-internet dialog below once the next screen
                        // has started.
                        return;
                    }
                    AppUtils.showNoInternetDialog(activity);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
