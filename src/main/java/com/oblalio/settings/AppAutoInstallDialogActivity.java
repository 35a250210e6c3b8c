/*
 * Shows a dialog-like screen that closes on a touch outside its window. The window is stretched to
 * full width with wrapped height, and the outer and inner layouts each get their own click
 * listener.
 */
package com.oblalio.settings;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;

public class AppAutoInstallDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		setContentView(R.layout.appauto_install_dialog_activity);

		Window window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.appauto_install_relat).setOnClickListener(new AutoInstallOuterClickListener(this));
		findViewById(R.id.appauto_install_linear).setOnClickListener(new AutoInstallInnerClickListener(this));
	}
}
