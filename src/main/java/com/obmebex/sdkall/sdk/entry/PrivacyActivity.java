/*
 * Entry screen that shows the SDK privacy prompt as soon as it is created. Agreeing opens
 * MainActivity and closes this screen, while declining kills the process.
 */
package com.obmebex.sdkall.sdk.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.listener.PrivacyCallback;

public class PrivacyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYManager.getInstace().showPrivace(this, new PrivacyCallback() {
			@Override
			public void Agree(int code, String agreement, String privacy) {
				Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
				PrivacyActivity.this.startActivity(intent);
				// Finishing after startActivity removes this screen from the back stack, so Back
				// from MainActivity cannot return to the prompt.
				PrivacyActivity.this.finish();
			}

    		@Override
			public void disAgree() {
				android.os.Process.killProcess(android.os.Process.myPid());
				PrivacyActivity.this.finish();
				System.exit(0);
			}
		});
	}
}
