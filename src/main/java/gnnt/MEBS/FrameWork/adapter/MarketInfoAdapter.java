/*
 * Feeds a market grid from a list of items, each pairing a market record with a logo and an
 * add-user address. getView inflates a fresh cell showing the logo and market name. When the
 * owning fragment is a MarketFragment in edit mode, the cell also reveals a cross icon and starts
 * a shake animation. Row ids come from the market ID, and the item type is Serializable with its
 * logo left out.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.fragment.MarketFragment;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.Serializable;
import java.util.List;

public class MarketInfoAdapter extends BaseAdapter {
    String                  logTag  = getClass().getName();
    private Fragment        fragment;
    private List<MarketInfoItem> items;

    public static class MarketInfoItem implements Serializable {

        private static final long serialVersionUID = -7412828807724907955L;
        /**
         * Transient, so a deserialized item keeps only the market record and address, and its logo
         * is null.
         */
        private transient Drawable logo;
        private MarketInfo        marketInfo;
        private String            AdduserURL;

        public Drawable getLogo() {
            return logo;
        }

        public void setLogo(Drawable logo) {
            this.logo = logo;
        }

        public MarketInfo getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(MarketInfo marketInfo) {
            this.marketInfo = marketInfo;
        }

        public String getAdduserURL() {
            return AdduserURL;
        }

        public void setAdduserURL(String adduserURL) {
            AdduserURL = adduserURL;
        }

    }

    public MarketInfoAdapter(List<MarketInfoItem> items, Fragment fragment) {
        super();
        // Logging items.toString() means a null list fails here with a NullPointerException, not
        // later in getCount.
        GnntLog.d(logTag, items.toString());
        this.items = items;
        this.fragment = fragment;
    }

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
        // The market ID serves as the row id, which the grid passes as the id argument to item
        // click listeners.
        return items.get(position).getMarketInfo().getMarketID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // fragment.getActivity() must be non-null here, so cells can only be built while the
        // fragment is attached.
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();

        FrameLayout layout = (FrameLayout) inflater.inflate(
                R.layout.market_gridview_item, null);

        ImageView logo = (ImageView) layout.findViewById(R.id.ivLogo);
        logo.setImageDrawable(items.get(position).getLogo());
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        txtTitle.setText(items.get(position).getMarketInfo().getMarketName());
        // Only a MarketFragment has an edit mode; for any other fragment the cell stays plain.
        if (fragment instanceof MarketFragment) {
            MarketFragment mf = (MarketFragment) fragment;
            if (mf.isEditMode()) {
                RelativeLayout cross_icon_ll = (RelativeLayout)layout.findViewById(R.id.cross_icon_ll);
                cross_icon_ll.setVisibility(View.VISIBLE);
                // A fresh animation is loaded for each cell and reset before it starts, so every
                // cell shakes from the beginning.
                Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(),
                        R.anim.shake_anim);
                animation.reset();
                // setFillAfter(true) keeps the cell at the animation's final transform once it
                // ends.
                animation.setFillAfter(true);
                layout.startAnimation(animation);
                
            }

        }
        GnntLog.d(logTag, "getView position=" + position);

        return layout;
    }

}
