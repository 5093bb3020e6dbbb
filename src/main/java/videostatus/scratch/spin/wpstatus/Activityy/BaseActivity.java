/*
 * Base activity that, after the platform onCreate, creates a PrefStore for this activity and keeps
 * it in the package-visible prefs field.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;

public class BaseActivity extends AppCompatActivity {
        PrefStore prefs;
        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            this.prefs = new PrefStore(this);
        }
}
