/*
 * Feeds a list view from a list of quotation servers, one row per server showing its name, with
 * rows inflated from a shared item layout and reused when the list recycles them.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO.QuotationServerInfo;
import gnnt.MEBS.FrameWork20.R;

import java.util.ArrayList;

/**
 * 行情服务器列表，每行显示服务器名称
 */
public class QuotationServerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<QuotationServerInfo> servers;

	public QuotationServerAdapter(Context context, ArrayList<QuotationServerInfo> servers) {
		this.context = context;
		// The list is kept by reference, not copied, so later changes the caller makes to it show
		// after a refresh; it must not be null, because getCount reads its size.
		this.servers = servers;
	}

	@Override
	public int getCount() {
		return servers.size();
	}

	@Override
	public Object getItem(int position) {
		return servers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is and only its text is reset; a new row is inflated
		// without attaching it, because the list adds it to the parent itself.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
		}
		TextView name = (TextView) view.findViewById(R.id.textView1);
		name.setText(servers.get(position).getName());
		return view;
	}
}
