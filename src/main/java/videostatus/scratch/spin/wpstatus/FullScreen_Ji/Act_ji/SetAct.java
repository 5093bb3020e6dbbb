package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.Newvideo.model.UploadFeedback;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Settings of the video hub: the orientation that its lists and players follow, kept in
 * SettingsStore (the hub builds its tabs with it again when the user goes back from the more page
 * to them), and a small feedback form sent through UploadFeedback.
 */
public class SetAct extends AppCompatActivity {

    private EditText nameView, emailView, messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_app);
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle("Settings");

        RadioGroup orientationGroup = findViewById(R.id.rgOrientation);
        // Anything other than "landscape", in any case, checks portrait.
        orientationGroup.check(SettingsStore.getOrientation().equalsIgnoreCase("landscape") ? R.id.rbLandscape : R.id.rbPortrait);
        // The listener is set after the initial check, so opening the screen writes nothing back.
        orientationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Always stored in lower case, as one of the two words.
                SettingsStore.setOrientation(checkedId == R.id.rbLandscape ? "landscape" : "portrait");
            }
        });

        nameView = findViewById(R.id.e_name);
        emailView = findViewById(R.id.e_email);
        messageView = findViewById(R.id.etFeedbackMessage);
        findViewById(R.id.btnSendFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = messageView.getText().toString().trim();
                UploadFeedback.getInstance().send(nameView.getText().toString().trim(),
                        emailView.getText().toString().trim(), message, AppUtils.getAppVersion(SetAct.this));
                // Only the message is cleared; name and email stay filled for another send.
                messageView.setText("");
            }
        });
    }
}
