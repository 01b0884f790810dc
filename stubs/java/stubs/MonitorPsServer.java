/*
 * MonitorPsServer: a local stand-in for two servers the app talks to but that cannot be had
 * during development and tests:
 *   - the monitor-PS server (versionCheck, listaPS, listaPSAsl), which answers in XML;
 *   - the geocoding service (localities/geocode), which answers in JSON.
 * Everything it answers is worked out from its data file (see stubs/monitorps-data.xml for the
 * format), which is read again on every request, so a test can change the file and see the
 * change at once.
 *
 * Paths are matched by their ending, so any base URL works. The server listens on 127.0.0.1
 * only. Plain Java 17, JDK classes only.
 *
 * Usage: java stubs.MonitorPsServer PORT DATA_FILE   (PORT 0 picks a free port)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MonitorPsServer {

	private static final double EARTH_RADIUS_KM = 6371.0;
	private static final double CAR_KMH = 60.0;
	private static final double WALK_KMH = 5.0;
	private static final double BUS_KMH = 30.0;

	// Colours of the waiting times, in the order they are written out.
	private static final String[] TIME_COLOURS = { "bianco", "verde", "giallo", "rosso", "azzurro" };
	// Colours of the patient counts, in the order they are written out.
	private static final String[] COUNT_COLOURS = { "bianco", "verde", "giallo", "azzurro", "arancione", "rosso" };

	private final HttpServer server;
	private final ExecutorService executor;
	private final Path dataFile;

	private MonitorPsServer(HttpServer server, ExecutorService executor, Path dataFile) {
		this.server = server;
		this.executor = executor;
		this.dataFile = dataFile;
	}

	/**
	 * Starts a server on 127.0.0.1 at the given port (0 = any free port) serving from dataFile.
	 * The data file is not read here but on each request.
	 */
	public static MonitorPsServer start(int port, Path dataFile) {
		HttpServer http;
		try {
			InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
			http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "monitorps-stub");
			t.setDaemon(true);
			return t;
		});
		MonitorPsServer s = new MonitorPsServer(http, pool, dataFile.toAbsolutePath());
		http.createContext("/", s::handle);
		http.setExecutor(pool);
		http.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		MonitorPsServer s = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println(s.getBaseUrl());
		System.out.flush();
		// The HTTP dispatcher thread is not a daemon, so the process keeps serving until killed.
	}


	/**************************************************************************************
	*************************************** REQUESTS **************************************
	**************************************************************************************/

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String rawQuery = ex.getRequestURI().getRawQuery();
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
					+ (rawQuery == null ? "" : "?" + rawQuery));
			Map<String, String> params = parseQuery(rawQuery);

			if (path.endsWith("/versionCheck")) {
				versionCheck(ex, params);
			} else if (path.endsWith("/listaPSAsl")) {
				listaPSAsl(ex, params);
			} else if (path.endsWith("/listaPS")) {
				listaPS(ex, params);
			} else if (path.endsWith("/localities/geocode")) {
				geocode(ex, params);
			} else {
				sendText(ex, 404, "not found");
			}
		} catch (BadRequest e) {
			sendText(ex, 400, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				sendText(ex, 500, "server error: " + e.getMessage());
			} catch (IOException ignored) {
				// the response had already begun
			}
		} finally {
			ex.close();
		}
	}

	private void versionCheck(HttpExchange ex, Map<String, String> params) throws Exception {
		double code = doubleParam(params, "versionCode");
		Data data = loadData();

		String codeVerified;
		String message;
		if (code >= data.currentVersion) {
			codeVerified = "success";
			message = data.messageOk;
		} else {
			codeVerified = "update";
			message = data.messageUpdate;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<check>\n");
		sb.append("\t<codeVerified>").append(escapeXml(codeVerified)).append("</codeVerified>\n");
		sb.append("\t<message>").append(escapeXml(message)).append("</message>\n");
		sb.append("</check>\n");
		sendXml(ex, sb.toString());
	}

	private void listaPS(HttpExchange ex, Map<String, String> params) throws Exception {
		double lat = doubleParam(params, "lat");
		double lng = doubleParam(params, "lng");
		Data data = loadData();

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<listaPS>\n");
		for (Room r : data.rooms) {
			double km = haversineKm(lat, lng, r.lat, r.lng);
			String distanza = String.format(Locale.ROOT, "%.1f", km);
			appendRoom(sb, r, distanza, minutes(km, CAR_KMH), minutes(km, WALK_KMH), minutes(km, BUS_KMH));
		}
		sb.append("</listaPS>\n");
		sendXml(ex, sb.toString());
	}

	private void listaPSAsl(HttpExchange ex, Map<String, String> params) throws Exception {
		String code = params.get("codiceAsl");
		if (code == null || code.trim().isEmpty()) {
			throw new BadRequest("missing codiceAsl");
		}
		code = code.trim();
		Data data = loadData();

		// No starting point is given, so distance and arrival times are left at 0.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<listaPS>\n");
		for (Room r : data.rooms) {
			if (r.asl != null && r.asl.equalsIgnoreCase(code)) {
				appendRoom(sb, r, "0", "0", "0", "0");
			}
		}
		sb.append("</listaPS>\n");
		sendXml(ex, sb.toString());
	}

	private void geocode(HttpExchange ex, Map<String, String> params) throws Exception {
		String address = params.get("address");
		if (address == null || address.trim().isEmpty()) {
			throw new BadRequest("missing address");
		}
		String wanted = address.toLowerCase(Locale.ROOT);
		Data data = loadData();

		List<Place> found = new ArrayList<Place>();
		for (Place p : data.places) {
			// Unlike a real geocoder, which reads the address, this matches only data-file places
			// whose name occurs anywhere in it, ignoring case; an address naming none gets an
			// empty results list.
			if (wanted.contains(p.name.toLowerCase(Locale.ROOT))) {
				found.add(p);
			}
		}
		// Longest name first; the sort is stable, so equal lengths keep the data file's order.
		found.sort((a, b) -> Integer.compare(b.name.length(), a.name.length()));

		StringBuilder sb = new StringBuilder();
		sb.append("{\"results\":[");
		for (int i = 0; i < found.size(); i++) {
			Place p = found.get(i);
			if (i > 0) {
				sb.append(",");
			}
			sb.append("{\"geometry\":{\"location\":{\"lat\":").append(jsonNumber(p.lat))
					.append(",\"lng\":").append(jsonNumber(p.lng)).append("}}}");
		}
		sb.append("]}");
		send(ex, 200, "application/json; charset=UTF-8", sb.toString());
	}

	private static void appendRoom(StringBuilder sb, Room r, String distanza, String tArrivo, String tPiedi, String tBus) {
		sb.append("\t<ps>\n");
		element(sb, "psid", r.psid);
		element(sb, "nome", r.nome);
		element(sb, "presidio__ospedaliero", r.presidio);
		element(sb, "indirizzo", r.indirizzo);
		element(sb, "coordLat", r.latText);
		element(sb, "coordLng", r.lngText);
		element(sb, "tipologia", r.tipologia);
		element(sb, "note", r.note);
		element(sb, "distanza", distanza);
		element(sb, "tempo__arrivo", tArrivo);
		element(sb, "tempo__arrivo__piedi", tPiedi);
		element(sb, "tempo__arrivo__bus", tBus);
		for (String c : TIME_COLOURS) {
			element(sb, "tempo__" + c, r.tempi.get(c));
		}
		element(sb, "ultimo__aggiornamento", r.ultimoAggiornamento);
		for (String c : COUNT_COLOURS) {
			element(sb, "pazienti__attesa__" + c, r.inAttesa.get(c));
		}
		for (String c : COUNT_COLOURS) {
			element(sb, "pazienti__visita__" + c, r.inVisita.get(c));
		}
		for (String c : COUNT_COLOURS) {
			element(sb, "pazienti__arrivo118__" + c, r.arrivo118.get(c));
		}
		sb.append("\t</ps>\n");
	}

	// Writes <name>value</name>, or nothing when the value is absent.
	private static void element(StringBuilder sb, String name, String value) {
		if (value == null) {
			return;
		}
		sb.append("\t\t<").append(name).append(">").append(escapeXml(value)).append("</").append(name).append(">\n");
	}


	/**************************************************************************************
	************************************** ARITHMETIC *************************************
	**************************************************************************************/

	static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return EARTH_RADIUS_KM * c;
	}

	// Whole minutes to cover km at the given speed, rounded up, at least 1.
	static String minutes(double km, double kmh) {
		double m = km / kmh * 60.0;
		// The small margin keeps floating point noise (e.g. 30.000000000001) from adding a minute.
		long whole = (long) Math.ceil(m - 1e-9);
		if (whole < 1) {
			whole = 1;
		}
		return String.valueOf(whole);
	}

	// A JSON number that always has a decimal point or exponent, so the app reads it as a Double.
	static String jsonNumber(double d) {
		return Double.toString(d);
	}


	/**************************************************************************************
	*************************************** DATA FILE *************************************
	**************************************************************************************/

	private static class Room {
		String psid, asl, nome, presidio, indirizzo, tipologia, note, ultimoAggiornamento;
		String latText, lngText;
		double lat, lng;
		Map<String, String> tempi = new HashMap<String, String>();
		Map<String, String> inAttesa = new HashMap<String, String>();
		Map<String, String> inVisita = new HashMap<String, String>();
		Map<String, String> arrivo118 = new HashMap<String, String>();
	}

	private static class Place {
		String name;
		double lat, lng;
	}

	private static class Data {
		int currentVersion;
		String messageOk, messageUpdate;
		List<Room> rooms = new ArrayList<Room>();
		List<Place> places = new ArrayList<Place>();
	}

	private Data loadData() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().parse(dataFile.toFile());
		Element root = doc.getDocumentElement();

		Data d = new Data();
		d.currentVersion = Integer.parseInt(root.getAttribute("currentVersion").trim());

		d.messageOk = childText(root, "messaggioAggiornato");
		d.messageUpdate = childText(root, "messaggioDaAggiornare");

		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) n;
			if (e.getTagName().equals("prontoSoccorso")) {
				d.rooms.add(readRoom(e));
			} else if (e.getTagName().equals("localita")) {
				d.places.add(readPlace(e));
			}
		}
		return d;
	}

	private static Room readRoom(Element e) {
		Room r = new Room();
		r.psid = attr(e, "psid");
		r.asl = attr(e, "asl");
		r.nome = childText(e, "nome");
		r.presidio = childText(e, "presidio");
		r.indirizzo = childText(e, "indirizzo");
		r.note = childText(e, "note");
		r.ultimoAggiornamento = childText(e, "ultimoAggiornamento");

		r.tipologia = childText(e, "tipologia");
		r.latText = childText(e, "lat");
		r.lngText = childText(e, "lng");
		r.lat = Double.parseDouble(r.latText);
		r.lng = Double.parseDouble(r.lngText);

		readColours(e, "tempi", TIME_COLOURS, r.tempi);
		readColours(e, "inAttesa", COUNT_COLOURS, r.inAttesa);
		readColours(e, "inVisita", COUNT_COLOURS, r.inVisita);
		readColours(e, "arrivo118", COUNT_COLOURS, r.arrivo118);
		return r;
	}

	// Reads the colour attributes of the child element name into out; absent colours stay absent.
	private static void readColours(Element e, String name, String[] colours, Map<String, String> out) {
		Element c = child(e, name);
		if (c == null) {
			return;
		}
		for (String colour : colours) {
			String v = attr(c, colour);
			if (v != null) {
				out.put(colour, v);
			}
		}
	}

	private static Place readPlace(Element e) {
		Place p = new Place();
		p.name = attr(e, "nome");
		p.lat = Double.parseDouble(attr(e, "lat"));
		p.lng = Double.parseDouble(attr(e, "lng"));
		return p;
	}

	private static Element child(Element parent, String name) {
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		Element c = child(parent, name);
		return c == null ? null : c.getTextContent().trim();
	}

	private static String attr(Element e, String name) {
		if (!e.hasAttribute(name)) {
			return null;
		}
		return e.getAttribute(name).trim();
	}


	/**************************************************************************************
	**************************************** HELPERS **************************************
	**************************************************************************************/

	private static class BadRequest extends Exception {
		private static final long serialVersionUID = 1L;

		BadRequest(String message) {
			super(message);
		}
	}

	// Decodes the query as UTF-8. When a name repeats, the first value wins.
	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return params;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			name = URLDecoder.decode(name, StandardCharsets.UTF_8);
			value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
		return params;
	}

	private static double doubleParam(Map<String, String> params, String name) throws BadRequest {
		String v = params.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new BadRequest("missing " + name);
		}
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			throw new BadRequest("bad " + name + ": " + v);
		}
	}

	static String escapeXml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static void sendXml(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/xml; charset=UTF-8", body);
	}

	private static void sendText(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, "text/plain; charset=UTF-8", body + "\n");
	}

	private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		}
	}
}
