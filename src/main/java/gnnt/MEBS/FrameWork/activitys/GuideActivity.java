/*
 * Shows a swipeable series of guide images taken from the guide_img array resource, with a row of
 * dots that tracks the current page. initPages builds one ImageView per image and hands the list
 * to GuidePagerAdapter. initDots then sizes the dot array from that same list, so it must run
 * second. Page changes reach selectDot through onPageSelected, which enables the new page's dot
 * and disables the old one. Tapping the last page records the guide as shown through
 * SharedPreferenceUtils, starts LoadActivity and finishes this activity.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private List<View> pageViews;
	private ImageView[] dotViews;
	/**
	 * Index of the page whose dot is currently enabled; it starts at 0.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initPages();
		initDots();
	}

	// 初始化页
	private void initPages() {
		pageViews = new ArrayList<View>();
		TypedArray images = getResources().obtainTypedArray(R.array.guide_img);
		for (int i = 0; i < images.length(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(images.getDrawable(i));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(layoutParams);
			pageViews.add(imageView);
		}
		// The typed array is recycled once every drawable has been read and must not be used
		// afterwards.
		images.recycle();

		pagerAdapter = new GuidePagerAdapter(pageViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	// 初始化点
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		ImageView iv_dot = (ImageView) findViewById(R.id.iv_dot);
		dotViews = new ImageView[pageViews.size()];
		// The first dot comes from the layout, so guide_img needs at least one entry or this
		// assignment throws. That dot keeps whatever enabled state the layout gives it, while the
		// added dots start disabled.
		dotViews[0] = iv_dot;
		for (int i = 1; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.dot);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(layoutParams);

			float scale = getResources().getDisplayMetrics().density;
			// Converts 10 dp to pixels with rounding: at density 2.0, 10 * 2.0 + 0.5 = 20.5
			// truncates to 20 px.
			int padding = (int) (10 * scale + 0.5);
			imageView.setPadding(padding, padding, padding, padding);
			dotViews[i] = imageView;
			dotViews[i].setEnabled(false);
			ll.addView(dotViews[i]);
		}
		currentPage = 0;
	}

	// 选中点
	private void selectDot(int position) {
		// Ignores out-of-range positions and reselection of the current page, so a dot is never
		// enabled and then at once disabled. Moving from page 0 to page 2 enables dot 2, disables
		// dot 0 and sets currentPage to 2.
		if (position < 0 || position > pageViews.size() - 1 || currentPage == position) {
			return;
		}
		dotViews[position].setEnabled(true);
		dotViews[currentPage].setEnabled(false);
		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	/**
	 * Serves the prebuilt page views instead of creating new ones, so each page's key object is
	 * its own view.
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		// 界面列表
		private List<View> pageViews;
		private Activity activity;

		public GuidePagerAdapter(List<View> views, Activity activity) {
			pageViews = views;
			this.activity = activity;
		}

		/**
		 * Removes the same view that instantiateItem added, which lets it be added again when the
		 * page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		/**
		 * A null list counts as zero pages.
		 */
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		/**
		 * Inserts the page view into the pager and returns it as the page key. Only the last page
		 * gets a click listener, and that listener saves the shown flag before starting
		 * LoadActivity and finishing.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			if (position == pageViews.size() - 1) {
				pageViews.get(position).setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						markGuideShown();
						enterApp();
					}
				});
			}
			return pageViews.get(position);
		}

		private void enterApp() {
			Intent intent = new Intent(activity, LoadActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}

		private void markGuideShown() {
			new SharedPreferenceUtils(GuideActivity.this).setShowGuide(false);
		}

		
		/**
		 * Identity comparison works because instantiateItem returns the view itself as the key.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Nothing is saved, so restoreState has nothing to restore.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {

		}
	}
}
