/*
 * Handles a payout request. It shows the saved mobile number, and on the request tap it compares
 * the balance from AppUtils.getPoint with requiredCoins from the launching Intent. A dialog
 * reports the result, and its OK button subtracts requiredCoins from the stored "point" value only
 * when the balance covered the cost. canPay is set by the request handler and read by the OK
 * handler, so the check and the deduction share one decision.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.ads.NativeAdManager;

import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Model_cls.Extras;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

public class PayuserActivity extends AppCompatActivity {
    PrefStore prefStore;
    TextView numberText,payButton;
    /**
     * Wrapper type, unboxed in the checks; recomputed on every request tap.
     */
    Boolean canPay = false;
    /**
     * Taken from the Extras.coinsKey extra. It is 0 when the extra is absent, which any balance of
     * zero or more covers.
     */
    int requiredCoins = 0;


    @Override
    public void onBackPressed() {

        // The ad manager's back handling runs first, then the default back behaviour closes the
        // screen.
        new FullScreenAdManager(this).handleBackPress();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_payuser);
        prefStore = new PrefStore(PayuserActivity.this);

        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdManager(this, adContainer);


        Intent intent = getIntent();
        // read but unused: canPay is decided from the current points on click
        intent.getBooleanExtra(Extras.paytmKey, false);
        requiredCoins = intent.getIntExtra(Extras.coinsKey, 0);

        numberText = findViewById(R.id.number);

        payButton = findViewById(R.id.reqpayment);

        // The number shown is the one given at login, kept in "MyPref" under "key_mobile".
        numberText.setText(getResources().getString(R.string.number_hint)+" "+getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("key_mobile", ""));

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPoint returns text; a non-numeric value makes parseInt throw
                // NumberFormatException.
                int userPoints = Integer.parseInt(AppUtils.getPoint());
                // An equal balance counts as enough: 200 points against 200 required passes.
                if (requiredCoins <= userPoints) {
                    canPay = true;
                } else {
                    canPay = false;
                }
                final Dialog dialog = new Dialog(PayuserActivity.this,R.style.custom_dialog_theme);
                dialog.setContentView(R.layout.success_payment_dialog);
                // Not cancelable, so OK is the only way to close the dialog, and that is the only
                // place a deduction happens.
                dialog.setCancelable(false);
                TextView title = dialog.findViewById(R.id.dilg_title);

                LinearLayout adContainer = dialog.findViewById(R.id.ad_view);
                new NativeAdManager(PayuserActivity.this, adContainer);
                TextView msg = dialog.findViewById(R.id.dialog_msg);
                TextView ok = dialog.findViewById(R.id.tv_ok);
                // When canPay is true, the title and message stay as set in the layout.
                if (!canPay) {
                    title.setText("Sorry");
                    msg.setText("You have not enough coins");
                }

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canPay) {
                            // The balance is read again when OK is tapped, so the deduction starts
                            // from the current value.
                            int pointsLeft = Integer.parseInt(AppUtils.getPoint());
                            // Stores the balance minus the cost. For example, 500 points and 200
                            // required leave 300.
                            AppUtils.saveString("point", String.valueOf(pointsLeft - requiredCoins));
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


    }
}
