/*
 * Hosts two tabs, signed and not-signed markets, as fragments in one container and switches them
 * with the bottom radio group. Each tab's fragment is created once, tagged with its radio-button
 * id and kept in fragmentCache. A switch hides every cached fragment and then shows or adds only
 * the chosen one in a single transaction. The trade-mode and market ids from the launching intent
 * go into each new fragment's arguments. resetFragments drops every cached fragment so the signed
 * tab is rebuilt, and the back key asks the current fragment first.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.fragment.BaseFragment;
import gnnt.MEBS.FrameWork.fragment.MarketFragment;
import gnnt.MEBS.FrameWork.fragment.MarketInfoFragment;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class MarketActivity extends BaseActivity {

	/** 标题View */
	private TextView titleView;
	/** 切换按钮组 */
	private RadioGroup bottomRadioGroup;
	/** 未报名切换按钮 */
	public RadioButton notSignRadioButton;
	/** 返回首页按钮 */
	private Button homeButton;
	/** 返回按钮 */
	private Button backButton;

	/** 交易模式ID */
	private int tradeModelId;
	/**
	 * Read from the intent in initViews; a missing marketID becomes -1 and a missing tradeModelID
	 * becomes -1000, and both are copied into each new fragment's arguments.
	 */
	private int marketId = -1;

	private FragmentManager fragmentManager;

	/**
	 * Fragments keyed by the radio-button id of their tab; the same id, as a string, is the tag
	 * each fragment is added with.
	 */
	private SparseArray<BaseFragment> fragmentCache;

	/**
	 * Fragment most recently shown. onBackPressed reads it, and checking rbSigned in onCreate sets
	 * it before the user can press back.
	 */
	private BaseFragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_layout);
		initViews();
		RadioButton rbSigned = (RadioButton) findViewById(R.id.rbSigned);
		// Checking the signed tab after initViews makes the listener build (or, after a
		// recreation, take from the cache) and show the first fragment.
		rbSigned.setChecked(true);

	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		tradeModelId = this.getIntent().getIntExtra("tradeModelID", -1000);
		marketId = this.getIntent().getIntExtra("marketID", -1);
		fragmentManager = getSupportFragmentManager();
		fragmentCache = new SparseArray<BaseFragment>();
		// After a recreation the system has restored the tabs' fragments; they go back into the cache.
		for (int id : new int[] { R.id.rbNotSign, R.id.rbSigned }) {
			BaseFragment restored = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(id));
			if (restored != null) {
				fragmentCache.put(id, restored);
			}
		}
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.title_sign));
		homeButton = (Button) findViewById(R.id.btnHome);
		backButton = (Button) findViewById(R.id.btnBack);
		notSignRadioButton = (RadioButton) findViewById(R.id.rbNotSign);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bottomRadioGroup = (RadioGroup) findViewById(R.id.bottom_layout);
		// 切换按钮的监听
		bottomRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				hideFragments(transaction);
				// A cached fragment is only shown again and keeps its state. A missing one is
				// created for the checked tab, given the ids, added under its tag and cached.
				BaseFragment fragment = fragmentCache.get(checkedId);
				if (fragment == null) {
					switch (checkedId) {
					case R.id.rbNotSign:
						fragment = new MarketInfoFragment();
						break;
					case R.id.rbSigned:
						fragment = new MarketFragment();
						break;
					}
					Bundle bundle = new Bundle();
					bundle.putInt("tradeModelID", tradeModelId);
					bundle.putInt("marketID", marketId);
					fragment.setArguments(bundle);
					transaction.add(R.id.market_content, fragment, String.valueOf(checkedId));
					fragmentCache.put(checkedId, fragment);
					GnntLog.d(className, "add fragment " + fragment.toString());
				} else {
					transaction.show(fragment);
				}
				currentFragment = fragment;
				transaction.commit();
			}
		});
	}

	/**
	 * Removes every cached fragment, empties the cache and selects the signed tab again so that a
	 * fresh MarketFragment is built. Unchecking first matters because checking a button that is
	 * already checked is no change and would not reach the group's listener.
	 */
	public void resetFragments() {
		for (int i = 0; i < fragmentCache.size(); i++) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			BaseFragment fragment = fragmentCache.valueAt(i);
			transaction.remove(fragment);
			transaction.commit();
		}
		fragmentCache.clear();

		RadioButton rbSigned = (RadioButton) findViewById(R.id.rbSigned);
		if (rbSigned.isChecked()) {
			rbSigned.setChecked(false);
		}
		rbSigned.setChecked(true);
	}

	/**
	 * 隐藏fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Hides every cached fragment, including the one about to be shown. The caller shows or
		// adds that fragment in the same transaction, so only one is visible after the commit.
		for (int i = 0; i < fragmentCache.size(); i++) {
			BaseFragment fragment = fragmentCache.valueAt(i);
			transaction.hide(fragment);
			GnntLog.d(className, "hide fragment " + fragment.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// Back only leaves while the current fragment's canPost returns true; otherwise the press
		// is ignored.
		if (currentFragment.canPost()) {
			super.onBackPressed();
		}
	}

}
