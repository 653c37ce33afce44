/*
 * Checks where the launcher activity routes on a fresh start, once with the guide flag unset and
 * once with it set.
 */
package gnnt.MEBS.FrameWork;

import gnnt.MEBS.FrameWork.activitys.GuideActivity;
import gnnt.MEBS.FrameWork.activitys.LoadActivity;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher screen routes to the guide on a first launch, to loading after it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void tearDown() {
		// Host keeps its screens in static lists, so each test must clear what it left for the
		// next.
		Host.reset();
	}

	@Test
	public void firstLaunchShowsGuide() {
		Host.launch();
		Host.await(GuideActivity.class);
	}

	@Test
	public void launchAfterGuidePassesToLoad() {
		new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setShowGuide(false);
		Host.launch();
		Host.await(LoadActivity.class);
	}
}
