/*
 * Lists the markets bound to the current user for one trade model as a logo grid, and lets the
 * user either unbind a market or log on to one of its trade servers. Requests go to MainService as
 * RequestTask jobs, and their replies come back to responseCallback, which chooses a branch by
 * response type. A normal tap calls requestTradeServers, which records selectedMarket before the
 * server list arrives and opens the logon dialog. A long press switches on editMode, so the next
 * tap asks to unbind instead, and canPost switches it off again. Logging on runs on its own
 * thread: it fetches an encrypt string, logs on to the chosen server, stores the session in
 * SessionManager and starts the trade model's activity.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppConstants;
import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO;
import gnnt.MEBS.FrameWork.VO.request.MarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.UnBindingRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.adapter.MarketInfoAdapter;
import gnnt.MEBS.FrameWork.adapter.MarketInfoAdapter.MarketInfoItem;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment {

	/**
	 * Taken from the fragment arguments. It is sent with the market list and trade server
	 * requests, and it is also the key for looking up the trade model in SessionManager and in the
	 * logon table.
	 */
	private int				tradeModelID;
	/**
	 * Shared by two flows. It opens when a successful market list arrives and closes in
	 * showMarkets. It also opens when the logon button is pressed and closes at the end of the
	 * logon thread.
	 */
	protected ProgressDialog	progressDialog;
	/**
	 * The -1 default is always overwritten in onCreateView by getInt("marketID"), which gives 0
	 * when the key is absent. Only a positive ID opens that market's trade servers automatically.
	 */
	private int				initialMarketID	= -1;
	/**
	 * Kept as a field so that the cancel button and the successful logon path can both dismiss the
	 * same dialog.
	 */
	private Dialog			logonDialog;
	/**
	 * Written by requestTradeServers and read when the logon dialog is built. If no grid item
	 * matches the requested ID, it keeps its previous value.
	 */
	private MarketInfo		selectedMarket;

	/**
	 * Set to true by a long press and back to false by canPost. While it is true, tapping an item
	 * asks to unbind that market instead of opening its trade servers.
	 */
	private boolean			editMode;

	private GridView		marketGrid;
	/**
	 * Grid positions index straight into this list, both in the adapter and in the click
	 * listeners. addMarkets replaces the whole list rather than adding to it.
	 */
	private List<MarketInfoItem>	marketItems	= new ArrayList<MarketInfoItem>();

	/**
	 * Holds a random key per market and trader pair. It is read before each logon request and
	 * written when a logon reply carries a non-blank key.
	 */
	private SharedPreferenceUtils	randomKeyStore;

	public MarketFragment()
	{
		GnntLog.d(logTag, " init SignedFragment");
	}

	/**
	 * Reads tradeModelID and marketID from the arguments, so the fragment must be created with an
	 * arguments Bundle. It then queues the market list request and registers responseCallback to
	 * receive the replies.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_fragment_layout,
				container, false);

		//GridView
		marketGrid = (GridView) view.findViewById(R.id.gvMarket);

		tradeModelID = getArguments().getInt("tradeModelID");
		initialMarketID = getArguments().getInt("marketID");

		randomKeyStore = new SharedPreferenceUtils(getActivity());

		loadMarkets();

		setReceiveListener(responseCallback);

		return view;
	}

	/**
	 * Builds the market list request from the session's pins code and session ID plus the trade
	 * model, then queues it. The reply arrives in responseCallback as a MarketInfoResponseVO.
	 */
	private void loadMarkets() {
		MarketInfoRequestVO requestVO = new MarketInfoRequestVO();
		requestVO.setPinsCode(SessionManager.getInstance().getUserInfo()
				.getPinsCode());
		requestVO.setSessionID(SessionManager.getInstance().getUserInfo()
				.getSessionID());
		requestVO.setTradeModelID(tradeModelID);
		requestVO.setStautus((short) 1);

		RequestTask requestTask = new RequestTask(MarketFragment.this,
				requestVO);
		MainService.addTask(requestTask);
	}

	/**
	 * Sends each reply to one of three branches by its type: market list, unbinding or trade
	 * server list. A return code of 0 means success, and any other code shows the server's message
	 * in a long toast. Replies of any other type are ignored.
	 */
	private OnReceiveRepVOListener	responseCallback	= new OnReceiveRepVOListener() {
															@Override
															public void onReceiveRepVO(
																	RepVO repVO) {
																if (repVO instanceof MarketInfoResponseVO) {
																	MarketInfoResponseVO marketInfoResponseVO = (MarketInfoResponseVO) repVO;
																	GnntLog.d(logTag,
																			"retCode="
																					+ marketInfoResponseVO
																							.getResult()
																							.getRetCode());
																	if (marketInfoResponseVO
																			.getResult()
																			.getRetCode() == 0) {
																		progressDialog = ProgressDialog
																				.show(getActivity(),
																						null,
																						getActivity()
																						.getString(R.string.communicate_info));
																		progressDialog.setCancelable(true);
																		// With an empty list, the activity's
																		// notSignRadioButton is checked. The code still goes
																		// on to build and show the empty grid.
																		if (marketInfoResponseVO
																				.getResultList()
																				.getMarketInfoList()
																				.size() == 0) {
																			((MarketActivity) getActivity()).notSignRadioButton
																			.setChecked(true);
																		}
																		// Logo downloads run off the UI thread. The grid is
																		// only touched afterwards, back on the UI thread,
																		// through the activity held here, since the fragment
																		// may be detached by then.
																		final Activity activity = getActivity();
																		new Thread() {
																			@Override
																			public void run() {
																				addMarkets(marketInfoResponseVO);
																				activity
																				.runOnUiThread(
																						new Runnable() {
																							@Override
																							public void run() {
																								showMarkets();
																							}
																						});
																			};
																		}.start();
																	} else {
																		Toast.makeText(
																				getActivity(),
																				marketInfoResponseVO
																				.getResult()
																				.getRetMessage(),
																				Toast.LENGTH_LONG)
																				.show();
																	}
																} else if (repVO instanceof UnBindingResponseVO) {
																	UnBindingResponseVO unBindingResponseVO = (UnBindingResponseVO) repVO;
																	GnntLog.d(logTag,
																			"retCode="
																					+ unBindingResponseVO
																							.getResult()
																							.getRetCode());
																	// A successful unbind calls the activity's
																	// resetFragments to rebuild its pages. The grid is
																	// not edited here.
																	if (unBindingResponseVO
																			.getResult()
																			.getRetCode() == 0) {
																		((MarketActivity) getActivity())
																		.resetFragments();
																	} else {
																		Toast.makeText(
																				getActivity(),
																				unBindingResponseVO
																				.getResult()
																				.getRetMessage(),
																				Toast.LENGTH_LONG)
																				.show();
																	}
																} else if (repVO instanceof TradeServerInfoResponseVO) {
																	TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) repVO;
																	GnntLog.d(logTag,
																			"retCode="
																					+ tradeServerInfoResponseVO
																							.getResult()
																							.getRetCode());
																	// The server list goes into the logon dialog, which
																	// uses the market recorded earlier in
																	// selectedMarket.
																	if (tradeServerInfoResponseVO
																			.getResult()
																			.getRetCode() == 0) {
																		showLogonDialog(tradeServerInfoResponseVO
																				.getResultList()
																				.getTradeServerInfoList());
																	} else {
																		Toast.makeText(
																				getActivity(),
																				tradeServerInfoResponseVO
																				.getResult()
																				.getRetMessage(),
																				Toast.LENGTH_LONG)
																				.show();
																	}
																}
															}
														};

														/**
														 * Builds one grid item per market and fetches each
														 * logo from the update URL. For an update URL "U"
														 * and a logo "a.png", the logo is read from
														 * "U/a.png". Each successful list response fills a
														 * new list, which then replaces marketItems.
														 */
														private void addMarkets(
																MarketInfoResponseVO marketInfoResponseVO) {
															List<MarketInfo> marketInfoList = marketInfoResponseVO
																	.getResultList()
																	.getMarketInfoList();
															List<MarketInfoItem> items = new ArrayList<MarketInfoItem>();

															for (int i = 0; i < marketInfoList
																	.size(); i++) {
																MarketInfoItem item = new MarketInfoItem();
																item.setMarketInfo(marketInfoList
																		.get(i));
																// Each logo is fetched in turn on the worker thread
																// started by the callback, so slow fetches do not
																// hold up the UI thread.
																item.setLogo(NetWorkFile
																		.getDrawable(
																				getActivity(),
																				SessionManager
																				.getInstance()
																				.getUpdateUrl()
																				+ "/"
																				+ marketInfoList
																				.get(i)
																				.getLogo()));
																items
																.add(item);
															}
															// The finished list is assigned in one step, so the
															// adapter and the click handlers never see a list
															// that is only half built.
															marketItems = items;
														}

														/**
														 * Runs on the UI thread after addMarkets. It builds
														 * a new adapter over the current marketItems,
														 * attaches the tap and long-press listeners, and
														 * closes the progress dialog opened by the list
														 * reply.
														 */
														private void showMarkets() {
															MarketInfoAdapter adapter = new MarketInfoAdapter(
																	marketItems,
																	MarketFragment.this);
															marketGrid
															.setAdapter(adapter);
															marketGrid
															.setOnItemClickListener(itemClickListener);
															marketGrid
															.setOnItemLongClickListener(itemLongClickListener);

															if (progressDialog
																	.isShowing())
																progressDialog
																.dismiss();

															// Each time the grid is shown, a positive initial ID
															// is looked up again. For example, arguments
															// carrying marketID 7 lead to requestTradeServers(7)
															// right after the grid appears.
															if (initialMarketID > 0) {
																requestTradeServers(initialMarketID);
															}
														}

														/**
														 * The tap position is used as an index into
														 * marketItems, which works because the adapter is
														 * built over that same list.
														 */
														private OnItemClickListener	itemClickListener	= new OnItemClickListener() {
																					@Override
																					public void onItemClick(
																							AdapterView<?> parent,
																							View view,
																							int position,
																							long id) {
																						if (editMode) {
																							DialogTool.createConfirmDialog(
																									getActivity(),
																									getActivity()
																									.getString(R.string.confirmDialogTitle),
																									String.format(
																											getActivity()
																											.getString(R.string.unbindConfirm),
																											marketItems
																											.get(position)
																											.getMarketInfo()
																											.getMarketName()),
																											getActivity()
																											.getString(R.string.confirmDialogPositiveBtnName),
																											getActivity()
																											.getString(R.string.confirmDialogNegativeBtnName),
																											new DialogInterface.OnClickListener() {
																												@Override
																												public void onClick(
																														DialogInterface dialog,
																														int which) {
																													// Runs only when the confirm button is pressed. The
																													// unbind request names the tapped market, and its
																													// reply is handled in the UnBindingResponseVO
																													// branch.
																													UnBindingRequestVO requestVO = new UnBindingRequestVO();
																													requestVO
																													.setPinsCode(SessionManager
																															.getInstance()
																															.getUserInfo()
																															.getPinsCode());
																													requestVO
																													.setSessionID(SessionManager
																															.getInstance()
																															.getUserInfo()
																															.getSessionID());
																													requestVO
																													.setMarketID(marketItems
																															.get(position)
																															.getMarketInfo()
																															.getMarketID());

																													RequestTask requestTask = new RequestTask(
																															MarketFragment.this,
																															requestVO);
																													MainService
																													.addTask(requestTask);
																												}
																											}, null, 
																											DialogInterface.BUTTON_NEGATIVE)
																											.show();
																						} else {
																							requestTradeServers(marketItems
																									.get(position).getMarketInfo()
																									.getMarketID());
																						}
																					}
																					};

														/**
														 * Turns on edit mode, starts the shake animation on
														 * every child the grid holds and shows each child's
														 * cross icon. Returning true consumes the long
														 * press, so no tap is delivered with it.
														 */
														private OnItemLongClickListener	itemLongClickListener	= new OnItemLongClickListener() {

																							@Override
																							public boolean onItemLongClick(
																									AdapterView<?> adapterView,
																									View view,
																									int position,
																									long id) {
																								GnntLog.d(logTag,
																										"setOnItemLongClickListener");
																								editMode = true;
																								Animation shakeAnim = AnimationUtils
																								.loadAnimation(
																										getActivity(),
																										R.anim.shake_anim);
																								shakeAnim
																								.reset();
																								// setFillAfter keeps the animation's final state
																								// after it ends. getChildCount covers only the item
																								// views the grid currently holds, so views created
																								// later are not shaken by this loop.
																								shakeAnim
																								.setFillAfter(true);

																								for (int i = 0; i < adapterView
																										.getChildCount(); i++) {
																									View child = adapterView
																											.getChildAt(i);
																									child.startAnimation(shakeAnim);
																									RelativeLayout iconLayout = (RelativeLayout) child
																									.findViewById(R.id.cross_icon_ll);
																									iconLayout
																									.setVisibility(View.VISIBLE);
																								}
																								return true;
																							}

																						};

														/**
														 * Searches the grid items linearly for the ID and
														 * stops at the first match. The request is queued
														 * whether or not a match was found.
														 */
														private void requestTradeServers(int marketID) {
															for (int i = 0; i < marketItems.size(); i++) {
																if (marketItems.get(i).getMarketInfo()
																		.getMarketID() == marketID) {
																	selectedMarket = marketItems.get(i)
																			.getMarketInfo();
																	break;
																}
															}
															TradeServerInfoRequestVO requestVO = new TradeServerInfoRequestVO();
															requestVO.setPinsCode(SessionManager.getInstance()
																	.getUserInfo().getPinsCode());
															requestVO.setSessionID(SessionManager.getInstance()
																	.getUserInfo().getSessionID());
															requestVO.setTradeModelID(tradeModelID);
															requestVO.setMarketID(marketID);
															RequestTask requestTask = new RequestTask(
																	MarketFragment.this, requestVO);
															requestTask
															.setDialogType(1);
															MainService.addTask(requestTask);
														}

														public boolean isEditMode() {
															return editMode;
														}

														/**
														 * On the first call after a long press, it only
														 * leaves edit mode: it clears each child's
														 * animation, hides the cross icons and returns
														 * false. When not in edit mode it returns true.
														 */
														@Override
														public boolean canPost() {
															if (editMode) {
																for (int i = 0; i < marketGrid.getChildCount(); i++) {
																	View view = marketGrid.getChildAt(i);
																	view.clearAnimation();
																	RelativeLayout iconLayout = (RelativeLayout) view
																	.findViewById(R.id.cross_icon_ll);
																	iconLayout
																	.setVisibility(RelativeLayout.INVISIBLE);
																}
																editMode = false;
																return false;
															} else {
																return true;
															}
														}

														/**
														 * Fills the trader ID from selectedMarket and lists
														 * the given servers in the spinner. The market is
														 * captured when the dialog opens, so the logon uses
														 * that market even if selectedMarket changes while
														 * the dialog is shown.
														 */
														private void showLogonDialog(
																final ArrayList<TradeServerInfo> tradeServerInfoList) {
															LayoutInflater inflater = getActivity()
																	.getLayoutInflater();
															View dialogView = inflater.inflate(
																	R.layout.logon_market_dialog, null);

															final EditText etTraderID = (EditText) dialogView
																	.findViewById(R.id.etTraderID);
															final EditText etTraderPassword = (EditText) dialogView
																	.findViewById(R.id.etTraderPassword);
															final Spinner selServer = (Spinner) dialogView
																	.findViewById(R.id.sel_server);

															final MarketInfo marketInfo = selectedMarket;

															final String traderID = marketInfo.getTraderID();
															etTraderID.setText(traderID);
															final TradeServerAdapter adapter = new TradeServerAdapter(
																	getActivity(), tradeServerInfoList);
															selServer.setAdapter(adapter);
															etTraderPassword.requestFocus();

															Button btnLogonMarket = (Button) dialogView
																	.findViewById(R.id.btnLogonMarket);
															Button btnCancelLogonMarket = (Button) dialogView
																	.findViewById(R.id.btnCancelLogonMarket);

															logonDialog = new Dialog(getActivity(),
																	R.style.Dialog);
															logonDialog.setContentView(dialogView);

															btnLogonMarket.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	String password = etTraderPassword.getText()
																			.toString();
																	// A password made only of spaces trims to an empty
																	// string. It is rejected the same way as an empty
																	// one, with the field's hint shown as the error.
																	if (password == null
																			|| password.trim().equals("")) {
																		etTraderPassword.setError(etTraderPassword
																				.getHint());
																		etTraderPassword.requestFocus();
																		return;
																	}
																	final TradeServerInfo tradeServerInfo = (TradeServerInfo) selServer
																			.getSelectedItem();
																	// If the server list is empty, the spinner has no
																	// selected item. The button then only moves focus to
																	// the spinner.
																	if (tradeServerInfo == null) {
																		selServer.requestFocus();
																		return;
																	}

																	// Opened before the logon thread starts. The last
																	// step of that thread closes it, whatever the
																	// outcome.
																	progressDialog = ProgressDialog.show(
																			getActivity(), null, getActivity()
																					.getString(
																							R.string.communicate_info));
																	progressDialog.setCancelable(true);
																	logon(marketInfo, traderID, password,
																			tradeServerInfo);
																}

															});

															btnCancelLogonMarket
															.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	logonDialog.dismiss();
																}
															});
															logonDialog.show();
														}

														/**
														 * Logs on in two blocking calls on a new thread.
														 * First the framework's shared HTTP channel returns
														 * an encrypt string for the market and password.
														 * Then that string, the trader ID, the password and
														 * the stored random key are sent to the chosen trade
														 * server. Every UI change is posted back through
														 * runOnUiThread.
														 */
														private void logon(final MarketInfo marketInfo,
																final String traderID, final String password,
																final TradeServerInfo tradeServerInfo) {
															new Thread() {
																@Override
																public void run() {
																	GetEncryptStrRequestVO requestVO = new GetEncryptStrRequestVO();
																	requestVO.setMarketID(marketInfo.getMarketID());
																	requestVO.setPassword(password);
																	requestVO.setPinsCode(SessionManager
																			.getInstance().getUserInfo()
																			.getPinsCode());
																	requestVO.setSessionID(SessionManager
																			.getInstance().getUserInfo()
																			.getSessionID());
																	requestVO.setTraderID("");
																	final GetEncryptStrResponseVO getEncryptStrResponseVO = (GetEncryptStrResponseVO) SessionManager
																	.getInstance().getHttpCommunicate()
																	.getResponseVO(requestVO);
																	if (getEncryptStrResponseVO.getResult()
																			.getRetCode() == 0) {
																		// A new HTTPCommunicate is created for each logon
																		// and bound to the chosen server's trade URL. The
																		// same object is later stored in
																		// LogonTradeModelInfo.
																		HTTPCommunicate httpCommunicate = new HTTPCommunicate(
																				tradeServerInfo.getTradeUrl());

																		LogonReqVO logonReqVO = new LogonReqVO();
																		logonReqVO.setUserID(traderID);
																		logonReqVO.setPassword(password);
																		logonReqVO.setICd(getEncryptStrResponseVO
																				.getResult().getEnCryptin());
																		logonReqVO
																		.setRandomKey(randomKeyStore.getRandomKey(
																				marketInfo.getMarketID(), traderID));

																		final LogonRepVO logonRepVO = (LogonRepVO) httpCommunicate
																		.getResponseVO(logonReqVO);
																		// Only a positive return code counts as success, and
																		// that code itself becomes the session ID. For
																		// example, a code of 5021 gives session ID 5021,
																		// while 0 or any negative code leads to the failure
																		// toast.
																		if (logonRepVO.getResult()
																				.getRetCode() > 0) {
																			final LogonMarketInfo logonMarketInfo = new LogonMarketInfo();
																			logonMarketInfo.setSessionID(logonRepVO
																					.getResult().getRetCode());
																			logonMarketInfo
																			.setMarketInfo(marketInfo);

																			// A null or whitespace-only key in the reply leaves
																			// the stored key for this market and trader
																			// unchanged.
																			if (logonRepVO.getResult()
																					.getRandomKey() != null
																					&& !TextUtils
																					.isEmpty(logonRepVO
																							.getResult()
																							.getRandomKey().trim())) {
																				randomKeyStore.saveRandomKey(
																						marketInfo.getMarketID(), traderID,
																						logonRepVO.getResult().getRandomKey());
																			}

																			LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
																			logonTradeModelInfo
																			.setHttpCommunicate(httpCommunicate);
																			logonTradeModelInfo
																			.setTradeServerInfo(tradeServerInfo);
																			// Looked up by tradeModelID. The steps that follow
																			// call methods on the result, so that trade model
																			// must be present in the session's table.
																			final TradeModelVO tradeModelVO = SessionManager
																			.getInstance().getTradeModels()
																			.get(tradeModelID);
																			logonTradeModelInfo
																			.setTradeModelInfo(tradeModelVO
																					.getTradeModelInfo());
																			logonMarketInfo
																			.setLogonTradeModelInfo(logonTradeModelInfo);
																			// The trade model login is stored twice: under
																			// tradeModelID in the market's table, and as the
																			// market's current login. The market login then
																			// becomes the session's current logon.
																			logonMarketInfo.getLogonTradeModelTable()
																			.put(tradeModelID, logonTradeModelInfo);
																			SessionManager.getInstance()
																			.setLogonMarketInfo(logonMarketInfo);

																			getActivity().runOnUiThread(
																					new Runnable() {
																						@Override
																						public void run() {
																							// Builds an intent whose action comes from the trade
																							// model and passes the trader ID, session ID, a
																							// commodity ID taken from the session, the trade URL
																							// and the main activity action. After starting it,
																							// the code refreshes MainActivity if it is still
																							// open and finishes this activity.
																							try {
																								Intent intent = new Intent();
																								intent.setAction(tradeModelVO
																										.getTradeModelInfo()
																										.getAction());
																								intent.putExtra("traderID",
																										traderID);
																								intent.putExtra("sessionID",
																										logonMarketInfo.getSessionID());
																								intent.putExtra("commodityID",
																										SessionManager
																										.getInstance()
																										.takeCommodityID());
																								intent.putExtra(
																										"communicateUrl",
																										tradeServerInfo
																										.getTradeUrl());
																								intent.putExtra("mainAction",
																										AppConstants.MAIN_ACTIVITY);
																								startActivity(intent);

																								MainActivity mainActivity = (MainActivity) ActivityLocator
																								.findActivity(MainActivity.class
																										.getName());
																								if (mainActivity != null) {
																									mainActivity.refresh();
																								}
																								// --------成功进入则退出市场信息界面------
																								getActivity().finish();
																							} catch (Exception ex) {
																								Toast toast = Toast
																								.makeText(
																										getActivity(),
																										String.format(
																												getString(R.string.start_TradeModel_fail),
																												tradeModelVO
																												.getTradeModelInfo()
																												.getName()),
																												Toast.LENGTH_LONG);
																								toast.setGravity(
																										Gravity.CENTER, 0,
																										0);
																								toast.show();
																							}
																							// Runs after both the success and the failure path,
																							// so the logon dialog closes either way.
																							if (logonDialog.isShowing())
																								logonDialog.dismiss();
																						}
																					});
																		} else {
																			// The logon server refused the logon, so the
																			// server's message is shown in a centered long
																			// toast.
																			getActivity().runOnUiThread(
																					new Runnable() {
																						@Override
																						public void run() {
																							Toast toast = Toast.makeText(
																									getActivity(),
																									logonRepVO.getResult()
																									.getRetMessage(),
																									Toast.LENGTH_LONG);
																							toast.setGravity(
																									Gravity.CENTER, 0, 0);
																							toast.show();
																						}
																					});
																		}
																	} else {
																		// The encrypt string request failed, so the logon
																		// server is never contacted.
																		getActivity().runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																				Toast toast = Toast.makeText(
																						getActivity(),
																						getEncryptStrResponseVO
																						.getResult().getRetMessage(),
																						Toast.LENGTH_LONG);
																				toast.setGravity(Gravity.CENTER, 0, 0);
																				toast.show();
																			}
																		});
																	}
																	// Runs once all branches are done, closing the
																	// dialog opened when the logon button was pressed.
																	if (progressDialog.isShowing())
																		progressDialog.dismiss();
																}
															}.start();
														}
}
