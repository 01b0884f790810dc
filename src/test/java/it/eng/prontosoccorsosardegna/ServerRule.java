package it.eng.prontosoccorsosardegna;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

import stubs.MonitorPsServer;

/**
 * Runs the server stand-in on a copy of stubs/monitorps-data.xml and points the app's two base
 * URLs at it.
 */
public class ServerRule extends ExternalResource {

	public Path data;
	public MonitorPsServer server;

	@Override
	protected void before() throws IOException {
		data = Files.createTempFile("monitorps", ".xml");
		Files.copy(Paths.get("stubs/monitorps-data.xml"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = MonitorPsServer.start(0, data);
		System.setProperty("monitorps.url", server.getBaseUrl() + "monitorps/app/");
		System.setProperty("woosmap.url", server.getBaseUrl());
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("monitorps.url");
		System.clearProperty("woosmap.url");
	}
}
