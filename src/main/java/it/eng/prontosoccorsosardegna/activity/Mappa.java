package it.eng.prontosoccorsosardegna.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.eng.prontosoccorsosardegna.R;
import it.eng.prontosoccorsosardegna.adapters.DbAdapter;
import it.eng.prontosoccorsosardegna.model.ListaPs;
import it.eng.prontosoccorsosardegna.model.MarkerProntoSoccorso;
import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;
import it.eng.prontosoccorsosardegna.utility.CheckConnection;
import it.eng.prontosoccorsosardegna.utility.Dialogs;

import java.util.ArrayList;

public class Mappa extends SherlockFragmentActivity implements GoogleMap.OnInfoWindowClickListener {

	private GoogleMap mMap;
	private Marker markerPS; 
	private Marker  myPositionMarker, myChoosenPositionMarker; 
	private View marker; 
	MarkerProntoSoccorso markerProntoSoccorso; 
	ArrayList<ProntoSoccorso> listaps; 
	private LatLng departureGPS=null, choosenPosition=null; 
	private double departureGPSLatitude=0, departureGPSLongitude=0, departureGPSLatitudeForPath=0, departureGPSLongitudeForPath=0; 
	private double choosenDepartureLatitude=0, choosenDepartureLongitude=0;
	private LatLng choosenPositionOnMap=null;
	private double choosenPositionDepartureLatitude=0, choosenPositionDepartureLongitude=0; 
	private LatLng partenzaEffettiva=null; 
	private double partenzaRilevataLatitude=0, partenzaRilevataLongitude=0;
	private CameraPosition savedCameraPosition;
	private Location departureCalculated=null;  
	
	ArrayList<LatLng> posizioni=new ArrayList<LatLng>(); //contiene tutte le posizioni degli ospedali 
	ArrayList<String> titles=new ArrayList<String>(); //contiene tutti i titoli degli ospedali
	ArrayList<String> snippets = new ArrayList<String>(); 
	
	private SharedPreferences settings;
	public static final String PREFS_NAME = "sharedPREFS"; 
	String whiteTime, greenTime, azureTime; 
	int sumWhiteTime, sumGreenTime;
	LatLng coppiaLatLng;
	String partenza, partenzaImpostata, arrivalTime, title, snippet, check, orderCriteria, partenzaImpostataLatLng, partenzaLatLng, partenzaRilevata,
		   partenzaRilevataLatLng, filtro;
	 
	private LocationManager mLocationManager;
	private EasyTracker easyTracker=null; 
	boolean flagPartenza; 
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mappa_layout);
		
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE); 
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		 
		//avvio google analytics
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("PS su mappa", "Avvio mappa per consultazione", "Consultazione ps su mappa", null).build());
				
		//check per il tempo, con cui decido se far controllare o no gli orari 
		check= settings.getString("Checktime", "enabled"); 
		
		//imposto l'ordinamento scelto 
       	orderCriteria=settings.getString("orderCriteria", "white"); 
       	
       	//filtro scelto
		filtro= settings.getString("filterCriteria", "default"); 
		
       	CheckConnection myCheckConnection = new CheckConnection(); 
			
        //controllo in che modo è settato il GPS 
       	if(myCheckConnection.isGPSenabled(this)) 
			calculateDepartureGPSandWifi(); 
		else {
			//GPS non abilitato 
			Dialogs myDialogs = new Dialogs(); 
			myDialogs.noGpsConnetionDialog(this);
		}
		
		// getMap returns null when the map cannot be created. In that case the update dialog is
		// shown and the activity closes instead of drawing markers.
		if (mMap == null) { 
		 mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		 if (mMap == null) { 
			 	Dialogs myDialogs = new Dialogs(); 
			 	myDialogs.updateGooglePlayServicesDialog(this); 
			 	this.finish(); //chiudo l'activity
		 	} else { 
		 		setUpMap(); 
		 	 }
	  	}	
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//refresh partenza iniziale/GPS
		CheckConnection myCheckConnection = new CheckConnection(); 
		if(myCheckConnection.isConnected(this) || myCheckConnection.isGPSenabled(this)) 
			calculateDepartureGPSandWifi(); 
		
		try {
			// When Play Services are unavailable, it returns before setUpMap, so no markers are
			// drawn and no zoom is set on this resume. Exceptions from the check are only logged,
			// and the map is then set up anyway.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(
				     getApplicationContext()) != ConnectionResult.SUCCESS) {
				Dialogs.showOkAlertDialog(this, getString(R.string.attenzione), getString(R.string.check_google_play_services)); 
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		   } 
		
		setUpMap();
		zoomAtMatchingBounds(); 
	}
	
	/**
	 * Stops the location updates, so a screen left before a fix arrives is not kept alive by its
	 * listeners. onResume asks for them again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mLocationManager.removeUpdates(gpsListener);
		mLocationManager.removeUpdates(networklistener);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);
		zoomAtMatchingBounds(); 
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i=null;
		int itemID=item.getItemId();
		
		if(itemID== R.id.help) 
			i = new Intent (this, Help.class); 
		
		if(itemID== R.id.subitem1) {
			i = new Intent(this, ScegliPosizione.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		}
		if (itemID==R.id.subitem3) { 
			i=new Intent (this, ListaProntoSoccorsi.class); 
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		}
		if (itemID== R.id.subitem4) { 
        	i= new Intent (this, MonitorPSAsl.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		}
		if (itemID== R.id.subitem5) 
        	i= new Intent (this, Credits.class);
		if (itemID== R.id.subitem6) 
			i= new Intent (this, CondizioniUso.class);
		// A selected item that matches none of the ids above falls through to the superclass.
		if (i!=null) { 
	    	startActivity(i);
			return true;
	    } else 
	    		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Rebuilds the hospital lists and draws one numbered marker per hospital. It runs from
	 * onCreate and again from every onResume, so the three lists are cleared first to keep index i
	 * lined up with listaps.get(i).
	 */
	private void setUpMap() {
		//inizializza la mappa 
		posizioni.clear(); //resetto tutto all'inizio 
		titles.clear(); 
		snippets.clear(); 
		
		// This is the default view at zoom 8, and a saved camera position, when present, replaces
		// it.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.024086, 9.045355), 8));
		if(savedCameraPosition!=null)
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedCameraPosition.target, savedCameraPosition.zoom)); //riporto la camera nelle posizioni 
																												 //salvate 
		//carico la lista dei pronto soccorsi e la stampo sulla mappa 
		DbAdapter newdb = new DbAdapter(this);
		ListaPs myLista =new ListaPs(); 
		myLista.setListaprontosoccorsoFilteredFromDB(newdb, filtro); 
		listaps=myLista.getListaprontosoccorso(); 
		  
		partenzaImpostata=settings.getString("PartenzaImpostata", "default"); //punto di partenza scelto dall'utente? (può essere null)
		
		if(partenzaImpostata!=null && !partenzaImpostata.equals("default")) {
			// The stored value is expected to contain "(lat,lng)", as LatLng.toString writes it.
			// For example, "lat/lng: (39.2,9.1)" gives "39.2,9.1", then lista[0]=39.2 and
			// lista[1]=9.1. A value without parentheses or a comma throws here.
			partenzaImpostataLatLng=partenzaImpostata.substring(partenzaImpostata.indexOf("(")+1, partenzaImpostata.indexOf(")")); 
			String [] lista = partenzaImpostataLatLng.split(","); //su ci sono sia la lat che la lng che sono separate da virgola 

		    choosenPositionDepartureLatitude=Double.parseDouble(lista[0]);
		    choosenPositionDepartureLongitude=Double.parseDouble(lista[1]);
		    
		    choosenPositionOnMap=new LatLng(choosenPositionDepartureLatitude, choosenPositionDepartureLongitude); 
		}
		
		partenzaRilevata= settings.getString("partenzaAttualeLatLng", "default");
		 if(partenzaRilevata!=null && !partenzaRilevata.equals("default")) {
			 partenzaRilevataLatLng=partenzaRilevata.substring(partenzaRilevata.indexOf("(")+1, partenzaRilevata.indexOf(")")); 
			 String [] lista = partenzaRilevataLatLng.split(","); //su ci sono sia la lat che la lng che sono separate da virgola  
		
			 partenzaRilevataLatitude=Double.parseDouble(lista[0]); 
			 partenzaRilevataLongitude=Double.parseDouble(lista[1]); 
		     
			 partenzaEffettiva=new LatLng(partenzaRilevataLatitude, partenzaRilevataLongitude);
		 }
		
		for (int i=0; i<listaps.size(); i++) {
			posizioni.add(i, new LatLng (Double.parseDouble(listaps.get(i).getCoordLat()), Double.parseDouble(listaps.get(i).getCoordLng())));
			titles.add(i, listaps.get(i).getPresidio_ospedaliero()); 
		}
	
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		marker = inflater.inflate(R.layout.custom_marker_layout, null);

		TextView numTxt = (TextView) marker.findViewById(R.id.num_txt);

		// One inflated view is reused for every marker. The number must be set before
		// createDrawableFromView, because the icon is a bitmap snapshot taken at that moment. The
		// numbers are 1-based: the first hospital shows "1".
		for(int i=0; i<posizioni.size(); i++) {
			
			MarkerOptions opt=new MarkerOptions();
			opt.position(posizioni.get(i));
			opt.title(titles.get(i));
			numTxt.setText(Integer.toString(i+1));
			opt.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(
					this, marker)));
			
			markerPS=mMap.addMarker(opt); 
		}
		mMap.setOnInfoWindowClickListener(this);
	}
	
	/**
	 * Appends the departure point to posizioni and fits the camera around every entry. setUpMap
	 * clears the list, so each call after a rebuild adds exactly one departure. A second call
	 * without a rebuild, as from onCreateOptionsMenu after onResume, appends it again.
	 */
	public void zoomAtMatchingBounds(){ //zoom adattato alla lista di posizioni (pronto soccorsi + partenza presa in considerazione) 
		try {
		flagPartenza= settings.getBoolean("flagPartenzaScelta",false); //valore di default per caricare la partenza corretta (se hai
			   																		 //settato un tuo indirizzo o la partenza via GPS 
		if(choosenPositionOnMap!=null && flagPartenza)
			posizioni.add(choosenPositionOnMap);
		else 
			if(partenzaEffettiva!=null)
				posizioni.add(partenzaEffettiva); 
				//inserisco anche la posizione della partenza GPS e della partenza manuale per fare si che siano contenute tutte all'interno dei pronto soccorsi
				  
		mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			// The bounds are applied only once the map has loaded, because newLatLngBounds needs
			// the map's size. The padding of 100 is in pixels on every side.
			@Override
			public void onMapLoaded() {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
		    	
				for(int a=0; a<posizioni.size(); a++) {
					coppiaLatLng=posizioni.get(a); 
		    		builder.include(coppiaLatLng); 
		   		}
		    	mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
		    	} 
			}); 	
		} 
		 catch (Exception e) {
			e.printStackTrace();
			}
	}
	
	public int getMarkerColorFromIndex(int index) {
		// Integer arithmetic, multiplying first: index 3 gives 3*360=1080, then 1080/10=108.
		return index*360/10;
	}

	/**
	 * Markers are told apart only by title. The departure markers' titles in both languages are
	 * ignored, and every other marker opens the hospital detail.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		//se ho cliccato sul marker "ti trovi qui" non faccio nulla 
		if(marker.getTitle().equals("Ti trovi qui") || marker.getTitle().equals("Posizione specificata") || marker.getTitle().equals("You are here")
			|| marker.getTitle().equals("Choosen position")) {
			
		} else {
			flagPartenza=settings.getBoolean("flagPartenzaScelta",false);
			//sono stati cliccati tutti i possibili marker, mentre in lista sono definiti solo i pronto soccorsi 
			Intent i = new Intent(this, Dettaglio.class); 
			i.putExtra("title", marker.getTitle()); 
			if(!flagPartenza) {
				i.putExtra("partenzaLat", departureGPSLatitude); 
				i.putExtra("partenzaLng", departureGPSLongitude); 
			} else {
				//la partenza è stata impostata dall'utente 	
				i.putExtra("partenzaLat", choosenDepartureLatitude); 
				i.putExtra("partenzaLng", choosenDepartureLongitude); 
			}	
			// The hospital is matched on its name. When no name matches, Dettaglio still starts,
			// with only the title and the departure. When two hospitals share a name, the later
			// one's values overwrite the earlier ones, because the keys are the same.
			for(int j=0; j<listaps.size(); j++) {
				if(marker.getTitle().equals(listaps.get(j).getPresidio_ospedaliero())) {
      					putExtrasProntoSoccorso(i, listaps, j);
			}	 
      	}
      		startActivity(i);
		}			
	}
	
	/**
	 * Puts the values of listaps.get(j) into the extras that Dettaglio reads. The list and the ASL
	 * monitor open Dettaglio with the same extras.
	 */
	public static void putExtrasProntoSoccorso(Intent i, ArrayList<ProntoSoccorso> listaps, int j) {
		i.putExtra("tvisita", listaps.get(j).getTempo_bianco());
		i.putExtra("tempoVisitaVerde", listaps.get(j).getTempo_verde());
		i.putExtra("tempoVisitaAzzurro", listaps.get(j).getTempo_azzurro()); //forse si può togliere 
		i.putExtra("indirizzo", listaps.get(j).getIndirizzo()); 
		i.putExtra("destlat", listaps.get(j).getCoordLat());
		i.putExtra("destlng", listaps.get(j).getCoordLng());
		i.putExtra("note", listaps.get(j).getNote());
		i.putExtra("presidioOspedaliero", listaps.get(j).getPresidio_ospedaliero());
		i.putExtra("pazientiInAttesa", listaps.get(j).getPazienti_visita_bianco());
		i.putExtra("pazientiInAttesaVerde", listaps.get(j).getPazienti_visita_verde());
		i.putExtra("tipologia", listaps.get(j).getTipologia());
		i.putExtra("pazientiVisitaGiallo", listaps.get(j).getPazienti_visita_giallo());
		i.putExtra("pazientiVisitaRosso", listaps.get(j).getPazienti_visita_rosso());
		i.putExtra("pazientiVisitaAzzurro", listaps.get(j).getPazienti_visita_azzurro());
		i.putExtra("pazientiVisitaArancione", listaps.get(j).getPazienti_visita_arancione());
		i.putExtra("pazientiAttesaBianco", listaps.get(j).getPazienti_attesa_bianco());
		i.putExtra("pazientiAttesaVerde", listaps.get(j).getPazienti_attesa_verde());
		i.putExtra("pazientiAttesaGiallo", listaps.get(j).getPazienti_attesa_giallo());
		i.putExtra("pazientiAttesaRosso", listaps.get(j).getPazienti_attesa_rosso());
		i.putExtra("pazientiAttesaArancione", listaps.get(j).getPazienti_attesa_arancione());
		i.putExtra("pazientiAttesaAzzurro", listaps.get(j).getPazienti_attesa_azzurro());
		i.putExtra("ultimo_aggiornamento", listaps.get(j).getUltimo_aggiornamento());
		//aggiungo i nuovi campi
		i.putExtra("pazientiAttesaAzzurro", listaps.get(j).getPazienti_attesa_azzurro());
		i.putExtra("pazientiAttesaArancione", listaps.get(j).getPazienti_attesa_arancione()); 
		i.putExtra("pazienti_arrivo118_bianco", listaps.get(j).getPazienti_arrivo118_bianco());
		i.putExtra("pazienti_arrivo118_giallo", listaps.get(j).getPazienti_arrivo118_giallo());
		i.putExtra("pazienti_arrivo118_rosso", listaps.get(j).getPazienti_arrivo118_rosso());
		i.putExtra("pazienti_arrivo118_verde", listaps.get(j).getPazienti_arrivo118_verde());
		i.putExtra("pazienti_arrivo118_arancione", listaps.get(j).getPazienti_arrivo118_arancione());
		i.putExtra("pazienti_arrivo118_azzurro", listaps.get(j).getPazienti_arrivo118_azzurro());
	}
	
	/**
	 * Sets the departure from the freshest fix it can get. A GPS fix under 5000 ms old is used at
	 * once and returns, so the network provider is not queried. Otherwise listeners are registered
	 * and the first fix they deliver sets the departure.
	 */
	public void calculateDepartureGPSandWifi () {  
		
		partenza=settings.getString("PartenzaImpostata", "default"); //da modificare 
			if(partenza!=null && !partenza.equals("default")) {
				partenzaLatLng=partenza.substring(partenza.indexOf("(")+1, partenza.indexOf(")")); 
				String [] lista = partenzaLatLng.split(",");
				choosenDepartureLatitude=Double.parseDouble(lista[0]);
				choosenDepartureLongitude=Double.parseDouble(lista[1]);
				
				choosenPosition=new LatLng(choosenDepartureLatitude, choosenDepartureLongitude);
				if(choosenPosition!= null && !choosenPosition.toString().endsWith("0.0,0.0)")) {//per fare si che sulla mappa venga impostato sempre l'ultimo marker valido scelto
					setChoosenPositionMarker(choosenPosition);
				}
			}
		
		//PRIMA PARTE DEL METODO PER FILTRARE I RISULTATI
		
		// When neither location permission is granted, it asks for fine location and returns.
		// Both the GPS and the network lookups below are skipped on that pass.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			return;
		}
		if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    		Location gpsLocation=mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); 
    		if(isLocationRecent(gpsLocation, 5000)) { 
    			// Getting longitude of the current location
    			setDepartureGPS(gpsLocation);                     
    			return;
    		} else {
    			// Register the listener with the Location Manager to receive location updates
    			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, gpsListener);
    			Toast.makeText(this, R.string.searching_better_position, Toast.LENGTH_LONG).show(); 
    		}
    	} else 
    		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, gpsListener);
			
		if(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) { //ho recuperato la posizione provvisoria tramite network 
			Location lastLocationByNetwork=mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(isLocationRecent(lastLocationByNetwork, 1000)) { //se la posizione è nuova allora la utilizza, altrimenti interroga il listener decidere se utilizzarla oppure no
				setDepartureGPS(lastLocationByNetwork); 
			} else 
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0, networklistener);
		} //quindi il network risulta disabilitato 
	}
	
	//mi dice se la posizione ottenuta è recente (delta consentito in millisecondi)
	public static boolean isLocationRecent(Location location, int time) {
		// A null location throws inside the try and is reported as not recent. Callers then fall
		// back to waiting for updates. Example: a fix 3000 ms old with time 5000 gives true, and
		// with time 1000 gives false.
		boolean stateGPS=false; 
		 try{
			long systemTime = System.currentTimeMillis(); 
			stateGPS = systemTime - location.getTime() < time; 
			return stateGPS; 
		 } catch (Exception e) { 
		 }
		 return stateGPS;
	} 
	
	//listener per il GPS  
	private final LocationListener gpsListener = new LocationListener() { 
	    public void onLocationChanged(Location location) {
	    	departureCalculated=location;
	      	setDepartureGPS(location); //creo il marker di partenza 
	      	// A GPS fix also stops the network listener, so a late network fix cannot replace it.
	      	// A network fix stops only its own listener, which leaves the GPS free to overwrite it
	      	// later.
	      	mLocationManager.removeUpdates(this);
	      	mLocationManager.removeUpdates(networklistener);
	      }	    
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	    public void onProviderEnabled(String provider) {}
	    public void onProviderDisabled(String provider) {}	
	  };
	  
	//listener per la rete Wi-Fi
	private final LocationListener networklistener = new LocationListener() { 
		public void onLocationChanged(Location location) {
			setDepartureGPS(location); 
			mLocationManager.removeUpdates(this);
			} 	    
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	    public void onProviderEnabled(String provider) {}
	    public void onProviderDisabled(String provider) {}
 	  };
	
	//imposta sulla mappa il marker che identifica la partenza ricavata in automatico  aggiungere il cerchio dell'accuratezza (il primo metro grigio)
	public void setDepartureMarker(LatLng DeparturePosition) {
		// This does nothing until mMap is set. In onCreate, the location lookup runs before
		// getMap, so a fix found there draws no marker; the call from onResume draws it. The
		// marker is created once and then only moved.
		if(mMap!=null) {
			if(myPositionMarker==null)
				myPositionMarker= mMap.addMarker(new MarkerOptions().position(DeparturePosition).title(getString(R.string.YouAreHere)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_icona_partenza)));
			else
				myPositionMarker.setPosition(DeparturePosition); 
		}		
	}	
	
	public void setChoosenPositionMarker(LatLng choosenPositionMarker) {
		if(mMap!=null) {
			if(myChoosenPositionMarker==null)
				myChoosenPositionMarker= mMap.addMarker(new MarkerOptions().position(choosenPositionMarker).title(getString(R.string.choosenPosition)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_icona_partenza_blu)));
			else
				myChoosenPositionMarker.setPosition(choosenPositionMarker);
		}		
	}
	
	//imposta il nuovo departure per il calcolo delle distanze
	private void setDepartureGPS(Location l) { //la risolve a seconda della presenza o meno di una posizione preconfigurata dall'utente 
		flagPartenza=settings.getBoolean("flagPartenzaScelta",false); 
		if(flagPartenza) {
			// vuol dire che voglio la partenza da un punto specificato dall'utente 
			partenza=settings.getString("PartenzaImpostata", "default"); 
			partenzaLatLng=partenza.substring(partenza.indexOf("(")+1, partenza.indexOf(")")); 
			String [] lista = partenzaLatLng.split(",");
			
			departureGPSLatitude=l.getLatitude();
			departureGPSLongitude=l.getLongitude();
			
			departureGPSLatitudeForPath=Double.parseDouble(lista[0]);
			departureGPSLongitudeForPath=Double.parseDouble(lista[1]);
			
			//salvo anche la nuova coppia di valori da utilizzare per la partenza
			choosenDepartureLatitude=Double.parseDouble(lista[0]);
			choosenDepartureLongitude=Double.parseDouble(lista[1]);
		}	
		else { 
			//ho regolarmente la partenza su GPS 
			departureGPSLongitude=l.getLongitude();
			departureGPSLatitude=l.getLatitude(); 
			
			//controllo inoltre se ho scelto una posizione specifica (altrimenti mi salvo quella GPS di partenza) 
			if(!settings.getString("PartenzaImpostata", "default").equals("default")) { //controllo se ho provveduto a settare una partenza altrimenti la considero nulla
				partenza=settings.getString("PartenzaImpostata", "default"); 
				partenzaLatLng=partenza.substring(partenza.indexOf("(")+1, partenza.indexOf(")")); 
				String [] lista = partenzaLatLng.split(",");
				
				choosenDepartureLatitude=Double.parseDouble(lista[0]);
				choosenDepartureLongitude=Double.parseDouble(lista[1]);
			}	
		}	
		departureGPS=new LatLng(departureGPSLatitude, departureGPSLongitude);
		setDepartureMarker(departureGPS);  //metto il marker di partenza sulla mappa		
	}
	
	/**
	 * The context must be an Activity, because of the cast. The view is laid out over the full
	 * screen and then drawn into a bitmap of its measured size.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}
	/**
	 * Opens the list screen. CLEAR_TOP reuses an existing list activity in the task instead of
	 * stacking a new one.
	 */
	public void openList(View view) {
        Intent i = new Intent(this, ListaProntoSoccorsi.class); 
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
}
}
