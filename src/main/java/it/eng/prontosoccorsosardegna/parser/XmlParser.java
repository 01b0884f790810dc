/*
 * Turns server responses into model objects: parseProntoSoccorso builds a DOM from an XML string
 * and maps the child tags of each ps element onto one ProntoSoccorso, while parseCodeChecker has
 * XStream map a check document onto a VersionCode. The two methods share no state and need no call
 * order, and each call builds its own parser. A document that cannot be parsed at all is thrown to
 * the caller. A missing tag inside one ps entry is logged and leaves that field unset or at "-1",
 * and the rest of the entry is still read.
 */
package it.eng.prontosoccorsosardegna.parser;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import it.eng.prontosoccorsosardegna.model.ProntoSoccorso;
import it.eng.prontosoccorsosardegna.model.VersionCode;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no fields; every call creates and discards its own factory, builder or XStream instance.
 */
public class XmlParser {
	
	/**************************************************************************************
	********************************* PARSE PRONTO SOCCORSO *******************************
	**************************************************************************************/
	public ArrayList<ProntoSoccorso> parseProntoSoccorso(String response) throws ParserConfigurationException, SAXException, IOException
	{
		// One entry is added per ps element node, in document order, so three ps tags give a list
		// of three.
		ArrayList<ProntoSoccorso> psList = new ArrayList<ProntoSoccorso>();
		
		Document document;
		
		//First Get the Xml Document from Response
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Both entity features are set on the factory before newDocumentBuilder, because a builder
		// takes the factory settings in force when it is created. A parser without these features
		// throws here, and parsing goes on with its defaults.
		try {
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the platform parser does not support these features
		}
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		// The response is handed over as characters, so the builder reads the Java string as it
		// stands instead of decoding bytes.
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(response));
		
		// Malformed XML throws SAXException here, so the caller gets an exception rather than a
		// partial list.
		document = dBuilder.parse(is);
		// Merges adjacent text nodes and drops empty ones under the root element before any text
		// is read.
		document.getDocumentElement().normalize();
		
		// The tag match reaches any depth under the root, not only the root's direct children.
		NodeList nodeList = document.getElementsByTagName("ps");//prendo i tag ps
		for (int i = 0; i < nodeList.getLength(); i++) {
			// A new object per node keeps values read for one entry from carrying into the next.
			ProntoSoccorso ps_tmp= new ProntoSoccorso();
			Node nodo = nodeList.item(i);
			try {
				if (nodo.getNodeType() == Node.ELEMENT_NODE) 
				{
					//PRONTO SOCCORSO -
					Element nodoEl = (Element) nodo;
					// Each field has its own try block. A missing tag makes item(0) return null,
					// so getTextContent throws NullPointerException, which is printed and leaves
					// only that field unset. Only the first matching tag under this ps, in
					// document order and at any depth, is read.
					try {
						ps_tmp.setCoordLat(nodoEl.getElementsByTagName("coordLat").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setCoordLng(nodoEl.getElementsByTagName("coordLng").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setDistanza(nodoEl.getElementsByTagName("distanza").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPsid(nodoEl.getElementsByTagName("psid").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setIndirizzo(nodoEl.getElementsByTagName("indirizzo").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setNome(nodoEl.getElementsByTagName("nome").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setNote(nodoEl.getElementsByTagName("note").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Across the waiting, in-visit and arrivo118 counts and the tempo fields,
						// only the giallo, arancione and azzurro variants are set to "-1" when
						// their tag is missing. The bianco, rosso and verde variants keep whatever
						// a new ProntoSoccorso holds.
						ps_tmp.setPazienti_attesa_bianco(nodoEl.getElementsByTagName("pazienti__attesa__bianco").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_attesa_giallo(nodoEl.getElementsByTagName("pazienti__attesa__giallo").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_attesa_giallo("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_attesa_arancione(nodoEl.getElementsByTagName("pazienti__attesa__arancione").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_attesa_arancione("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_attesa_azzurro(nodoEl.getElementsByTagName("pazienti__attesa__azzurro").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_attesa_azzurro("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_attesa_rosso(nodoEl.getElementsByTagName("pazienti__attesa__rosso").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_attesa_verde(nodoEl.getElementsByTagName("pazienti__attesa__verde").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_visita_bianco(nodoEl.getElementsByTagName("pazienti__visita__bianco").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_visita_giallo(nodoEl.getElementsByTagName("pazienti__visita__giallo").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_visita_giallo("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_visita_arancione(nodoEl.getElementsByTagName("pazienti__visita__arancione").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_visita_arancione("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_visita_azzurro(nodoEl.getElementsByTagName("pazienti__visita__azzurro").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_visita_azzurro("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_visita_rosso(nodoEl.getElementsByTagName("pazienti__visita__rosso").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_visita_verde(nodoEl.getElementsByTagName("pazienti__visita__verde").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The arrivo118 counts follow the same per-tag pattern, with "-1" written only
					// for giallo, arancione and azzurro.
					try {
						ps_tmp.setPazienti_arrivo118_bianco(nodoEl.getElementsByTagName("pazienti__arrivo118__bianco").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_arrivo118_giallo(nodoEl.getElementsByTagName("pazienti__arrivo118__giallo").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_arrivo118_giallo("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_arrivo118_rosso(nodoEl.getElementsByTagName("pazienti__arrivo118__rosso").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_arrivo118_arancione(nodoEl.getElementsByTagName("pazienti__arrivo118__arancione").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_arrivo118_arancione("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_arrivo118_azzurro(nodoEl.getElementsByTagName("pazienti__arrivo118__azzurro").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setPazienti_arrivo118_azzurro("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setPazienti_arrivo118_verde(nodoEl.getElementsByTagName("pazienti__arrivo118__verde").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Presidio and the tempo fields below are stored as raw text; no number is
						// checked or converted here.
						ps_tmp.setPresidio_ospedaliero(nodoEl.getElementsByTagName("presidio__ospedaliero").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The comparators in the utility package parse tempo__arrivo,
						// tempo__arrivo__piedi, tempo__bianco and tempo__verde with
						// Double.parseDouble, so this text must be numeric for those sorts to
						// work.
						ps_tmp.setTempo_arrivo(nodoEl.getElementsByTagName("tempo__arrivo").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setTempo_arrivo_bus(nodoEl.getElementsByTagName("tempo__arrivo__bus").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setTempo_arrivo_piedi(nodoEl.getElementsByTagName("tempo__arrivo__piedi").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setTempo_bianco(nodoEl.getElementsByTagName("tempo__bianco").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setTempo_giallo(nodoEl.getElementsByTagName("tempo__giallo").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setTempo_giallo("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setTempo_rosso(nodoEl.getElementsByTagName("tempo__rosso").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setTempo_verde(nodoEl.getElementsByTagName("tempo__verde").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ps_tmp.setTempo_azzurro(nodoEl.getElementsByTagName("tempo__azzurro").item(0).getTextContent());	
					} catch (Exception e) {
						ps_tmp.setTempo_azzurro("-1");
						e.printStackTrace();
					}
					try {
						ps_tmp.setTipologia(nodoEl.getElementsByTagName("tipologia").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Kept as the raw text from the tag; no date parsing happens here.
						ps_tmp.setUltimo_aggiornamento(nodoEl.getElementsByTagName("ultimo__aggiornamento").item(0).getTextContent());	
					} catch (Exception e) {
						e.printStackTrace();
					}
					//add pronto soccorso
					psList.add(ps_tmp);
				}
			} catch (DOMException e) {
				// A DOMException raised outside the per-field blocks leaves this entry out of the
				// list, and the loop goes on to the next ps node.
				e.printStackTrace();
			}

		}
		
		// The list is empty, not null, when the document has no ps elements.
		return psList;
		
	}
	
	
	
	/**
	 * Reads a document whose root tag is check into a VersionCode, with XStream filling fields
	 * from child elements of the same name. The result of fromXML is cast to VersionCode and
	 * returned, and input that XStream cannot map throws out of this call.
	 */
	public VersionCode parseCodeChecker(String response)
	{
		// DomDriver reads the whole XML string into a DOM before XStream walks it.
		XStream xstream=new XStream(new DomDriver());     
    	// Permissions start by denying every type and then admit null, primitives, VersionCode and
    	// String, so XStream refuses any other class named in the input.
    	xstream.addPermission(NoTypePermission.NONE);
    	xstream.addPermission(NullPermission.NULL);
    	xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    	xstream.allowTypes(new Class[] { VersionCode.class, String.class });
    	// The alias lets the root tag be check instead of the class's fully qualified name.
    	xstream.alias("check", VersionCode.class);
    	 return (VersionCode) xstream.fromXML(response);
	}
}
