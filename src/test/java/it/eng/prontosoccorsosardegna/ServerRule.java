package it.eng.prontosoccorsosardegna;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
		Files.copy(Paths.get("stubs/monitorps-data.xml"), data, StandardCopyOption.REPLACE_EXISTING);
		server = MonitorPsServer.start(0, data);
		System.setProperty("monitorps.url", server.getBaseUrl() + "monitorps/app/");
		System.setProperty("woosmap.url", server.getBaseUrl());
	}

	/**
	 * Runs the main looper until the condition holds, so AsyncTasks that talk to the server can
	 * finish (up to 10 s).
	 */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in 10 s");
	}

	@Override
	protected void after() {
		server.stop();
		data.toFile().delete();
		System.clearProperty("monitorps.url");
		System.clearProperty("woosmap.url");
	}
}
