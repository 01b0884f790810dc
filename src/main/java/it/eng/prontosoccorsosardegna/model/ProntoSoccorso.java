/*
 * Holds the data for one pronto soccorso entry as a plain record: every field is a String with a
 * matching getter and setter. There is no validation, conversion or default, so unset fields stay
 * null. ListaPs fills most fields from cursor columns 1 to 35. The two list adapters read the name
 * and the red and green time fields to build row text. Coordinates, times and the other
 * number-like values are kept as text; any parsing is done by the caller.
 */
package it.eng.prontosoccorsosardegna.model;

public class ProntoSoccorso {

    /**
     * The seven fields in this block are filled by ListaPs from columns 8, 26, 27, 9, 32, 33 and
     * 13, in declaration order.
     */
    private String pazienti_visita_arancione;
    private String pazienti_attesa_arancione;
    private String pazienti_attesa_azzurro;
    private String pazienti_visita_azzurro;
    private String pazienti_arrivo118_arancione;
    private String pazienti_arrivo118_azzurro;
    private String tempo_azzurro;

	/**
	 * Both adapters pass this through Html.fromHtml, so any markup in it is rendered rather than
	 * shown as text.
	 */
	private String nome;
	/**
	 * Not assigned by ListaPs; only setUrl sets it in the shown code.
	 */
	private String url;
	/**
	 * Filled from column 20.
	 */
	private String tipologia;
	/**
	 * Latitude and longitude as strings from columns 3 and 4; they must be parsed before any
	 * numeric use.
	 */
	private String coordLat;
	private String coordLng;
	private String indirizzo;
	/**
	 * Filled from columns 12, 10, 11 and 28. The red adapter prints tempo_rosso unchanged; the
	 * green adapter parses tempo_verde and divides it by 60.
	 */
	private String tempo_rosso;
	private String tempo_verde;
	private String tempo_bianco;
	private String tempo_giallo;
	/**
	 * None of these three totals is set by ListaPs. The adapters compare tempototalerosso with
	 * "10000" and tempototaleverde with "100000" to detect a missing estimate. tempototalebianco
	 * is not read in the shown code.
	 */
	private String tempototaleverde;
	private String tempototalebianco;
	private String tempototalerosso;
	/**
	 * Filled from columns 15, 14, 16, 18, 17 and 19, in declaration order.
	 */
	private String distanza;
	private String tempo_arrivo;
	private String tempo_arrivo_piedi;
	private String tempo_arrivo_bus;
	private String presidio_ospedaliero;
	private String note;
	/**
	 * The attesa fields come from columns 22 to 25 and the visita fields from 5, 6, 21 and 7, in
	 * declaration order.
	 */
	private String pazienti_attesa_verde;
	private String pazienti_attesa_bianco;
	private String pazienti_attesa_giallo;
	private String pazienti_attesa_rosso;
	private String pazienti_visita_verde;
	private String pazienti_visita_bianco;
	private String pazienti_visita_giallo;
	private String pazienti_visita_rosso;
	/**
	 * The arrivo118 fields come from columns 35, 30, 31 and 34; ultimo_aggiornamento comes from
	 * column 29.
	 */
	private String pazienti_arrivo118_verde;
	private String pazienti_arrivo118_bianco;
	private String pazienti_arrivo118_giallo;
	private String pazienti_arrivo118_rosso;
	private String ultimo_aggiornamento;

	/**
	 * Not filled by ListaPs; only setPsid assigns it.
	 */
	private String psid;

	
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}	

	public String getCoordLat() {
		return coordLat;
	}
	public void setCoordLat(String coordLat) {
		this.coordLat = coordLat;
	}
	
	public String getCoordLng() {
		return coordLng;
	}
	public void setCoordLng(String coordLng) {
		this.coordLng = coordLng;
	}
	
	public String getIndirizzo() {
		return indirizzo;
	}
	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public String getTempo_bianco() {
		return tempo_bianco;
	}
	public void setTempo_bianco(String tempo_bianco) {
		this.tempo_bianco = tempo_bianco;
	}
	public String getTempo_verde() {
		return tempo_verde;
	}
	/**
	 * The green adapter calls Integer.valueOf on this value when Checktime is not "enabled", so it
	 * must be an integer string by then.
	 */
	public void setTempo_verde(String tempo_verde) {
		this.tempo_verde = tempo_verde;
	}

	public String getTempo_rosso() {
		return tempo_rosso;
	}
	public void setTempo_rosso(String tempo_rosso) {
		this.tempo_rosso = tempo_rosso;
	}
	public String getTempo_giallo() {
		return tempo_giallo;
	}
	public void setTempo_giallo(String tempo_giallo) {
		this.tempo_giallo = tempo_giallo;
	}
	public String getTempo_arrivo() {
		return tempo_arrivo;
	}
	public void setTempo_arrivo(String tempo_arrivo) {
		this.tempo_arrivo = tempo_arrivo;
	}
	public String getDistanza() {
		return distanza;
	}
	public void setDistanza(String distanza) {
		this.distanza = distanza;
	}
	public String getTempototalebianco() {
		return tempototalebianco;
	}
	public void setTempototalebianco(String tempototalebianco) {
		this.tempototalebianco = tempototalebianco;
	}
	/**
	 * Must be non-null for the green adapter, and unless it is "100000" it must be an integer
	 * string, which that adapter divides by 60.
	 */
	public String getTempototaleverde() {
		return tempototaleverde;
	}
	public void setTempototaleverde(String tempototaleverde) {
		this.tempototaleverde = tempototaleverde;
	}
	/**
	 * The red adapter calls equals on this value when Checktime is "enabled", so it must be
	 * non-null by then.
	 */
	public String getTempototalerosso() {
		return tempototalerosso;
	}
	public void setTempototalerosso(String tempototalerosso) {
		this.tempototalerosso = tempototalerosso;
	}
	public String getTempo_arrivo_piedi() {
		return tempo_arrivo_piedi;
	}
	public void setTempo_arrivo_piedi(String tempo_arrivo_piedi) {
		this.tempo_arrivo_piedi = tempo_arrivo_piedi;
	}
	public String getTempo_arrivo_bus() {
		return tempo_arrivo_bus;
	}
	public void setTempo_arrivo_bus(String tempo_arrivo_bus) {
		this.tempo_arrivo_bus = tempo_arrivo_bus;
	}
	
	public String getPresidio_ospedaliero() {
		return presidio_ospedaliero;
	}
	public void setPresidio_ospedaliero(String presidio_ospedaliero) {
		this.presidio_ospedaliero = presidio_ospedaliero;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTipologia() {
		return tipologia;
	}
	public void setTipologia(String tipologia) {
		this.tipologia = tipologia;
	}
	public String getPazienti_attesa_bianco() {
		return pazienti_attesa_bianco;
	}
	public void setPazienti_attesa_bianco(String pazienti_attesa_bianco) {
		this.pazienti_attesa_bianco = pazienti_attesa_bianco;
	}
	public String getPazienti_attesa_verde() {
		return pazienti_attesa_verde;
	}
	public void setPazienti_attesa_verde(String pazienti_attesa_verde) {
		this.pazienti_attesa_verde = pazienti_attesa_verde;
	}
	public String getPazienti_attesa_rosso() {
		return pazienti_attesa_rosso;
	}
	public void setPazienti_attesa_rosso(String pazienti_attesa_rosso) {
		this.pazienti_attesa_rosso = pazienti_attesa_rosso;
	}
	public String getPazienti_attesa_giallo() {
		return pazienti_attesa_giallo;
	}
	public void setPazienti_attesa_giallo(String pazienti_attesa_giallo) {
		this.pazienti_attesa_giallo = pazienti_attesa_giallo;
	}
	public String getPazienti_visita_bianco() {
		return pazienti_visita_bianco;
	}
	public void setPazienti_visita_bianco(String pazienti_visita_bianco) {
		this.pazienti_visita_bianco = pazienti_visita_bianco;
	}
	public String getPazienti_visita_verde() {
		return pazienti_visita_verde;
	}
	public void setPazienti_visita_verde(String pazienti_visita_verde) {
		this.pazienti_visita_verde = pazienti_visita_verde;
	}
	public String getPazienti_visita_giallo() {
		return pazienti_visita_giallo;
	}
	public void setPazienti_visita_giallo(String pazienti_visita_giallo) {
		this.pazienti_visita_giallo = pazienti_visita_giallo;
	}
	public String getPazienti_visita_rosso() {
		return pazienti_visita_rosso;
	}
	public void setPazienti_visita_rosso(String pazienti_visita_rosso) {
		this.pazienti_visita_rosso = pazienti_visita_rosso;
	}
	/**
	 * Returned in whatever text form column 29 holds; no date parsing happens here.
	 */
	public String getUltimo_aggiornamento() {
		return ultimo_aggiornamento;
	}
	public void setUltimo_aggiornamento(String ultimo_aggiornamento) {
		this.ultimo_aggiornamento = ultimo_aggiornamento;
	}
	public String getPazienti_arrivo118_bianco() {
		return pazienti_arrivo118_bianco;
	}
	public void setPazienti_arrivo118_bianco(String pazienti_arrivo118_bianco) {
		this.pazienti_arrivo118_bianco = pazienti_arrivo118_bianco;
	}
	public String getPazienti_arrivo118_giallo() {
		return pazienti_arrivo118_giallo;
	}
	public void setPazienti_arrivo118_giallo(String pazienti_arrivo118_giallo) {
		this.pazienti_arrivo118_giallo = pazienti_arrivo118_giallo;
	}
	public String getPazienti_arrivo118_rosso() {
		return pazienti_arrivo118_rosso;
	}
	public void setPazienti_arrivo118_rosso(String pazienti_arrivo118_rosso) {
		this.pazienti_arrivo118_rosso = pazienti_arrivo118_rosso;
	}

	/**
	 * Holds whatever was last passed to setPsid, or null if it was never set.
	 */
	public String getPsid() {
		return psid;
	}
	public void setPsid(String psid) {
		this.psid = psid;
	}
	public String getPazienti_arrivo118_verde() {
		return pazienti_arrivo118_verde;
	}
	
	public void setPazienti_arrivo118_verde(String pazienti_arrivo118_verde) {
		this.pazienti_arrivo118_verde = pazienti_arrivo118_verde;
	}

    public String getPazienti_visita_arancione() {
        return pazienti_visita_arancione;
    }

    public void setPazienti_visita_arancione(String pazienti_visita_arancione) {
        this.pazienti_visita_arancione = pazienti_visita_arancione;
    }

    public String getPazienti_visita_azzurro() {
        return pazienti_visita_azzurro;
    }

    public void setPazienti_visita_azzurro(String pazienti_visita_azzurro) {
        this.pazienti_visita_azzurro = pazienti_visita_azzurro;
    }

    public String getPazienti_attesa_arancione() {
        return pazienti_attesa_arancione;
    }

    public void setPazienti_attesa_arancione(String pazienti_attesa_arancione) {
        this.pazienti_attesa_arancione = pazienti_attesa_arancione;
    }

    public String getPazienti_attesa_azzurro() {
        return pazienti_attesa_azzurro;
    }

    public void setPazienti_attesa_azzurro(String pazienti_attesa_azzurro) {
        this.pazienti_attesa_azzurro = pazienti_attesa_azzurro;
    }

    public String getPazienti_arrivo118_arancione() {
        return pazienti_arrivo118_arancione;
    }

    public void setPazienti_arrivo118_arancione(String pazienti_arrivo118_arancione) {
        this.pazienti_arrivo118_arancione = pazienti_arrivo118_arancione;
    }

    public String getPazienti_arrivo118_azzurro() {
        return pazienti_arrivo118_azzurro;
    }

    public void setPazienti_arrivo118_azzurro(String pazienti_arrivo118_azzurro) {
        this.pazienti_arrivo118_azzurro = pazienti_arrivo118_azzurro;
    }

    /**
     * Not read by either adapter in the shown code; ListaPs sets it from column 13.
     */
    public String getTempo_azzurro() {
        return tempo_azzurro;
    }

    public void setTempo_azzurro(String tempo_azzurro) {
        this.tempo_azzurro = tempo_azzurro;
    }
}
