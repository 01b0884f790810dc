/*
 * Shows the credits layout and, each time the screen is created, sends one analytics event
 * recording that the credits were opened.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import it.eng.prontosoccorsosardegna.R;

/**
 * Shows the credits and the financing lines.
 */
public class Credits extends SherlockActivity {

	private EasyTracker easyTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits_layout);

		easyTracker = EasyTracker.getInstance(this);
		// The value argument is null, so the event carries only its category, action and label.
		easyTracker.send(MapBuilder.createEvent("Crediti", "Apertura schermata crediti", "Consultazione crediti", null).build());
	}
}
