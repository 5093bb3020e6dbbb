/*
 * Menu screen of extra options, where each row of the inflated layout gets a click listener that
 * opens another screen or an outside app. The status, settings, watch history and developer rows
 * start in-app activities with a custom transition. The share, rate, privacy policy and help rows
 * build implicit intents instead. Every listener uses the activity field set by BaseFragment when
 * the fragment attaches.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.LastViewVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.MeDevAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.SetAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.WASocialAppAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

public class MoreOptionFragment extends BaseFragment {
    private View rootView;

    RelativeLayout waStatusLayout, watchHistoryLayout, settingsLayout, shareLayout, rateLayout, devUsLayout, privacyPolicyLayout, helpLayout;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.frag_more_option_app, container, false);

        // Each row is looked up in the inflated view; an id missing from the layout would give
        // null and fail when its listener is set below.
        waStatusLayout = rootView.findViewById(R.id.mRelWAStatus);
        settingsLayout = rootView.findViewById(R.id.mRelSet);
        watchHistoryLayout = rootView.findViewById(R.id.mRelWA);
        shareLayout = rootView.findViewById(R.id.mRelShare);
        rateLayout = rootView.findViewById(R.id.mRelRate);
        devUsLayout = rootView.findViewById(R.id.mRelDevUs);
        privacyPolicyLayout = rootView.findViewById(R.id.mRelPP);
        helpLayout = rootView.findViewById(R.id.mRelHelp);

        waStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, WASocialAppAct.class));
                // Calling overridePendingTransition right after startActivity replaces the default
                // animation for this launch with the enter and exit animations from resources.
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SetAct.class));
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });

        watchHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, LastViewVideoAct.class));
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = activity.getPackageName();
                // The share text is the app name plus a store link built from this package name;
                // createChooser makes the user pick the target app each time.
                String description = "Download " + getString(R.string.app_name) + " From :  http://play.google.com/store/apps/details?id=" + appPackageName;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, description);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                // Tries the market scheme first; if no app can handle it, the
                // ActivityNotFoundException branch opens the same details page over http instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        devUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MeDevAct.class));
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy address comes from a string resource and is opened by whatever app
                // handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicyUrl)));
                startActivity(browserIntent);
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI narrows the chooser to email apps; the recipient
                // is the mainEmail resource, and the body starts with device details from
                // AppUtils.getDeviceInfo followed by a blank line.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.mainEmail), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_report));
                emailIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.getDeviceInfo(activity) + "\n\n");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

            }
        });


        return rootView;
    }
}
