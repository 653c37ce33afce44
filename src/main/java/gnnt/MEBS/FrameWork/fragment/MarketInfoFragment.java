/*
 * Shows the markets of one trade model in a grid and opens a market's detail screen when one is
 * tapped. onCreateView reads the trade model ID, queues a market-info request built from the
 * session's user info and registers the response listener. A successful response is turned into
 * items, with logos fetched by URL on a worker thread; a new adapter is then set on the grid on
 * the UI thread. A failed response shows its message in a toast. marketInfoItems is the list that
 * both the adapter and the click listener index into.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.request.MarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.adapter.MarketInfoAdapter;
import gnnt.MEBS.FrameWork.adapter.MarketInfoAdapter.MarketInfoItem;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.util.ArrayList;
import java.util.List;

public class MarketInfoFragment extends BaseFragment {
    private GridView                      gridView;
    /**
     * Starts empty and is replaced as a whole by loadMarketInfo; the click listener indexes it by
     * grid position, so it must match the list the current adapter shows.
     */
    private List<MarketInfoItem>          marketInfoItems = new ArrayList<MarketInfoItem>();
    private int                           tradeModelID;

    private OnReceiveRepVOListener        responseListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO result) {

            // Responses of any other type are ignored by this listener.
            if (result instanceof MarketInfoResponseVO) {

                final MarketInfoResponseVO marketInfoResponseVO = (MarketInfoResponseVO) result;
                GnntLog.d(logTag, "retCode="
                        + marketInfoResponseVO.getResult().getRetCode());
                // A return code of 0 counts as success; any other code shows the server's message
                // and leaves the grid unchanged.
                if (marketInfoResponseVO.getResult().getRetCode() == 0) {
                    // Items and logos are built on a worker thread. The grid is then set on the UI
                    // thread, because views may only be touched there; the activity is held here,
                    // since the fragment may be detached by then.
                    final Activity activity = getActivity();
                    new Thread() {
                        public void run() {
                            loadMarketInfo(marketInfoResponseVO);
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    populateGrid();
                                }

                            });
                        }

                    }.start();
                } else {
                    Toast.makeText(getActivity(),
                            marketInfoResponseVO.getResult().getRetMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    };

    /**
     * Sends the tapped market record, serialized, and the trade model ID to MarketInfoActivity
     * under the keys "marketInfo" and "tradeModelID".
     */
    private OnItemClickListener itemClickListener     = new OnItemClickListener() {

                                                          @Override
                                                          public void onItemClick(
                                                                  AdapterView<?> parent,
                                                                  View view,
                                                                  int position,
                                                                  long id) {
                                                              Intent intent = new Intent(
                                                                      getActivity(),
                                                                      MarketInfoActivity.class);
                                                              Bundle bundle = new Bundle();
                                                              // position indexes marketInfoItems, the same list
                                                              // that populateGrid passed to the adapter.
                                                              bundle.putSerializable(
                                                                      "marketInfo",
                                                                      marketInfoItems
                                                                              .get(position)
                                                                              .getMarketInfo());
                                                              bundle.putInt(
                                                                      "tradeModelID",
                                                                      tradeModelID);
                                                              intent.putExtras(bundle);
                                                              startActivity(intent);
                                                          }

                                                      };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The arguments Bundle must exist and carry "tradeModelID"; Bundle.getInt returns 0 when
        // the key is absent, and that 0 is then sent in the request.
        View view = inflater.inflate(R.layout.market_fragment_layout,
                container, false);

        // 交易模式ID
        tradeModelID = getArguments().getInt("tradeModelID");
        gridView = (GridView) view.findViewById(R.id.gvMarket);
        // 请求市场信息
        requestMarketInfo();
        // setReceiveListener needs the poster that BaseFragment builds in onCreate, which the
        // fragment lifecycle runs before onCreateView.
        setReceiveListener(responseListener);
        return view;
    }

    private void requestMarketInfo() {
        MarketInfoRequestVO marketInfoRequestVO = new MarketInfoRequestVO();
        // The PIN code and session ID come from the user info held by SessionManager at the moment
        // of the request.
        marketInfoRequestVO.setPinsCode(SessionManager.getInstance()
                .getUserInfo().getPinsCode());
        marketInfoRequestVO.setSessionID(SessionManager.getInstance()
                .getUserInfo().getSessionID());
        marketInfoRequestVO.setTradeModelID(tradeModelID);
        marketInfoRequestVO.setStautus((short) 2);
        // RequestTask is given this fragment, a PostTarget, and MainService.addTask queues it.
        RequestTask task = new RequestTask(this, marketInfoRequestVO);
        MainService.addTask(task);
    }

    /**
     * Runs on the worker thread started by the response listener, so it only builds items and
     * never touches views.
     */
    private void loadMarketInfo(MarketInfoResponseVO marketInfoResponseVO) {
        MarketInfoItem marketInfoItem;
        List<MarketInfo> mList = marketInfoResponseVO.getResultList()
                .getMarketInfoList();
        // Each successful response fills a new list, which then replaces the one held.
        List<MarketInfoItem> items = new ArrayList<MarketInfoItem>();
        for (int i = 0; i < mList.size(); i++) {
            marketInfoItem = new MarketInfoItem();
            marketInfoItem.setMarketInfo(mList.get(i));
            // The logo address joins the session's update URL and the market's logo name with a
            // slash: update URL "U" and logo "a.png" give "U/a.png".
            marketInfoItem.setLogo(NetWorkFile.getDrawable(
                    getActivity(),
                    SessionManager.getInstance().getUpdateUrl() + "/"
                            + mList.get(i).getLogo()));
            marketInfoItem.setAdduserURL(mList.get(i).getAdduserURL());
            items.add(marketInfoItem);
        }
        marketInfoItems = items;
    }

    /**
     * Must run on the UI thread. A new adapter is built for each successful response, so the grid
     * shows the latest marketInfoItems list.
     */
    private void populateGrid() {

        MarketInfoAdapter marketInfoAdapter = new MarketInfoAdapter(
                marketInfoItems, this);
        gridView.setAdapter(marketInfoAdapter);
        // The click listener reads marketInfoItems at tap time, not a list captured when it was
        // set.
        gridView.setOnItemClickListener(itemClickListener);
    }

}
