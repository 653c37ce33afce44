/*
 * Shows a grid of titled icons, one cell per entry in the list handed to the constructor. Each
 * getView call inflates a cell and styles the icon from the entry's sysState: greyed out when
 * closed or query-only, with an update badge when an update exists. The nested item type holds the
 * title, icon, system type and state, and can travel in a Parcel without its icon. The adapter
 * stores the caller's list reference, so changes made to that list appear once the grid redraws.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

public class MainActivityAdapter extends BaseAdapter {

	private String logTag = this.getClass().getName();
	BaseActivity activity;

	List<MainGridViewItem> items;

	public MainActivityAdapter(BaseActivity activity,
			List<MainGridViewItem> items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getGridItem(position);
	}

	public MainGridViewItem getGridItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout;
		// Inflated with no parent, so the root's layout params from the XML are not applied here;
		// the layout root must be a RelativeLayout for this cast.
		layout = (RelativeLayout) (activity
				.getLayoutInflater().inflate(R.layout.gridview_item, null));
		TextView textView = (TextView) layout.findViewById(R.id.txtTitle);

		MainGridViewItem item = items.get(position);

		textView.setText(item.getTitle());
		ImageView image = (ImageView) layout.findViewById(R.id.ivLogo);

		Drawable drawable = item.getIcon();

		if (drawable != null) {
			// 系统关闭、“只可查询”状态都做相应的图像处理
			if (item.getSysState() == 1 || item.getSysState() == 3) {
				// mutate() gives this drawable its own state, so the grey filter set next does not
				// spread to other drawables loaded from the same resource.
				drawable.mutate();
				// 去除颜色
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 makes the colour matrix a greyscale one, so a closed or query-only
				// system shows its icon in grey.
				cm.setSaturation(0);
				ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
				drawable.setColorFilter(cf);
			} else if (item.getSysState() == 2) {// 有自动更新的标致
				ImageView updateIcon = (ImageView) layout
						.findViewById(R.id.update_icon);
				// The badge is shown only when the item has an icon; with a null icon no state
				// styling happens at all.
				updateIcon.setVisibility(View.VISIBLE);
			}
		}
		// A null drawable is passed on as is and leaves the ImageView empty.
		image.setImageDrawable(drawable);
		GnntLog.d(logTag, "getView position=" + position);
		return layout;
	}

	public static class MainGridViewItem implements Parcelable {
		private String title;
		private Drawable icon;
		/**
		 * 系统类型
		 */
		private int systemType;
		/**
		 * 0:开放 1：系统关闭 2: 有自动更新 3:只可查询
		 */
		private int sysState;

		public MainGridViewItem() {
			super();
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public int getSystemType() {
			return systemType;
		}

		public void setSystemType(int systemType) {
			this.systemType = systemType;
		}

		public int getSysState() {
			return sysState;
		}

		public void setSysState(int systemState) {
			this.sysState = systemState;
		}

		/** Parcelable的实现方法 */

		public static final Parcelable.Creator<MainGridViewItem> CREATOR = new Parcelable.Creator<MainGridViewItem>() {
			@Override
			public MainGridViewItem createFromParcel(Parcel in) {
				// The icon is not in the parcel, so an item read back has a null icon and getView
				// shows no picture and no state styling for it.
				MainGridViewItem item = new MainGridViewItem();
				item.title = in.readString();
				// Reads must follow the order writeToParcel uses: title, then sysState, then
				// systemType.
				item.sysState = in.readInt();
				item.systemType = in.readInt();
				return item;
			}

			@Override
			public MainGridViewItem[] newArray(int size) {
				return new MainGridViewItem[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeInt(sysState);
			dest.writeInt(systemType);
		}

	}
}
