/*
 * Shows the agree layout and, when either button is tapped, closes itself with a result that the
 * calling activity reads.
 */
package com.evvolia.jp.gunbird2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AgreeActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree);
		findViewById(R.id.agree).setOnClickListener(this);
		findViewById(R.id.disagree).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the agree button gives RESULT_OK, and disagree gives RESULT_CANCELED.
		setResult(view.getId() == R.id.agree ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
