package com.oblalio.settings.floatdialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.oblalio.comm.BaseFragmentActivity;

/**
 * Shows one fragment, named by class in the intent, with the intent's arguments. SettingsNavigator
 * opens the settings and topic pages through it.
 */
public class FragmentHostActivity extends BaseFragmentActivity {

    /**
     * The fragment's class name must be in EXTRA_FRAGMENT; EXTRA_ARGS may be absent.
     */
    static final String EXTRA_FRAGMENT = "com.oblalio.settings.floatdialog.FragmentHostActivity.FRAGMENT";

    static final String EXTRA_ARGS = "com.oblalio.settings.floatdialog.FragmentHostActivity.ARGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager put the fragment back into this container after
        // recreation.
        container.setId(android.R.id.primary);
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would show two copies.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, fragment).commit();
        }
    }
}
