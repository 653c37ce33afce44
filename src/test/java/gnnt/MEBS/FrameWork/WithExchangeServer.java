/*
 * Gives each test a running stub server. Teardown resets Host, then stops the server so the next
 * start() reseeds its data from the file, then resets SessionManager.
 */
package gnnt.MEBS.FrameWork;

import org.junit.After;
import org.junit.Before;

import stubserver.ExchangeServer;

/** Runs each test against a fresh stub exchange server, and leaves no screen, service or session behind. */
public abstract class WithExchangeServer {
	protected ExchangeServer server;

	@Before
	public void setUp() {
		server = ExchangeServer.start();
	}

	@After
	public void tearDown() {
		Host.reset();
		server.stop();
		SessionManager.getInstance().reset();
	}
}
