/*
 * Plays the device under Robolectric, keeping everything in static state. screens holds a
 * controller for every activity brought up, newest last; services holds one running instance per
 * service class; foreign holds the intents the app sends outside itself. Each step drains the main
 * looper and Robolectric's queues of started and stopped services and started activities, brings
 * up or tears down what they name, then drains the looper again. until and settle repeat steps
 * with 20 ms sleeps, and current and await read the newest unfinished screen; because all of it is
 * static, reset must run between tests.
 */
package gnnt.MEBS.FrameWork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import gnnt.MEBS.FrameWork20.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device's part under Robolectric, as DESIGN.md lists it: brings up each activity the app
 * starts, closes the ones it finishes, runs one instance of each service it starts until it stops
 * it, and lets the main looper and the app's worker threads run. Intents nothing in the app
 * answers (trade modules, the installer) are kept in {@link #foreign} for the tests to read.
 */
public final class Host {
	public static final List<Intent> foreign = new ArrayList<Intent>();
	/**
	 * Controllers stay here after their screen is destroyed and are removed only by reset, so
	 * lookups skip dead entries by isFinishing.
	 */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Keyed by the service's class name, so a second start of a running service creates nothing.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();

	private Host() {
	}

	/** Starts the manifest's MAIN/LAUNCHER activity. */
	public static void launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		ResolveInfo info = app().getPackageManager().queryIntentActivities(intent, 0).get(0);
		bringUp(info.activityInfo.name, intent);
	}

	/**
	 * Closes every screen and service that the test left, as a restart of the device does. It
	 * first lets the service's worker answer the requests it was given: an answer that comes
	 * later reaches the next test, and a request cut off by the worker's end leaves its host
	 * lookup failed in the JVM's cache.
	 */
	public static void reset() {
		// Waits up to 20 s for every thread named MainService to be parked in WAITING. The result
		// is ignored, so a worker still busy after that does not stop the teardown.
		until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("MainService") && t.getState() != Thread.State.WAITING), 20000);
		for (ActivityController<? extends Activity> c : screens) {
			// Screens that step already tore down are skipped. The rest are finished first so
			// isFinishing holds, then driven through pause, stop and destroy.
			if (!c.get().isDestroyed()) {
				c.get().finish();
				c.pause().stop().destroy();
			}
		}
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
		screens.clear();
		services.clear();
		foreign.clear();
	}

	/** Brings up a screen as the app would start it. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setClass changes the caller's intent in place. bringUp appends the controller before
		// setup, and activities started during setup wait in the queue for the next step, so the
		// last entry is this screen.
		bringUp(cls.getName(), intent.setClass(app(), cls));
		return cls.cast(screens.get(screens.size() - 1).get());
	}

	/** Recreates the newest screen, as a rotation does; answers the new instance. */
	public static Activity recreate() {
		// Takes the last entry even when it is finishing; the controller then holds the new
		// instance, so later lookups see it.
		return screens.get(screens.size() - 1).recreate().get();
	}

	/** Runs the device until cond holds or the time is up; answers cond. */
	public static boolean until(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// A step runs before every check, so cond is read at least once even when millis is 0,
			// and once more after the deadline has passed.
			step();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			sleep();
		}
	}

	/** Runs the device until nothing new has happened for quietMillis. */
	public static void settle(long quietMillis) {
		long quietSince = System.currentTimeMillis();
		// The quiet clock restarts on every busy step. settle(100) with 20 ms sleeps needs about
		// five idle rounds in a row and never returns while the app keeps posting work; with 0 it
		// returns at once without a step.
		while (System.currentTimeMillis() - quietSince < quietMillis) {
			if (step()) {
				quietSince = System.currentTimeMillis();
			}
			sleep();
		}
	}

	/** The newest screen that is still open. */
	public static Activity current() {
		// Steps first so that screens started or finished by queued work are counted; returns null
		// when every screen is finishing.
		step();
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity a = screens.get(i).get();
			if (!a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	/** Waits until the newest open screen is of the given class, and answers it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T await(final Class<T> cls) {
		until(() -> cls.isInstance(current()), 20000);
		Activity a = current();
		if (!cls.isInstance(a)) {
			throw new AssertionError("expected " + cls.getSimpleName() + " but at " + a);
		}
		return (T) a;
	}

	/** One round of the device; answers whether anything happened. */
	private static boolean step() {
		boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication shadowApp = shadowOf(app());
		Intent intent;
		while ((intent = shadowApp.getNextStartedService()) != null) {
			busy = true;
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			// Only create is run on the new controller, never onStartCommand. A start naming a
			// service already in the map counts as busy but changes nothing.
			if (info != null && !services.containsKey(info.serviceInfo.name)) {
				try {
					services.put(info.serviceInfo.name, Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		while ((intent = shadowApp.getNextStoppedService()) != null) {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			// A stop for a service that is not running, or that nothing in the manifest resolves,
			// is dropped without counting as busy.
			ServiceController<? extends Service> running = info == null ? null : services.remove(info.serviceInfo.name);
			if (running != null) {
				busy = true;
				running.destroy();
			}
		}
		// Activities started while another is being brought up land in this same queue and are
		// handled in this same loop.
		while ((intent = shadowApp.getNextStartedActivity()) != null) {
			busy = true;
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
				bringUp(intent.getComponent().getClassName(), intent);
				continue;
			}
			ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
			if (info != null && app().getPackageName().equals(info.activityInfo.packageName)) {
				bringUp(info.activityInfo.name, intent);
			} else {
				foreign.add(intent);
			}
		}
		for (ActivityController<? extends Activity> c : screens) {
			Activity a = c.get();
			// finish only marks a screen; its teardown happens here, on the next step.
			if (a.isFinishing() && !a.isDestroyed()) {
				busy = true;
				c.pause().stop().destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return busy;
	}

	private static void bringUp(String className, Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			screens.add(controller);
			controller.setup();
			TextView title = (TextView) controller.get().findViewById(R.id.title);
			System.out.println("screen: " + cls.getSimpleName() + (title != null ? " - " + title.getText() : ""));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
