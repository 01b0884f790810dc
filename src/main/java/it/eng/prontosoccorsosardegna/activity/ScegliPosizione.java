/*
 * Lets the user set a departure point on a map, either by tapping it or by typing an address that
 * a background task geocodes through the Woosmap service. Both paths store the point in the
 * departure field, put one marker on the map and enable the done button. goToElenco then saves
 * that point as text under PartenzaImpostata, sets flagPartenzaScelta to true in the shared
 * "sharedPREFS" file, and opens ListaProntoSoccorsi. onCreate must obtain the map before any
 * listener is set; if no map is returned, the activity closes at once.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.utility.CheckConnection;
import it.eng.prontosoccorsosardegna.utility.CommonUtilities;
import it.eng.prontosoccorsosardegna.utility.Dialogs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScegliPosizione extends SherlockFragmentActivity implements OnInfoWindowClickListener, OnMapClickListener{

    final int RQS_GooglePlayServices = 1;
  
    private GoogleMap mMap;  
    
  /**
   * Holds the marker from the last address search. mMap.clear() removes it from the map on the
   * next tap or search.
   */
  private Marker marker_partenza;
    private PositionRequestTask positionRequestTask;
    
    public static final String GOOGLE = "GOOGLE";
    public static final String WOOSMAP = "WOOSMAP";
    
    AutoCompleteTextView campoRicerca;
    /**
     * The last chosen point. onMapClick writes it on the UI thread and PositionRequestTask writes
     * it in the background. It stays null until one of them succeeds, and goToElenco saves it only
     * when it is non-null.
     */
    LatLng departure;
    Button cerca;
    Button fatto;
    
    Location myLocation;
    /**
     * A loading dialog shared with PositionRequestTask, which shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog dialog;
    private SharedPreferences settings;
    public static final String PREFS_NAME = "sharedPREFS";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scegli_posizione_layout);
        
        campoRicerca = (AutoCompleteTextView) findViewById (R.id.insertAddress);
        cerca = (Button) findViewById(R.id.searchPosition);
        fatto = (Button) findViewById(R.id.done);
        // Stays disabled until a departure exists; a map tap or a successful search enables it.
        fatto.setEnabled(false);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        easyTracker = EasyTracker.getInstance(this);
        easyTracker.send(MapBuilder.createEvent("Scelta posizione",     // Event category (required)
        		"Apertura mappa per scelta posizione",  // Event action (required)
        		"Scelta posizione su mappa",   // Event label
        		null)            // Event value
        		.build()
        );
        
    	
		FragmentManager fm = getSupportFragmentManager();
		SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		// mMap is still null when onCreate runs on a new instance, so the map is always fetched
		// from the layout's fragment. A null map shows the Play services update dialog and returns
		// before any listener is attached.
		if(mMap == null){
		    // Try to obtain the map from the SupportMapFragment.
			mMap = fragment.getMap();  
			// Check if we were successful in obtaining the map.  
			if (mMap == null) {
				Dialogs dialog = new Dialogs();
				dialog.updateGooglePlayServicesDialog(this);
				finish();
				return;
			}
		}

       
                // scelta posizione dell'utente per partire
		mMap.setOnMapClickListener(this);
		 
		 // An Enter key event only hides the keyboard and consumes the event. Any other editor
		 // action, including IME actions that arrive with a null event, starts the geocoding
		 // search and returns false so default handling still runs.
		 campoRicerca.setOnEditorActionListener(new OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        if (event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			            InputMethodManager imm =
			                    (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			            return true; 
			        }
			        else{ positionRequest(v);
			        return false;}
			    }
			});


    }
    
	/**
	 * Field initialisers run when the activity object is built, before onCreate, so this null does
	 * not overwrite the tracker set there.
	 */
	private EasyTracker easyTracker = null;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Inflate the menu; this adds items to the action bar if it is present.  
		getSupportMenuInflater().inflate(R.menu.main, menu);
		// Each time the menu is created, the camera is animated to the fixed start view.
		zoomAtMatchingBounds();
		return true;  
	}  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The id checks are not exclusive, but only an id listed here sets intent. The map and
		// list entries add FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is brought
		// back and the activities above it are closed.
		int id = item.getItemId();
		Intent intent = null;
		
		if (id == R.id.help) {
			intent = new Intent(this,Help.class); 
		}
		if (id == R.id.subitem2){
			intent = new Intent(this, Mappa.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (id == R.id.subitem3){
			intent = new Intent(this, ListaProntoSoccorsi.class); 
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (id == R.id.subitem5){
			intent = new Intent(this, Credits.class); 
		}		
		if (id == R.id.subitem4){
			intent = new Intent(this, MonitorPSAsl.class);
		}
		if (id == R.id.subitem6){
			intent = new Intent(this, CondizioniUso.class);
		}
		
		// Ids not handled above fall back to the superclass result.
		if (intent != null){
			startActivity(intent); 
		}
		else   
			return super.onOptionsItemSelected(item);
		return true;
	}

    protected void onResume() {
        super.onResume();
        try{
	        // A failed check only shows a warning dialog. The return just ends onResume early, and
	        // any exception thrown by the check is logged.
	        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
	        if (resultCode != ConnectionResult.SUCCESS){
	        	Dialogs.showOkAlertDialog(this, getString(R.string.attenzione), getString(R.string.check_google_play_services));
	        	return;
	        }
        }catch (Exception e){
        	e.printStackTrace();
        }
    }
     
	@Override
	public void onMapClick(LatLng point) {		
		// clear() removes every marker, including one from a search, so only the tapped point is
		// shown.
		mMap.clear(); // cancello tutte le precedenti icone delle altre partenze

		mMap.addMarker(new MarkerOptions()
	            .position(point)
	            .title(getString(R.string.fromHere)));
		departure = point;
		fatto.setEnabled(true);
	}


	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}


	public void zoomAtMatchingBounds(){
        try{  
        	// Animates to a fixed centre at zoom 7; any exception is only logged.
        	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom
					   (new LatLng(40.024086,   9.045355),7));
        }catch (Exception e){
        	e.printStackTrace();
        }
	}

	
	// btn Cerca per risalire alla posizione scritta nel campoRicerca
	public void positionRequest(View v) {

		// The keyboard is hidden before the connectivity check, so it closes even when no search
		// runs.
		hideSoftKeyboard(this);
		
		CheckConnection conn = new CheckConnection();
		if (!conn.isConnected(this))
			(new Dialogs()).noInternetConnetionDialog(ScegliPosizione.this);
		else{
			
			// A new task is built on each search, because an AsyncTask instance can run only once.
			positionRequestTask = new PositionRequestTask(ScegliPosizione.this);
			positionRequestTask.execute();
		}
	}
	
	public class PositionRequestTask extends AsyncTask<Void, Void, Void> {
		
		Context context;
		
		Intent intent;
		
		public PositionRequestTask(Context cxt) {
			context = cxt;
			// This sets the shared dialog field, but onPreExecute replaces it with the dialog from
			// Dialogs.showLoadingDialog, and that later dialog is the one onPostExecute dismisses.
			dialog = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = Dialogs.showLoadingDialog(ScegliPosizione.this);
		}

		public void execute() {
			// Passes three nulls as the Void varargs; doInBackground ignores its params.
			super.execute(null, null, null);
		}
		
		public void setIntent(Intent intent, Context context) {
			this.intent = intent;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
            // geocoding dell'indirizzo inserito tramite Woosmap
            String url_woosmap = CommonUtilities.woosmapUrl() + "localities/geocode?address=" +  
            		URLEncoder.encode(campoRicerca.getText().toString()) + "&private_key=YOUR_WOOSMAP_PRIVATE_KEY&sensor=true";
            
            String result = null;
    	   try {
    		   // httpConnect reports failure as the string "NO_CONNECTION" rather than null, so
    		   // that string reaches the JSON parser below and fails there.
    		   result = httpConnect(url_woosmap);
    	   } catch (Exception e) {
    	   }
    	   if (result !=  null){
    		   try {
                   //Creates JSONObject from string
                    JSONObject json = new JSONObject(result);
                    
                    // Only the first result's geometry.location is used. An empty results array, a
                    // missing key or a coordinate that is not a Double throws, is caught below and
                    // leaves departure unchanged.
                    JSONArray JResults = (JSONArray) json.get("results");
                    JSONObject JGeo = (JSONObject) JResults.get(0);
                    JSONObject geometria = (JSONObject) JGeo.get("geometry");
                    JSONObject localizzazione = (JSONObject) geometria.get("location");
                    
                    double lon = (Double) localizzazione.get("lng");
                    double lat = (Double) localizzazione.get("lat");
                    
                    // Written on the background thread and read by onPostExecute on the UI thread
                    // after doInBackground returns.
                    departure = new LatLng(lat, lon); 

                    
                   } catch (Exception e) {
                      e.printStackTrace();
                   }
    		   
    	   }
			return null;
		}
		
		protected void onPostExecute(Void result) {
            dialog.dismiss();
			super.onPostExecute(result);
			// A failed search leaves departure unchanged, so a point set earlier by a map tap is
			// marked again and zoomed to here. For example, tap the map and then search for an
			// address with no result, and the marker returns to the tapped point at zoom 16. With
			// no earlier point, only the dialog closes.
			if(departure !=  null){
				 
				setDepartureMarker(departure);
				fatto.setEnabled(true);
				
			}
		}
	}	
	
	 /**
	  * Sends a GET with 15-second connect and read timeouts and returns the body on HTTP 200. The
	  * body is decoded as LATIN1 and its lines are joined without their line breaks. Any other
	  * status, or an IOException, returns "NO_CONNECTION".
	  */
	 public String httpConnect(String url) {
	        HttpURLConnection urlConnection;
	        StringBuilder result = new StringBuilder();
	        try {
	            URL url_request = new URL(url);
	            urlConnection = (HttpURLConnection) url_request.openConnection();
	            urlConnection.setConnectTimeout(15000);
	            urlConnection.setReadTimeout(15000);
	            urlConnection.setRequestMethod("GET");
	            int statusCode = urlConnection.getResponseCode();
	            BufferedReader in;
	            if (statusCode == HttpURLConnection.HTTP_OK) {
	             InputStream inputStream = urlConnection.getInputStream();
	             in = new BufferedReader(
	                     new InputStreamReader(inputStream,"LATIN1"),4096);
	             String line="";
	                while ((line = in.readLine()) != null) {
	                result.append(line);
	             } 
	             in.close();
	             urlConnection.disconnect();
	            }
	            else
	            	return "NO_CONNECTION";
	             
	        } catch (IOException e) {
	             return "NO_CONNECTION"; 
	        }
	            return result.toString();
	       
	}
	 
	 /**
	  * Does nothing without a map. Otherwise it clears all markers, adds the searched point, and
	  * moves the camera without animation to zoom 16, much closer than the zoom 7 start view.
	  */
	 public void setDepartureMarker (LatLng posizione){
		 if (mMap != null){
			 mMap.clear();
					 
			  marker_partenza = mMap.addMarker(new MarkerOptions()
			     .position(posizione)
			     .title("Vuoi partire da qua")
			     .icon(BitmapDescriptorFactory.defaultMarker()));
			 mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posizione, 16));
			
		 }
		}
	 
	 /**
	  * Without a departure, the list opens and no preferences are written, so the values already
	  * stored, such as those SplashScreen resets at launch, remain. The point is stored as
	  * LatLng.toString() text, so any reader must parse that format.
	  */
	 public void goToElenco(View btn){
			Intent intent = new Intent(this, ListaProntoSoccorsi.class);
			
			if(departure != null){
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("PartenzaImpostata", departure.toString());
			editor.putBoolean("flagPartenzaScelta", true);
			editor.commit();}
			startActivity(intent);
	 }
	 
	 public static void hideSoftKeyboard(Activity activity){
		    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
		        Activity.INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	 }
