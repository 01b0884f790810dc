/*
 * Builds the app's dialogs for an Activity. Four of the instance methods show a title and a
 * message from string resources with a single Ok button, through showOkAlertDialog. The GPS dialog
 * adds a button that opens the location settings. showLoadingDialog returns a progress dialog that
 * the caller must dismiss. The instance methods are called on a new Dialogs object; the two static
 * ones need none.
 */
package it.eng.prontosoccorsosardegna.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import it.eng.prontosoccorsosardegna.R;

/**
 * The app's alert dialogs.
 */
public class Dialogs {

	public void noInternetConnetionDialog(Activity activity) {
		showOkAlertDialog(activity, activity.getString(R.string.warningConn), activity.getString(R.string.questionConn));
	}

	public void notUpdatedAppDialog(Activity activity) {
		showOkAlertDialog(activity, activity.getString(R.string.attenzione), activity.getString(R.string.notUpdatedApp));
	}

	public void updateGooglePlayServicesDialog(Activity activity) {
		showOkAlertDialog(activity, activity.getString(R.string.attenzione), activity.getString(R.string.updateGooglePlayService));
	}

	/**
	 * Shown when the server gives no answer, or one that cannot be read.
	 */
	public void serverErrorDialog(Activity activity) {
		showOkAlertDialog(activity, activity.getString(R.string.error), activity.getString(R.string.text_server_error));
	}

	/**
	 * Asks to turn the GPS on: the positive button opens the location settings.
	 */
	public void noGpsConnetionDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.warningGPS))
				.setMessage(activity.getString(R.string.questionGPS))
				.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Opens the system location settings. Nothing in this method loads
						// anything again when the user comes back.
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(activity.getString(R.string.noThanks), null)
				.show();
	}

	/**
	 * The "loading" dialog, not cancelable, shown while the server answers.
	 */
	public static ProgressDialog showLoadingDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle(activity.getString(R.string.loading));
		dialog.setMessage(activity.getString(R.string.wait) + "...");
		dialog.setIndeterminate(true);
		// Not cancelable, so Back does not close it; only the caller's dismiss does.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * The button text "Ok" is a literal, not a resource, and the null listener only closes the
	 * dialog.
	 */
	public static void showOkAlertDialog(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Ok", null)
				.show();
	}
}
