/*
 * Shows the help screen: on creation it loads the help layout, logs an analytics event and, only
 * in an Italian locale, draws a refresh icon inside the update-data text. The options menu reuses
 * the app's main menu, and choosing an entry starts the matching screen.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import it.eng.prontosoccorsosardegna.R;

import java.util.Locale;

public class Help  extends SherlockActivity{
	
	private EasyTracker easyTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		
		// Analytics
		easyTracker = EasyTracker.getInstance(this);		
		// One event is sent on each onCreate call, with no value attached.
		easyTracker.send(MapBuilder.createEvent("Help", "Apertura schermata help", "Consultazione help", null).build());

		if(Locale.getDefault().getLanguage().equals("it")) {
			TextView textUpdateData = (TextView) findViewById(R.id.text_update_data);
			Resources res = getResources();
			SpannableStringBuilder ssb = new SpannableStringBuilder(res.getString(R.string.text_help_update_data));
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_refresh);
			ImageSpan image_span = new ImageSpan(bm);
			// The character at index 84 is drawn as the bitmap; setSpan throws
			// IndexOutOfBoundsException if the string is shorter than 85 characters, so the string
			// and these offsets must change together.
			ssb.setSpan(image_span, 84, 85, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textUpdateData.setText(ssb, TextView.BufferType.SPANNABLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent = null;
		// Each check is a separate if, so the item ids must stay distinct; the first three targets
		// get CLEAR_TOP, which reuses an existing instance and closes the screens above it, while
		// the last three open on top of Help.
		if (item.getItemId() == R.id.subitem1) {
			intent = new Intent(this, ScegliPosizione.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (item.getItemId() == R.id.subitem2) {
			intent = new Intent(this, Mappa.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (item.getItemId() == R.id.subitem3) {
			intent = new Intent(this, ListaProntoSoccorsi.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (item.getItemId() == R.id.subitem4) {
			intent = new Intent(this, MonitorPSAsl.class);
		}
		if (item.getItemId() == R.id.subitem5) {
			intent = new Intent(this, Credits.class);
		}
		if (item.getItemId() == R.id.subitem6) {
			intent = new Intent(this, CondizioniUso.class);
		}

		if (intent != null) {
			startActivity(intent);
			return true;
		}

		// Unhandled ids fall through to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
