/*
 * Lists the trade modules passed from the home page so the user can install or update them.
 * onCreate keeps the items whose system type isn't -1 and shows them through UpdateItemAdapter,
 * which marks installable or updatable rows with a badge. A tap matches the item to a TradeModelVO
 * in SessionManager by name and looks for its installed package. It then either shows a toast or
 * opens UpdateDetailActivity with the module id, the installed version code, the item's state and
 * the package name.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppConstants;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter.MainGridViewItem;
import gnnt.MEBS.FrameWork20.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UpdateActivity extends BaseActivity {

	/**
	 * Filtered list shared by the adapter and the click listener, so a list position indexes the
	 * same item in both.
	 */
	private List<MainGridViewItem> items = new ArrayList<MainGridViewItem>();

	private TextView titleView;
	private Button backButton;
	private ListView updateList;//更新列表
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.title_update));

		backButton = (Button) findViewById(R.id.btnBack);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//接收首页传来的数据
		ArrayList<MainGridViewItem> arrayList = getIntent().getParcelableArrayListExtra("mainGridViewItems");
		// Only items with a system type other than -1 are kept, so the adapter's own -1 check
		// always passes for them.
		for (MainGridViewItem item : arrayList) {
			if (item.getSystemType() != -1) {
				items.add(item);
			}
		}

		updateList = (ListView) findViewById(R.id.lvUpdate);
		updateList.setAdapter(new UpdateItemAdapter());
		updateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainGridViewItem item = items.get(position);

				Hashtable<Integer, TradeModelVO> tradeModelVOTable = SessionManager.getInstance().getTradeModels();
				TradeModelVO tradeModelVO = null;
				// Walks the session's trade models until one's name equals the tapped item's
				// title; the break leaves tradeModelVO on that match.
				Iterator<Integer> itr = tradeModelVOTable.keySet().iterator();
				while (itr.hasNext()) {
					Integer tradeModelID = itr.next();
					tradeModelVO = tradeModelVOTable.get(tradeModelID);
					System.out.println(tradeModelVO.getTradeModelInfo().toString());
					if (item.getTitle().equals(tradeModelVO.getTradeModelInfo().getName())) {
						break;
					}
				}
				
				PackageInfo packageInfo = findInstalledPackage(tradeModelVO.getTradeModelInfo().getPkgName());
				//无更新包
				if (item.getSysState() == 0) {
					// State 0 means there is no update. The toast appends the installed
					// versionName, or nothing when the package isn't found.
					showToast(UpdateActivity.this.getString(R.string.NotUpdate) + (packageInfo != null ? packageInfo.versionName : ""));
				}else if(item.getSysState()==3) { //展示状态
					showToast(UpdateActivity.this.getString(R.string.NotDevelopment));
				} else {
					// Every other state opens the detail screen; states 1 and 2 are the ones that
					// carry the badge.
					Intent intent = new Intent(UpdateActivity.this, UpdateDetailActivity.class);					
					intent.putExtra("tradeModelID", tradeModelVO.getTradeModelInfo().getTradeModelID());					
					if (packageInfo != null) {
						// The installed versionCode, or 0 when the package isn't installed; the
						// detail screen sends it in its version request.
						intent.putExtra("versionNo", packageInfo.versionCode);
					} else {
						intent.putExtra("versionNo", 0);
					}
					// The item's state, not getSystemType, goes into the "systemType" extra. The
					// detail screen reads 1 as install, 2 as update and 0 as up to date.
					intent.putExtra("systemType", item.getSysState());
					intent.putExtra("pkgName", tradeModelVO.getTradeModelInfo().getPkgName());					
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Returns the installed package whose name equals pkgName and whose sharedUserId equals
	 * AppConstants.COMPANY_PACKAGE, or null otherwise. A package with the same name but another
	 * shared user id doesn't count. GET_UNINSTALLED_PACKAGES also lists packages that were removed
	 * but kept their data.
	 */
	private PackageInfo findInstalledPackage(String pkgName) {
		
		List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		
		for (Iterator<PackageInfo> iterator = pkgs.iterator(); iterator.hasNext();) {
			PackageInfo pkg = iterator.next();
			String packageName = pkg.packageName;
			String sharedUserId = pkg.sharedUserId;
			if (AppConstants.COMPANY_PACKAGE.equals(sharedUserId) && pkgName.equals(packageName)) {
				return pkg;
			}
		}
		return null;
	}
	
	/**
	 * Reuses one Toast, so quick repeated taps replace the shown text instead of queuing toasts.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(UpdateActivity.this, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	//Listview适配器
	private class UpdateItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// View holder pattern: a row is inflated and its child views looked up only once, then
			// reused through the tag when the ListView recycles it.
			if (null == convertView) {
				holder = new ItemViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.update_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.appName);
				holder.newBadgeView = (ImageView) convertView.findViewById(R.id.newImageview);

				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			MainGridViewItem item = items.get(position);

			if (item.getSystemType() != -1) {
				// States 1 and 2 show the badge. Visibility is set both ways because a recycled
				// row keeps its previous setting.
				if (item.getSysState() == 1||item.getSysState() == 2) {
					holder.newBadgeView.setVisibility(View.VISIBLE);
				} else {
					holder.newBadgeView.setVisibility(View.GONE);
				}
				holder.nameView.setText(item.getTitle());
			}

			return convertView;
		}

		class ItemViewHolder {
			TextView nameView;
			ImageView newBadgeView;
		}
	}
}
