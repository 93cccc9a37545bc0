/*
 * Base class that gives each test a freshly reset library and a running CdmServer, and stops that
 * server after the test.
 */
package com.privaria.cdmdoctor;

import org.junit.After;
import org.junit.Before;

import cdmserver.CdmServer;

/** Clears the library's state and runs the server stand-in around each test. */
public abstract class ServerTestCase {
	protected CdmServer server;

	@Before
	public void startServer() throws Exception {
		TestSupport.reset();
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
