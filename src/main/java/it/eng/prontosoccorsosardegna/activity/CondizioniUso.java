/*
 * Shows the conditions-of-use layout and, each time the screen is created, sends one analytics
 * event recording that it was opened.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import it.eng.prontosoccorsosardegna.R;

/**
 * Shows the conditions of use.
 */
public class CondizioniUso extends SherlockActivity {

	private EasyTracker easyTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conditions_of_use_layout);

		easyTracker = EasyTracker.getInstance(this);
		// The value argument is null, so the event carries only its category, action and label.
		easyTracker.send(MapBuilder.createEvent("Condizioni d'uso", "Apertura schermata condizioni d'uso", "Consultazione condizioni d'uso", null).build());
	}
}
