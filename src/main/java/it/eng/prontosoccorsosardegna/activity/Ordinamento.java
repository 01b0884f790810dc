/*
 * Shows an ordering screen with three radio choices and car and walk icon buttons, and saves each
 * choice straight into the private preferences file "sharedPREFS", the same file ScegliPosizione
 * and SplashScreen open. onCreate reads the keys waitingTimeOrderCriteria and
 * arrivalTimeOrderCriteria and uses them to restore the checked radio, the title text and the
 * highlighted icon. Each click listener then rewrites those keys at once with commit, and
 * closeOrderMenu sets orderCriteria to "true" before closing. The car and walk flags belong to
 * this activity instance only, and they decide what the no-order choice writes.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import it.eng.prontosoccorsosardegna.R;

public class Ordinamento extends Activity {
	
	private SharedPreferences settings;
	/**
	 * Same file name as in ScegliPosizione and SplashScreen, so all three activities read and
	 * write one shared set of keys.
	 */
	public static final String PREFS_NAME = "sharedPREFS";
	

	RadioButton checkWhiteTime;
	RadioButton checkGreenTime;
	RadioButton checkNoOrder;
	String tempoAttesaProntoSoccorso;
	ImageButton carButton;
	ImageButton walkButton;
	String tempoPercorrenza;
	/**
	 * Both flags start false each time the activity is created, even when a travel mode was saved
	 * earlier. Only carListener, walkListener and busListener change them, and noOrderListener
	 * reads them to decide whether it must also save a travel mode.
	 */
	boolean car = false;
	boolean walk = false;
	
	TextView tempoPercorrenzaTitle;
	Button ok_button;
	
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordinamento_layout);
		
		
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		 
		 checkWhiteTime = (RadioButton)findViewById(R.id.checkTempoBianco);
		 checkGreenTime = (RadioButton)findViewById(R.id.checkTempoVerde);
		 checkNoOrder = (RadioButton)findViewById(R.id.checkNoOrder);
		 tempoPercorrenzaTitle = (TextView) findViewById(R.id.textOrderByVehicle);
		 carButton = (ImageButton)findViewById(R.id.imageButton2);
		 walkButton = (ImageButton)findViewById(R.id.imageButton3);
		 
		 
		 
		 ok_button = (Button) findViewById(R.id.ok_button);
		 ok_button.setBackgroundResource(R.drawable.button_red);
		 
		 // check shared preferences
		 tempoAttesaProntoSoccorso = settings.getString("waitingTimeOrderCriteria", "default");
		 // Both reads fall back to the literal "default", which the code treats as no choice made.
		 // whiteTimeListener and greenTimeListener also write "default" back to clear the travel
		 // mode.
		 tempoPercorrenza = settings.getString("arrivalTimeOrderCriteria", "default");
		 
		 // An unrecognised stored value checks no radio and leaves the title text as the layout
		 // sets it. The title shows the timeTravel string for white or green and the checkbox
		 // string for no order.
		 if (!tempoAttesaProntoSoccorso.equals("default")){
			 if (tempoAttesaProntoSoccorso.equals("whiteTime")){
				 checkWhiteTime.setChecked(true);
				 tempoPercorrenzaTitle.setText(R.string.timeTravel);
			 }
			 if (tempoAttesaProntoSoccorso.equals("greenTime")){
				 checkGreenTime.setChecked(true);
				 tempoPercorrenzaTitle.setText(R.string.timeTravel);
			 }
			 if (tempoAttesaProntoSoccorso.equals("noOrder")){
				 checkNoOrder.setChecked(true);
				 tempoPercorrenzaTitle.setText(R.string.checkbox);
			 }
		 }
		 
		// With neither key saved, the screen shows no order with the car highlighted, which
		// matches what noOrderListener saves when no vehicle was chosen. Nothing is written here,
		// so both keys stay "default" until a click.
		if ((tempoAttesaProntoSoccorso.equals("default")) && (tempoPercorrenza.equals("default"))){
			carButton.setBackgroundResource(R.drawable.ic_car);
			checkNoOrder.setChecked(true);
		}
		else carButton.setBackgroundResource(R.drawable.ic_car_default);
		// The walk icon is reset first so that the carTime and walkTime checks below highlight
		// exactly the saved mode. A saved busTime leaves both icons at their defaults.
		walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon_default);
		if (!tempoPercorrenza.equals("default")){
		 if (tempoPercorrenza.equals("carTime"))carButton.setBackgroundResource(R.drawable.ic_car);
		 if (tempoPercorrenza.equals("walkTime")) walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon);
		}
		
		
		 checkWhiteTime.setOnClickListener(whiteTimeListener);
			checkGreenTime.setOnClickListener(greenTimeListener);
			checkNoOrder.setOnClickListener(noOrderListener);
			carButton.setOnClickListener(carListener);
			walkButton.setOnClickListener(walkListener);
	}

	/**
	 * The signature fits a layout onClick handler. The criteria were already committed by the
	 * listeners, so this only adds orderCriteria as the string "true" (not a boolean) and closes.
	 */
	public void closeOrderMenu (View button){
		// salvo nello shared preferences i dati
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("orderCriteria", "true");
		editor.commit();
		finish();
		
	}
	

	
	/**
	 * Highlights car, dims walk and saves carTime. Setting the car flag tells noOrderListener that
	 * a vehicle was picked during this visit.
	 */
	private OnClickListener carListener = new OnClickListener() {
	       
	        @Override
	        public void onClick(View v) {
	        	car=true;
	        	walk=false;
	        	carButton.setBackgroundResource(R.drawable.ic_car);
	        	walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon_default);
	        	
	        	// salvo nello shared preferences i dati
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString("arrivalTimeOrderCriteria", "carTime");
	    		editor.commit();
	    	}
	    };
	    
	    /**
	     * Saves busTime with both icons dimmed and both flags false, so no icon shows this choice
	     * when it is made.
	     */
	    private OnClickListener busListener = new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	car=false;
	        	walk=false;
	        	carButton.setBackgroundResource(R.drawable.ic_car_default);
	        	walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon_default);
	        	
	        	// salvo nello shared preferences i dati
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString("arrivalTimeOrderCriteria", "busTime");
	    		editor.commit();
	    	}
	    };
	    
	    private OnClickListener walkListener = new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	walk=true;
	        	car=false;
	        	carButton.setBackgroundResource(R.drawable.ic_car_default);
	        	walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon);
	        	
	        	// salvo nello shared preferences i dati
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString("arrivalTimeOrderCriteria", "walkTime");
	    		editor.commit();
	    	}
	    };
	
	 /**
	  * Choosing a waiting-time order clears the travel mode: both icons dim and
	  * arrivalTimeOrderCriteria goes back to "default" in the same commit. The car and walk flags
	  * are left as they were.
	  */
	 private OnClickListener whiteTimeListener = new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	
	        	 tempoPercorrenzaTitle.setText(R.string.timeTravel);
	        	 
	        	// ripristino le icone dei veicoli di default
	        	carButton.setBackgroundResource(R.drawable.ic_car_default);
	        	walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon_default);
	        	
	        	// salvo nello shared preferences i dati
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString("waitingTimeOrderCriteria", "whiteTime");
	    		editor.putString("arrivalTimeOrderCriteria", "default");
	    		editor.commit();
	    	}
	    };
	    
	  /**
	   * Same steps as whiteTimeListener, but it saves greenTime.
	   */
	  private OnClickListener greenTimeListener = new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	
	        tempoPercorrenzaTitle.setText(R.string.timeTravel);
	        // ripristino le icone dei veicoli di default
	        	carButton.setBackgroundResource(R.drawable.ic_car_default);
	        	walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon_default);
	        	
	        	// salvo nello shared preferences i dati
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString("waitingTimeOrderCriteria", "greenTime");
	    		editor.putString("arrivalTimeOrderCriteria", "default");
	    		editor.commit();
	    	}
	    };
	    
	private OnClickListener noOrderListener = new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        
	        	tempoPercorrenzaTitle.setText(R.string.checkbox);
	        	// senza un veicolo scelto si ordina per tempo in auto
	        	if(car ||walk){
	        		SharedPreferences.Editor editor = settings.edit();
		    		editor.putString("waitingTimeOrderCriteria", "noOrder");
		    		editor.commit();	
	        	}else{
	        		carButton.setBackgroundResource(R.drawable.ic_car);
	        		walkButton.setBackgroundResource(R.drawable.ic_person_walking_icon_default);
	        		
	        		// salvo nello shared preferences i dati
		    		SharedPreferences.Editor editor = settings.edit();
		    		editor.putString("waitingTimeOrderCriteria", "noOrder");
		    		editor.putString("arrivalTimeOrderCriteria", "carTime");
		    		editor.commit();}
	    	}
	    };
	    
}
