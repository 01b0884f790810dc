/*
 * Lets the user choose which emergency department type to filter by, and saves the choice at once.
 * Each radio button click writes "GENERALE", "SPECIALISTICO", "PEDIATRICO" or "tutti" under
 * "filterCriteria" in the "sharedPREFS" file, so no confirm step is needed. onCreate checks the
 * button matching the stored value; when nothing is stored, it checks GENERALE and stores that.
 * closeFilterMenu only closes the screen.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import it.eng.prontosoccorsosardegna.R;

/**
 * This Activity lets the user choose the filter criteria
 * (changes are stored in Shared Preferences)
 */
public class FiltroProntoSoccorso extends Activity{
	
	
	RadioButton checkSpecialistico,checkGenerale,checkPediatrico,checkTutti;
	Button ok_filter_button;
	String filtro;
	private SharedPreferences settings;

    /**
     * Same name as in Dettaglio, so both screens use one preference file.
     */
    public static final String PREFS_NAME = "sharedPREFS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Rimuove la barra dei titoli
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, because Android rejects window features once the
		// content has been set.
		setContentView(R.layout.filtro_pronto_soccorso_layout);		
		
		 settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		checkGenerale = (RadioButton) findViewById(R.id.checkGenerale);
		checkSpecialistico = (RadioButton) findViewById(R.id.checkSpecialistico);
		checkPediatrico = (RadioButton) findViewById(R.id.checkPediatrico);
		checkTutti = (RadioButton) findViewById(R.id.checkTutti);
		ok_filter_button=(Button)findViewById(R.id.ok_filter_button);
		ok_filter_button.setBackgroundResource(R.drawable.button_red);	
		


		checkGenerale.setOnClickListener(generaleListener);
		checkSpecialistico.setOnClickListener(specialisticoListener);
		checkPediatrico.setOnClickListener(pediatricoListener);
		checkTutti.setOnClickListener(tuttiListener);
		
		
	    // "default" is only the fallback for a missing key. A stored value other than the four
	    // leaves every button as the layout sets it.
	    filtro= settings.getString("filterCriteria","default");

	
	    
		// c'è qualcosa in sharedpreferences per settare il valore in default
		if (!filtro.equals("default")){
		
		
		if (filtro.equals("GENERALE")) {checkGenerale.setChecked(true);}
		if (filtro.equals("SPECIALISTICO")) {checkSpecialistico.setChecked(true);}	
		if (filtro.equals("PEDIATRICO")) {checkPediatrico.setChecked(true);}	
		if (filtro.equals("tutti")) {checkTutti.setChecked(true);}		
		}
		// Reset default position for filters	
		        else {	
		    	// Writing GENERALE on first run means later readers of filterCriteria find a
		    	// value.
		    	checkGenerale.setChecked(true);
				SharedPreferences.Editor editor = settings.edit();							
				editor.putString("filterCriteria", "GENERALE");
			    editor.commit();

		    }
		
	}
	
	
	/**
	 * Stored values must match, case included, what onCreate compares: upper case for the three
	 * types and lower case "tutti". commit writes the value before onClick returns.
	 */
	private OnClickListener generaleListener=  new OnClickListener() {	
		
		@Override
		public void onClick(View arg0) {

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("filterCriteria", "GENERALE");		
		
	    editor.commit();
		
		}
	};
	private OnClickListener specialisticoListener=  new OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("filterCriteria", "SPECIALISTICO");
		    editor.commit();
			}
		
	};
	private OnClickListener pediatricoListener=  new OnClickListener() {	
		
		@Override
		public void onClick(View arg0) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("filterCriteria", "PEDIATRICO");	
			
	 	    editor.commit();
			}
		
	};
	private OnClickListener tuttiListener=  new OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("filterCriteria", "tutti");
			  editor.commit();
			}
		
	};
	
	
	/**
	 * The listeners have already saved the choice, so closing needs only finish.
	 */
	public void closeFilterMenu(View button) {
		this.finish();	
	}
	

	
}
