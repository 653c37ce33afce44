/*
 * Runs the app once against the stub exchange server and prints the screen it comes to rest on.
 */
package gnnt.MEBS.FrameWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ExchangeServer;

/**
 * The start command (README): starts the stub exchange server, launches the app's
 * MAIN/LAUNCHER activity under Robolectric and plays the device's part, printing each screen it
 * reaches, until nothing new happens. Run only by name: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		ExchangeServer server = ExchangeServer.start();
		try {
			Host.launch();
			// Returns once three seconds pass with nothing new; the finally block stops the server
			// even if the launch throws.
			Host.settle(3000);
			System.out.println("resting on: " + Host.current());
		} finally {
			server.stop();
		}
	}
}
