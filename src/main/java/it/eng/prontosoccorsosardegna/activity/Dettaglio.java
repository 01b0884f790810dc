/*
 * Shows one emergency department's patient counts and waiting times, all taken from the extras of
 * the Intent that starts it. onCreate binds the views and copies each extra into a field. It
 * writes the counts to TextViews as given, turns the white, green and azure minute counts into
 * h:mm text, and hides the orange, azure or yellow column when its waiting count is "-1". The name
 * button's mapListener uses the coordinates set in onCreate and a flag from the "sharedPREFS" file
 * to build a route Intent, which showConfirmDialog starts only after the user presses Ok. The
 * options menu opens other screens.
 */
package it.eng.prontosoccorsosardegna.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import it.eng.prontosoccorsosardegna.R;

/**
 * This class displays information about a specific emergency room.
 */
public class Dettaglio extends SherlockActivity {

	/**
	 * Raw counts copied from the extras and shown unchanged; of these, only the orange, azure and
	 * yellow waiting counts are also tested, against VALUE_NOT_APPLICABLE.
	 */
	String pazientiArrivo118Giallo,pazientiArrivo118Rosso,pazientiArrivo118Verde,
	pazientiArrivo118Bianco,pazientiAttesaGiallo,pazientiAttesaRosso,
	pazientiAttesaVerde,pazientiAttesaBianco,pazientiVisitaGiallo,
	pazientiVisitaRosso,pazientiVisitaBianco,pazientiVisitaVerde;
	
	String pazientiArrivo118Azzurro,pazientiAttesaAzzurro,pazientiVisitaAzzurro,pazientiInAttesaAzzurro,pazientiArrivo118Arancione,
	pazientiAttesaArancione,pazientiVisitaArancione,pazientiInAttesaArancione;
	/**
	 * partenzaLat and partenzaLng come from getDouble, which gives 0.0 when the extra is absent;
	 * destlat and destlng are parsed from String extras.
	 */
	Double partenzaLat, partenzaLng, destlat, destlng;
	/**
	 * Set from the monitorPSWeb extra; it decides whether the goToPSDetail view is shown.
	 */
	boolean monitorPS=false;
	/**
	 * Address opened by openBrowser, read from the urlMonitor extra.
	 */
	String url;

	TextView textTempoAzzurro,textPazientiInAttesaArancione,textUltimoAggiornamento,texttvisitaVerde,textNome,textNote,texttvisitaBianco,textPazientiVisitaVerde,textPazientiVisitaBianco,
	textPazientiAttesaGiallo,textPazientiAttesaRosso,textPazientiAttesaVerde,
	textPazientiAttesaBianco,textPazientiVisitaGiallo,textPazientiVisitaRosso,
	textPazientiVisitaAzzurro,textPazientiVisitaArancione,textindirizzo, textPazientiInAttesaAzzurro;
			
	 private String tempovisitaBianco;
	 private String tempovisitaVerde;
	 private String tempovisitaAzzurro;
	
	

	TextView textPazientiArrivo118Bianco,textPazientiArrivo118Giallo ,textPazientiArrivo118Rosso ,
	textPazientiArrivo118Verde ,textPazientiArrivo118Azzurro,textPazientiArrivo118Arancione,	
	textTempoGialloVuoto,textTempoArancioneVuoto;
	
	View colonnaGiallo,colonnaAzzurro,colonnaArancione;
						
	private ImageView iconaPS;
	Button nomeProntoSoccorsoTitolo;
	
	/**
	 * Hour and minute parts of the white, green and azure times, filled in onCreate and read only
	 * there.
	 */
	int whiteTimeHours;
	int greenTimeHours;
	int azureTimeHours;
	int whiteTimeMinutes;
	int greenTimeMinutes;
	int azureTimeMinutes;
	String whiteTimeMinutesString;
	String azureTimeMinutesString;
	String greenTimeMinutesString;
	 
	String tipologia;
	String ultimoAggiornamento;
	private SharedPreferences settings;

	
	/**
	 * Waiting-count value meaning the colour code is not used; calling equals on the constant
	 * means a null count never hides a column.
	 */
	public static final String VALUE_NOT_APPLICABLE = "-1";
	
    /**
     * Same file name as in FiltroProntoSoccorso, so both screens read and write one preference
     * file.
     */
    public static final String PREFS_NAME = "sharedPREFS";
    String nome;
	String note;
	private String nomeProntoSoccorso;
	private String indirizzo;
	
    private EasyTracker easyTracker = null;

  
	/**
	 * Everything is read from getIntent().getExtras(), so the launching Intent must carry extras
	 * or every lookup fails. destlat, destlng, tempoVisitaVerde and tipologia must also be
	 * present, because they are parsed or compared without a null check.
	 */
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dettaglio_layout);		

		nomeProntoSoccorsoTitolo = (Button)findViewById(R.id.nameAndGoToPS);
		texttvisitaBianco =  (TextView)findViewById(R.id.textView6);
		textindirizzo =  (TextView)findViewById(R.id.numberpstext);
		textNote =(TextView)findViewById(R.id.note);
		textPazientiVisitaBianco =  (TextView)findViewById(R.id.textView3);
		textNome =(TextView)findViewById(R.id.textView4);
		texttvisitaVerde =  (TextView)findViewById(R.id.textView5);
		textPazientiVisitaVerde =  (TextView)findViewById(R.id.textView2);		
		iconaPS = (ImageView)findViewById(R.id.catPSDettaglio);
		textPazientiVisitaGiallo = (TextView)findViewById(R.id.pazientiInVisitaGiallo);
		colonnaGiallo = findViewById(R.id.colonna_gialla );
		colonnaAzzurro = findViewById(R.id.colonna_azzurra );
		colonnaArancione = findViewById(R.id.colonna_arancione );
		
		textPazientiVisitaRosso = (TextView)findViewById(R.id.pazientiInVisitaRosso);
		textPazientiVisitaArancione = (TextView)findViewById(R.id.pazientiInVisitaArancione);
		textPazientiVisitaAzzurro = (TextView)findViewById(R.id.pazientiInVisitaAzzurro);
		textPazientiAttesaVerde =  (TextView)findViewById(R.id.pazientiInAttesaVerde);		
		textPazientiInAttesaAzzurro =  (TextView)findViewById(R.id.pazientiInAttesaAzzurro);		
		textPazientiInAttesaArancione =  (TextView)findViewById(R.id.pazientiInAttesaArancione);		
		textPazientiAttesaBianco =  (TextView)findViewById(R.id.pazientiInAttesaBianco);		
		textPazientiAttesaGiallo =  (TextView)findViewById(R.id.pazientiInAttesaGiallo);		
		textPazientiAttesaRosso =  (TextView)findViewById(R.id.pazientiInAttesaRosso);		
		textUltimoAggiornamento = (TextView)findViewById(R.id.ultAggValue);
		textPazientiArrivo118Bianco = (TextView)findViewById(R.id.pazientiInArrivo118Bianco);
		textPazientiArrivo118Giallo = (TextView)findViewById(R.id.pazientiInArrivo118Giallo);
		textPazientiArrivo118Rosso = (TextView)findViewById(R.id.pazientiInArrivo118Rosso);
		textPazientiArrivo118Verde = (TextView)findViewById(R.id.pazientiInArrivo118Verde);
		textPazientiArrivo118Arancione = (TextView)findViewById(R.id.pazientiInArrivo118Arancione);
		textPazientiArrivo118Azzurro = (TextView)findViewById(R.id.pazientiInArrivo118Azzurro);
		
		textTempoArancioneVuoto = (TextView)findViewById(R.id.tempoArancioneVuoto);
		textTempoAzzurro = (TextView)findViewById(R.id.tempoAzzurro);
		textTempoGialloVuoto = (TextView)findViewById(R.id.tempoGialloVuoto);
		// The "flagPartenzaScelta" flag read in mapListener comes from here.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		  // Analytics event for opening the screen
		easyTracker = EasyTracker.getInstance(this);
		
		 // Sent on every onCreate, so a recreated activity, such as after rotation, sends the
		 // event again.
		 easyTracker.send(MapBuilder
			     .createEvent("Dettaglio PS",     // Event category (required)
			                  "Apertura schermata dettaglio",  // Event action (required)
			                  "Consultazione dettaglio ps",   // Event label
			                  null)            // Event value
			     .build()
			 );
		
		
		    // Same view as nomeProntoSoccorsoTitolo: here it is made visible and given
		    // mapListener, and further down it receives the department name as its text.
		    Button nameAndGoToPSButton = (Button)findViewById(R.id.nameAndGoToPS);
		    nameAndGoToPSButton.setVisibility(View.VISIBLE);
			nameAndGoToPSButton.setOnClickListener(mapListener);
		
			nomeProntoSoccorso= getIntent().getExtras().getString("presidioOspedaliero"); 
			
			// "tvisita" holds the white waiting time in minutes as text, or a value that the next
			// check replaces with "Non disponibile".
			tempovisitaBianco=getIntent().getExtras().getString("tvisita"); 
			
			// A missing white time, which the list allows, shows as not available too.
			if (TextUtils.isEmpty(tempovisitaBianco) || tempovisitaBianco.equals("10000 minuti")) {
			tempovisitaBianco = "Non disponibile";	
			}
			indirizzo= getIntent().getExtras().getString("indirizzo"); 
			// mapListener reads these only when flagPartenzaScelta is true; otherwise only the
			// destination is sent.
			partenzaLat = getIntent().getExtras().getDouble("partenzaLat");		
			partenzaLng = getIntent().getExtras().getDouble("partenzaLng");
			destlat= Double.parseDouble(getIntent().getExtras().getString("destlat"));
			destlng= Double.parseDouble(getIntent().getExtras().getString("destlng"));
			monitorPS = getIntent().getExtras().getBoolean("monitorPSWeb");
			// An absent monitorPSWeb extra reads as false, so the view is hidden.
			findViewById(R.id.goToPSDetail).setVisibility(monitorPS ? View.VISIBLE : View.GONE);
			note = getIntent().getExtras().getString("note");
			nome = getIntent().getExtras().getString("title");
			url = getIntent().getExtras().getString("urlMonitor");
			// The "pazientiInAttesa" extra fills the white in-visit count, and
			// "pazientiInAttesaVerde" the green one.
			pazientiVisitaBianco = getIntent().getExtras().getString("pazientiInAttesa");
			pazientiVisitaVerde = getIntent().getExtras().getString("pazientiInAttesaVerde");
			// May be absent or non-numeric, because it is later parsed with safeStringToInt,
			// unlike the green time.
			tempovisitaAzzurro = getIntent().getExtras().getString("tempoVisitaAzzurro");
			tempovisitaVerde = getIntent().getExtras().getString("tempoVisitaVerde");

			tipologia = getIntent().getExtras().getString("tipologia");
						
			pazientiVisitaGiallo = getIntent().getExtras().getString("pazientiVisitaGiallo");
			pazientiVisitaRosso = getIntent().getExtras().getString("pazientiVisitaRosso");
			pazientiAttesaBianco = getIntent().getExtras().getString("pazientiAttesaBianco");
			pazientiAttesaVerde = getIntent().getExtras().getString("pazientiAttesaVerde");
			
			pazientiAttesaGiallo = getIntent().getExtras().getString("pazientiAttesaGiallo");
			pazientiAttesaRosso = getIntent().getExtras().getString("pazientiAttesaRosso");
			
			
			// A missing extra makes the label end in the text "null", since string concatenation
			// prints a null that way.
			ultimoAggiornamento = getIntent().getExtras().getString("ultimo_aggiornamento");
			//pazienti in arrivo da 118 
			pazientiArrivo118Bianco = getIntent().getExtras().getString("pazienti_arrivo118_bianco");
			pazientiArrivo118Giallo = getIntent().getExtras().getString("pazienti_arrivo118_giallo");
			pazientiArrivo118Rosso = getIntent().getExtras().getString("pazienti_arrivo118_rosso");
			pazientiArrivo118Verde = getIntent().getExtras().getString("pazienti_arrivo118_verde");
						
			pazientiAttesaArancione = getIntent().getExtras().getString("pazientiAttesaArancione");			
			pazientiAttesaAzzurro = getIntent().getExtras().getString("pazientiAttesaAzzurro");
			pazientiVisitaArancione = getIntent().getExtras().getString("pazientiVisitaArancione");
			pazientiVisitaAzzurro = getIntent().getExtras().getString("pazientiVisitaAzzurro");			
			pazientiArrivo118Arancione = getIntent().getExtras().getString("pazienti_arrivo118_arancione");
			pazientiArrivo118Azzurro = getIntent().getExtras().getString("pazienti_arrivo118_azzurro");
			
			nomeProntoSoccorsoTitolo.setText(nomeProntoSoccorso);
			textindirizzo.setText(indirizzo);
			textNote.setText(note);
			textPazientiVisitaBianco.setText(pazientiVisitaBianco);
			textNome.setText(nome);
			textPazientiVisitaVerde.setText(pazientiVisitaVerde);
			
			textPazientiInAttesaAzzurro.setText(pazientiAttesaAzzurro);
			textPazientiInAttesaArancione.setText(pazientiAttesaArancione);
			textPazientiVisitaArancione.setText(pazientiVisitaArancione);
			textPazientiVisitaAzzurro.setText(pazientiVisitaAzzurro);			
			textPazientiVisitaGiallo.setText(pazientiVisitaGiallo);
			
			textPazientiVisitaRosso.setText(pazientiVisitaRosso);
			
			textPazientiAttesaVerde.setText(pazientiAttesaVerde);
			textPazientiAttesaBianco.setText(pazientiAttesaBianco);
			
			textPazientiAttesaGiallo.setText(pazientiAttesaGiallo);
			
			textPazientiAttesaRosso.setText(pazientiAttesaRosso);
			
		

			// Ultimo aggiornamento
			textUltimoAggiornamento.setText(getString(R.string.lastUpdate)+" "+ultimoAggiornamento);


			textPazientiArrivo118Bianco.setText(pazientiArrivo118Bianco);
			textPazientiArrivo118Giallo.setText(pazientiArrivo118Giallo);
			textPazientiArrivo118Rosso.setText(pazientiArrivo118Rosso);
			textPazientiArrivo118Verde.setText(pazientiArrivo118Verde);
			
			textPazientiArrivo118Azzurro.setText(pazientiArrivo118Azzurro);
			textPazientiArrivo118Arancione.setText(pazientiArrivo118Arancione);
			
			//Cambia lo stile del carattere
			textUltimoAggiornamento.setTypeface(null, Typeface.ITALIC);
			
			// Three separate tests on the same value; any other type keeps the icon set in the
			// layout.
			if (tipologia.equals("GENERALE")) {
				
				iconaPS.setImageResource(R.drawable.ic_g_square);
				
			}
			if (tipologia.equals("SPECIALISTICO")) {iconaPS.setImageResource(R.drawable.ic_s_square);}
			if (tipologia.equals("PEDIATRICO")) {iconaPS.setImageResource(R.drawable.ic_p_square);}
			
			// "Non disponibile" is shown as it is. Any other tvisita must be a whole number of
			// minutes, because Integer.valueOf throws NumberFormatException otherwise. Example:
			// "135" gives 2 hours and 15 minutes, shown as "2:15".
			if (tempovisitaBianco.equals("Non disponibile")) {texttvisitaBianco.setText(tempovisitaBianco);}
			else {
				whiteTimeHours=Integer.valueOf(tempovisitaBianco)/60;
				whiteTimeMinutes=(Integer.valueOf(tempovisitaBianco))%60;
				whiteTimeMinutesString = String.valueOf(whiteTimeMinutes);
				
				// 360 minutes or more gives six hours and shows ">6h". A one-digit minute part is
				// zero-padded, so 65 gives "1:05".
				if (whiteTimeHours>=6){texttvisitaBianco.setText(">6h");} 
				else if (whiteTimeMinutesString.length()<2){whiteTimeMinutesString="0"+whiteTimeMinutesString;texttvisitaBianco.setText(whiteTimeHours+":"+whiteTimeMinutesString);}
				else {texttvisitaBianco.setText(whiteTimeHours+":"+whiteTimeMinutes);}
			}
			
			// Green has no "Non disponibile" branch, so tempoVisitaVerde must parse as an integer
			// or onCreate throws NumberFormatException. Example: 59 gives 0 hours and "59", shown
			// as "0:59".
			greenTimeHours=Integer.valueOf(tempovisitaVerde)/60;
			greenTimeMinutes=(Integer.valueOf(tempovisitaVerde))%60;
			greenTimeMinutesString = String.valueOf(greenTimeMinutes);
			
			if 
			(greenTimeHours>=6){texttvisitaVerde.setText(">6h");}
			else if (greenTimeMinutesString.length()<2){greenTimeMinutesString="0"+greenTimeMinutesString;texttvisitaVerde.setText(greenTimeHours+":"+greenTimeMinutesString);}
			else {texttvisitaVerde.setText(greenTimeHours+":"+greenTimeMinutes);}
			
			// A null or non-numeric azure time becomes 0 and is shown as "0:00"; the text is
			// hidden below anyway if the azure column does not apply.
			int azureTime = safeStringToInt(tempovisitaAzzurro, 0);
			azureTimeHours=azureTime/60;
			azureTimeMinutes=azureTime%60;
			azureTimeMinutesString = String.valueOf(azureTimeMinutes);		
			
			if (azureTimeHours>=6){textTempoAzzurro.setText(">6h");} 
			else if (azureTimeMinutesString.length()<2){azureTimeMinutesString="0"+azureTimeMinutesString;textTempoAzzurro.setText(azureTimeHours+":"+azureTimeMinutesString);}
			else {textTempoAzzurro.setText(azureTimeHours+":"+azureTimeMinutes);}
			
			/* Un valore -1 dei pazienti in attesa indica che il codice colore non è
			 * usato da questo pronto soccorso, quindi la sua colonna viene nascosta */
			
			if (VALUE_NOT_APPLICABLE.equals(pazientiAttesaArancione)) {
				colonnaArancione.setVisibility(View.GONE);
				textPazientiArrivo118Arancione.setVisibility(View.GONE);
				textPazientiInAttesaArancione.setVisibility(View.GONE);
				textPazientiVisitaArancione.setVisibility(View.GONE);
				//toglie il grafico del vuoto dell'arancione
				textTempoArancioneVuoto.setVisibility(View.GONE);	
				}
				
			if (VALUE_NOT_APPLICABLE.equals(pazientiAttesaAzzurro)) {
				colonnaAzzurro.setVisibility(View.GONE);
				textPazientiArrivo118Azzurro.setVisibility(View.GONE);
				textPazientiInAttesaAzzurro.setVisibility(View.GONE);
				textPazientiVisitaAzzurro.setVisibility(View.GONE);
				//toglie il tempo dell'azzurro
				textTempoAzzurro.setVisibility(View.GONE);	
				}
			
				
			if (VALUE_NOT_APPLICABLE.equals(pazientiAttesaGiallo)) {
				colonnaGiallo.setVisibility(View.GONE);
				textPazientiArrivo118Giallo.setVisibility(View.GONE);
				textPazientiAttesaGiallo.setVisibility(View.GONE);
				textPazientiVisitaGiallo.setVisibility(View.GONE);
				//toglie il grafico del vuoto del giallo
				textTempoGialloVuoto.setVisibility(View.GONE);	
				}
			
							
	}
	
	/**
	 * Both branches lead to the destination read in onCreate. With flagPartenzaScelta false or
	 * unset, a google.navigation URI carries only the destination, e.g. destlat 39.2 and destlng
	 * 9.1 give q=39.2,9.1. With the flag true, a Google Maps web address adds partenzaLat and
	 * partenzaLng as the start point. Neither Intent is started here: each goes to
	 * showConfirmDialog with its own message.
	 */
	private View.OnClickListener mapListener=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

	
			
	 		if (!settings.getBoolean("flagPartenzaScelta", false)) {Intent navigation = new Intent(Intent.ACTION_VIEW,Uri.parse("google.navigation:q="+ destlat + "," + destlng));
	 		
		     navigation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 		 showConfirmDialog(getString(R.string.navigation), navigation);		     
			
	 		}
	 		else {

	 		Intent webapp = new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr="+ partenzaLat + "," + partenzaLng + "&daddr="+ destlat + "," + destlng));
     		webapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     		
            showConfirmDialog(getString(R.string.seePath), webapp);		     
	 		}
		}
	};
	

		
	
		public void goToMap(View view) { 
		}
		
		
		/**
		 * Inflates R.menu.main; returning true makes the menu shown.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getSupportMenuInflater().inflate(R.menu.main, menu);
			
			return true;
		}
		
		/**
		 * Each id has its own test, and at most one matches. The four main screens get
		 * FLAG_ACTIVITY_CLEAR_TOP, so if one is already in the task, the activities above it, this
		 * one included, are closed. Help, Credits and CondizioniUso open on top instead. An
		 * unmatched id falls through to super.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // Handle item selection
		    Intent myIntent = null;
		    int itemId = item.getItemId();
			if (itemId == R.id.help) {
				myIntent = new Intent( this, Help.class);		
		    }
		    if (itemId == R.id.subitem1) {
		        myIntent = new Intent( this, ScegliPosizione.class);
		        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    }
		    if (itemId == R.id.subitem2) {
		        myIntent = new Intent( this, Mappa.class);
		        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    }
		    if (itemId == R.id.subitem3) {
		    	myIntent = new Intent( this, ListaProntoSoccorsi.class);
		        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    }
		    if (itemId == R.id.subitem4) {
		    	myIntent = new Intent( this, MonitorPSAsl.class);
		    	myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    }
		    if (itemId == R.id.subitem5) {
		   	myIntent = new Intent( this, Credits.class);
		   
		    }
		    if (itemId == R.id.subitem6) {
		    	myIntent = new Intent( this, CondizioniUso.class);
		    }
		    if (myIntent != null) {
		        startActivity(myIntent);
		        return true;
		    }
		    
	
		    
		    return super.onOptionsItemSelected(item);
		}
		/**
		 * Returns def for null and for any text Integer.parseInt rejects, such as "", " 5" or
		 * "1.5"; "90" gives 90. In this class it parses only the azure time, with def 0.
		 */
		public static int safeStringToInt(String str, int def) {
			 if(null == str){
			    return def;
			 }else{
			 try {
			   return Integer.parseInt(str);
			 } catch (NumberFormatException e) {
			    return def;
			  }
			}
		 }

		 /**
		  * Ok starts the Intent with request code 0 and then dismisses the dialog. The negative
		  * button and the back key, allowed by setCancelable(true), only dismiss it, so nothing is
		  * launched.
		  */
		 private void showConfirmDialog(String message, final Intent intent) {
		 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 	builder.setMessage(message)
		 	       .setCancelable(true)
		 	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		 	           public void onClick(final DialogInterface dialog, final int id) {
					   		Dettaglio.this.startActivityForResult(intent, 0);
		 	                dialog.cancel();
		 	           }
		 	       })
		 	       .setNegativeButton(getString(R.string.noThanks), new DialogInterface.OnClickListener() {
		 	           public void onClick(final DialogInterface dialog, final int id) {
		 	                dialog.cancel();
		 	           }
		 	       });
		 	AlertDialog alert = builder.create();
		 	alert.show();
		 }
		 /**
		  * Opens the urlMonitor address read in onCreate in whatever app handles ACTION_VIEW for
		  * it.
		  */
		 public void openBrowser(View view) {

		        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		        browserIntent.setData(Uri.parse(url));
		        startActivity(browserIntent);
		 }
		
		
}
