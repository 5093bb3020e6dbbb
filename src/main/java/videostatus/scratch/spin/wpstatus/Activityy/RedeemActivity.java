/*
 * Shows a withdrawal screen with two groups of six fixed-amount options and passes the chosen
 * amount and group flag on for payout. onCreate binds every view and registers this activity as
 * the single click listener, so every tap arrives at onClick, which branches on the view id.
 * Tapping an option highlights it, dims its five siblings and writes the shared fields amount and
 * isPaytm. Tapping a tab only swaps which option container and label look active. The redeem tap
 * reads those two fields and hands them to openPayout, which packs them into an Intent for
 * PayuserActivity and gives that Intent to FullScreenAdManager.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Model_cls.Extras;
import videostatus.scratch.spin.wpstatus.R;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Option views in display order 1 to 6. Each is a click target with its own case in onClick,
     * and the twelve cases differ only in which view is highlighted and which amount is stored.
     */
    TextView paytmOption1,paytmOption2,paytmOption3,paytmOption4,paytmOption5,paytmOption6;
    TextView paypalOption1,paypalOption2,paypalOption3,paypalOption4,paypalOption5,paypalOption6;
    /**
     * paytmLabel and paypalLabel are only recolored, by the two tab cases. redeemButton is the
     * submit target handled by the tv_redeem case.
     */
    TextView paytmLabel,paypalLabel,redeemButton;
    /**
     * paytmPaymentButton and paypalPaymentButton are the option containers that the tab cases show
     * and hide. Their starting visibility comes from the layout file.
     */
    LinearLayout paytmLayout,paypalLayout,paytmPaymentButton,paypalPaymentButton;
    /**
     * Selected amount. It stays 0 until an option is tapped, and the redeem branch refuses 0.
     * Every option case overwrites it, so the last option tapped in either group is what gets
     * submitted.
     */
    int amount;
    /**
     * Boxed flag sent as the payout method. It starts true and is changed only by option taps,
     * never by the tab cases, so showing the paypal group without tapping one of its options
     * leaves it true.
     */
    Boolean isPaytm=true;

    /**
     * Builds the payout Intent, with the method flag under Extras.paytmKey and the amount under
     * Extras.coinsKey. Only the redeem branch of onClick calls it, after checking that amount is
     * non-zero.
     */
    private void openPayout(Boolean isPaytm, int amount) {
        Intent payoutIntent = new Intent(this, PayuserActivity.class);
        payoutIntent.putExtra(Extras.paytmKey, isPaytm);
        payoutIntent.putExtra(Extras.coinsKey, amount);
        // The activity never calls startActivity itself. The Intent goes to FullScreenAdManager,
        // so whether and when PayuserActivity opens is decided inside that class.
        new FullScreenAdManager(this,payoutIntent);
    }

    @Override
    public void onBackPressed() {
        // The ad manager's back handling runs first, and then the default back behavior runs.
        new FullScreenAdManager(this).handleBackPress();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only views registered in onCreate reach this method; a clicked id with no matching case
        // does nothing. Option cases restyle only their own group, so a highlight in the hidden
        // group stays as it was after a tab switch.
        switch (v.getId()){
            // Tab tap: shows the paytm option container, hides the paypal one, and swaps the tab
            // backgrounds and label colors. amount and isPaytm are left untouched.
            case R.id.paytm_lay:{
                paytmPaymentButton.setVisibility(View.VISIBLE);
                paypalPaymentButton.setVisibility(View.GONE);
                paypalLayout.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmLayout.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalLabel.setTextColor(getResources().getColor(R.color.g2));
                paytmLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            }
            // Mirror of the paytm tab case with the roles reversed. It also leaves the selected
            // amount and flag as they were.
            case R.id.paypal_lay:{
                paytmPaymentButton.setVisibility(View.GONE);
                paypalPaymentButton.setVisibility(View.VISIBLE);
                paypalLayout.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmLayout.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmLabel.setTextColor(getResources().getColor(R.color.g2));
                paypalLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            }
            // Each option case follows one pattern: the tapped view gets the paytm_selected
            // background and white text, the other five in its group get redeem_back and black
            // text, then isPaytm and amount are set. Adding a seventh option means editing every
            // case in that group, or the new view keeps a stale highlight.
            case R.id.paytm_1:{
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption1.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));
              isPaytm=true;
              // The paytm amounts climb in steps of 6000: options 1 to 6 give 6000, 12000, 18000,
              // 24000, 30000 and 36000.
              amount=6000;
                break;
            }
            case R.id.paytm_2:{
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption2.setTextColor(getResources().getColor(R.color.white));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=true;
                amount=12000;
                break;
            }
            case R.id.paytm_3:{
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption3.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=true;
                // Option 3 is 3 x 6000.
                amount=18000;

                break;
            }
            case R.id.paytm_4:{
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption4.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=true;
                amount=24000;
                break;
            }
            case R.id.paytm_5:{
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption5.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=true;
                amount=30000;
                break;
            }
            case R.id.paytm_6:{
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption6.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                isPaytm=true;
                // This is the highest amount on the screen; the paypal group tops out lower, at
                // 30000.
                amount=36000;

                break;
            }
            // The paypal cases repeat the pattern on paypalOption1 to paypalOption6 and set
            // isPaytm to false. Option 1 has the same 6000 as paytm_1, so only the flag tells the
            // two apart at payout.
            case R.id.paypal_1:{
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption1.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=false;
                amount=6000;
                break;
            }
            case R.id.paypal_2:{
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption2.setTextColor(getResources().getColor(R.color.white));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=false;
                // The paypal amounts rise by 4000 up to option 4 (6000, 10000, 14000, 18000), then
                // by 6000 to 24000 and 30000.
                amount=10000;
                break;
            }
            case R.id.paypal_3:{
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption3.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=false;
                amount=14000;

                break;
            }
            case R.id.paypal_4:{
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption4.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=false;
                amount=18000;
                break;
            }
            case R.id.paypal_5:{
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption5.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));
                isPaytm=false;
                amount=24000;
                break;
            }
            case R.id.paypal_6:{
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption6.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                isPaytm=false;
                amount=30000;
                break;
            }
            // Redeem tap, the only path to openPayout.
            case R.id.tv_redeem:{

                // amount is 0 only while no option has been tapped in this instance. Opening the
                // screen and pressing redeem at once shows the toast, while tapping paypal_3 first
                // sends false and 14000. Neither field is written to the saved-state Bundle, so a
                // recreated instance starts again at 0 and true.
                if(amount!=0){
                    openPayout(isPaytm,amount);
                }else{
                    Toast.makeText(this, "Please Select Valid Amount", Toast.LENGTH_SHORT).show();
                }

                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.activity_redeem);
        LinearLayout banner = findViewById(R.id.ad_view);
        // The BannerAdManager instance is not kept; the ad_view container is simply handed to it.
        new BannerAdManager(this, banner);
        // Sets the toolbar with the withdraw title. onResume makes the same call again each time
        // the screen comes back to the front.
        AppUtils.setupToolbar(this, getResources().getString(R.string.withdraw));
        paytmOption1=findViewById(R.id.paytm_1);
        paytmOption2=findViewById(R.id.paytm_2);
        paytmOption3=findViewById(R.id.paytm_3);
        paytmOption4=findViewById(R.id.paytm_4);
        paytmOption5=findViewById(R.id.paytm_5);
        paytmOption6=findViewById(R.id.paytm_6);
        paypalOption1=findViewById(R.id.paypal_1);
        paypalOption2=findViewById(R.id.paypal_2);
        paypalOption3=findViewById(R.id.paypal_3);
        paypalOption4=findViewById(R.id.paypal_4);
        paypalOption5=findViewById(R.id.paypal_5);
        paypalOption6=findViewById(R.id.paypal_6);
        paytmLabel=findViewById(R.id.paytm_tv);
        paypalLabel=findViewById(R.id.paypal_tv);
        redeemButton=findViewById(R.id.tv_redeem);
        paytmLayout=findViewById(R.id.paytm_lay);
        paypalLayout=findViewById(R.id.paypal_lay);
        paytmPaymentButton=findViewById(R.id.paytm_payment_btn);
        paypalPaymentButton=findViewById(R.id.paypal_payment_btn);
        // One listener serves fifteen views: the two tabs, the redeem button and the twelve
        // options. Bound views not registered here, such as the labels and the option containers,
        // never reach onClick.
        paytmLayout.setOnClickListener(this);
        paypalLayout.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        paytmOption1.setOnClickListener(this);
        paytmOption2.setOnClickListener(this);
        paytmOption3.setOnClickListener(this);
        paytmOption4.setOnClickListener(this);
        paytmOption5.setOnClickListener(this);
        paytmOption6.setOnClickListener(this);
        paypalOption1.setOnClickListener(this);
        paypalOption2.setOnClickListener(this);
        paypalOption3.setOnClickListener(this);
        paypalOption4.setOnClickListener(this);
        paypalOption5.setOnClickListener(this);
        paypalOption6.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Repeats the toolbar setup from onCreate before super.onResume, so the toolbar is set
        // again whenever the activity resumes.
        AppUtils.setupToolbar(this, getResources().getString(R.string.withdraw));
        super.onResume();
    }
}
