/*
 * Shows a launch screen and lets the user reach the list activity only after a network check, a
 * one-time disclaimer and a server version check. When the disclaimer was accepted before, or once
 * the user agrees, it resets the saved departure keys in "sharedPREFS" and posts a STOPSPLASH
 * message delayed by 1500 ms. splashHandler then runs VersionCheck with the code from the
 * checkServer string, and the task opens ListaProntoSoccorsi only on a "success" reply. Launching
 * with the action "greenshare.exit" finishes the screen instead of posting the message.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.parser.XmlParser;
import it.eng.prontosoccorsosardegna.rest.RestConnection;
import it.eng.prontosoccorsosardegna.utility.CheckConnection;
import it.eng.prontosoccorsosardegna.utility.CommonUtilities;
import it.eng.prontosoccorsosardegna.utility.Dialogs;

public class SplashScreen extends SherlockActivity {

	private static final int STOPSPLASH = 0;  

	/**
	 * Delay in milliseconds between posting STOPSPLASH and the version check.
	 */
	private final int SPLASH_SCREEN_DURATION = 1500;
	
	SharedPreferences.Editor editor;  
	private SharedPreferences settings;
	public static final String PREFS_NAME = "sharedPREFS";
	/**
	 * Read once from the accepted key. It is false on first launch, which makes onCreate show the
	 * disclaimer.
	 */
	boolean acceptedAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.splashscreen_layout);

		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		acceptedAgreement = settings.getBoolean("accepted", false);

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Splash Screen",     // Event category (required)
				"Avvio app",  // Event action (required)
				"Accesso all'app",   // Event label
				null)            // Event value
				.build()
				);          
		
		// controllo internet che se è disponibile va avanti, se no inserisco il dialog
		CheckConnection internet = new CheckConnection();
		// Without a connection, only the no-internet dialog is shown and no message is posted, so
		// the version check never starts from this launch.
		if(!internet.isConnected(this)){
			Dialogs nointernet = new Dialogs();
			nointernet.noInternetConnetionDialog(SplashScreen.this); // splash screen aperto
		}else{
		   if(!acceptedAgreement){
			 
			 // showDialog(0) leads to onCreateDialog, which builds the disclaimer whatever the id.
			 showDialog(0);
		   }else{  
				
				editor = settings.edit();
				// Clears the departure that ScegliPosizione stores, so a launch that gets this far
				// starts with no chosen departure point.
				editor.putBoolean("flagPartenzaScelta", false);
				editor.putString("PartenzaImpostata", "default");
				editor.commit();
			 try{ 
				// An exit action finishes the splash without posting the message. Any exception in
				// this check still posts the message, so the launch goes on to the version check.
				if(getIntent().getAction() != null && getIntent().getAction().equals("greenshare.exit"))
					finish(); 
				else{
					Message message = new Message();
					message.what = STOPSPLASH;
					//message is sent after a delay
					splashHandler.sendMessageDelayed(message, SPLASH_SCREEN_DURATION);}
				 
			 	} catch (Exception e){
			 		 Message message = new Message();
					 message.what = STOPSPLASH;
					 splashHandler.sendMessageDelayed(message, SPLASH_SCREEN_DURATION);	
			 	}
		   }
		}
		}
	
		/**
		 * Handler to handle the message
		 */

	private Handler splashHandler = new Handler() {  
			//method to handle the message received  
			public void handleMessage(Message msg) {  
				// Runs on the main thread once the delay ends; the message content is not
				// inspected.
				super.handleMessage(msg); 
				
				String codice = getResources().getString(R.string.checkServer);
				versionCheckTask(codice);
			}  
	};  
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // The dialog cannot be cancelled, so the user must agree or disagree. Agree repeats the
	    // start-up branch of onCreate and also saves accepted as true, so later launches skip the
	    // dialog.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.disclaimer))
	           .setCancelable(false)
	           .setPositiveButton(getString(R.string.agree), new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	                 
	   				editor = settings.edit();
					editor.putBoolean("flagPartenzaScelta", false);
					editor.putString("PartenzaImpostata", "default");
					editor.putBoolean("accepted", true);

					editor.commit();
					try{ 
						if(getIntent().getAction() != null && getIntent().getAction().equals("greenshare.exit"))
							finish(); 
						else{
							Message message = new Message();
							message.what = STOPSPLASH;
							//message is sent after a delay
							splashHandler.sendMessageDelayed(message, SPLASH_SCREEN_DURATION);}
						 
					 	} catch (Exception e){
					 		 Message message = new Message();
							 message.what = STOPSPLASH;
							 splashHandler.sendMessageDelayed(message, SPLASH_SCREEN_DURATION);	
					 	}
					}
	    }).setNegativeButton(getString(R.string.disagree), new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	            	   // System.exit ends the whole process rather than just finishing this
	            	   // activity.
	            	   System.exit(0);
	               }
	           });
	    return builder.create();
	}
	
	private EasyTracker easyTracker = null;

	/**
	 * A splash left before the delay ends does not go on to the version check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		splashHandler.removeMessages(STOPSPLASH);
	}

	
	public void versionCheckTask(String codice){
		
		// A new task is built per call, since an AsyncTask can run only once. The activity and
		// code are set before execute.
		SplashScreen.VersionCheck versionCheck = new VersionCheck();
		versionCheck.setActivity(this);
		versionCheck.setCode(codice);
		versionCheck.execute();
	}
	
	public void showMessageError(){		
		Dialogs appNonAggiornata = new Dialogs();
		appNonAggiornata.notUpdatedAppDialog(SplashScreen.this);
	}
	
	public class VersionCheck extends AsyncTask<Void, Void, String> {

		Activity activity;
		String responseString;
		String code;
		String version_check_url;
		
		@Override
		protected void onPreExecute() {}  
		
		public void execute() {
			super.execute(null, null, null);
		}
		
		public void setActivity(Activity activity) {
			this.activity = activity;
		}
		
		public void setCode(String code) {
			this.code = code;
		}
		
		/**
		 * On failure this returns null, so onPostExecute shows the server error.
		 */
		protected String doInBackground(Void... params) {
			
			// The code is appended without encoding as the versionCode query on the monitorPsUrl
			// base.
			version_check_url = CommonUtilities.monitorPsUrl() + "versionCheck?versionCode=" + code;

			String response = null;
			try { 
				RestConnection reconn = new RestConnection(version_check_url);
				response = reconn.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}
				return response;
			
		}
		
		

		/**
		 * Only "success" opens the list; any other code shows the not-updated dialog. A null
		 * response shows the server error; any exception while parsing ends the process.
		 */
		protected void onPostExecute(final String response) {
			String responseCode = "";

			if (response != null) {
				try {
					responseCode = new XmlParser().parseCodeChecker(response).getCodeVerified();	
					// If the parser returns a null code, equals throws a NullPointerException, and
					// the catch below turns it into a process exit.
					if (responseCode.equals("success")){
						Intent intent = new Intent(SplashScreen.this, ListaProntoSoccorsi.class); 
						startActivity(intent);
					}else{
						showMessageError();
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(0);
				} 
			} else
				new Dialogs().serverErrorDialog(SplashScreen.this);
				}
		
			
	}
}
