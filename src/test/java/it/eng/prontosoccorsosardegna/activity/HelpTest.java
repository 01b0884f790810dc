/*
 * Checks, with the Italian locale qualifier, that the Help screen's update-data text equals its
 * string resource and carries exactly one ImageSpan over one character at offset 84, whose bitmap
 * was decoded from the refresh icon resource.
 */
package it.eng.prontosoccorsosardegna.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.eng.prontosoccorsosardegna.R;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	@Config(qualifiers = "it")
	public void italianHelpShowsTheRefreshIconAt84() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		// The cast to Spanned fails unless the view holds styled text, so plain text set on this
		// view breaks the test before any assertion runs.
		Spanned text = (Spanned) ((TextView) help.findViewById(R.id.text_update_data)).getText();
		assertEquals(help.getString(R.string.text_help_update_data), text.toString());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// Start 84 and end 85 mean the image covers exactly one character, while toString above
		// still matches the plain string resource.
		assertEquals(84, text.getSpanStart(spans[0]));
		assertEquals(85, text.getSpanEnd(spans[0]));
		BitmapDrawable icon = (BitmapDrawable) spans[0].getDrawable();
		// Robolectric's shadow bitmap records the resource it was decoded from, which ties the
		// drawable to the refresh icon instead of to pixel content.
		assertEquals(R.drawable.ic_action_refresh, shadowOf(icon.getBitmap()).getCreatedFromResId());
	}
}
