/*
 * Shows one flight order. On creation, on the refresh link, and on returning from the refund flow,
 * a worker thread fetches the order detail, stores it in detailInfo and posts a numeric code to
 * the handler. On the UI thread the handler rebuilds the header, footer and passenger list through
 * resetPage. Footer buttons start further worker-thread requests (pay, reschedule lookup), and a
 * confirm dialog opens the refund screen. Their results come back through shared fields such as
 * errMsg, bookingModel and passagers plus a handler code. Mailing-city names come from a JSON city
 * list that is cached in app-private storage and seeded from a bundled asset.
 */
package com.belletra.android.orders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.FlightOrderInfoActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.ContactVo;
import com.belletra.android.model.FlightBookingModel;
import com.belletra.android.model.FlightItineraryVo;
import com.belletra.android.model.FlightPassagerInfo;
import com.belletra.android.model.MailCityBean;
import com.belletra.android.model.OrderDetailInfo;
import com.belletra.android.model.RefundInfo;
import com.belletra.android.protocol.MailCityResponse;
import com.belletra.android.protocol.OrderApplyRefundRequest;
import com.belletra.android.protocol.OrderApplyRefundResponse;
import com.belletra.android.protocol.OrderCancelRequest;
import com.belletra.android.protocol.OrderCancelResponse;
import com.belletra.android.protocol.OrderDetailRequestMessage;
import com.belletra.android.protocol.OrderDetailResponseMessage;
import com.belletra.android.protocol.OrderToPayRequestMessage;
import com.belletra.android.protocol.OrderToPayResponseMessage;
import com.belletra.android.ticket.RefundTicketActivity;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;
import com.belletra.android.widget.Button;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ParseException;

/**
 * 订单详情
 * 
 */
@SuppressWarnings("deprecation")
public class OrderDetailActivity extends BaseActivity {
	private final String TAG = OrderDetailActivity.class.getSimpleName();

	/**
	 * 正确时存放返回的详细信息
	 */
	private OrderDetailInfo detailInfo;

	/**
	 * 获取错误信息，错误时有数据
	 */
	private String errMsg;

	/**
	 * 邮寄信息
	 */
	private LinearLayout deliveryLayout;
	private TextView deliveContact;
	private TextView deliveryAddress;
	private TextView deliveryTelephone;
	private TextView deliveryFee;

	private ListView listView;// 乘客列表
	/**
	 * City list parsed from the mailing-city JSON on each resetPage that shows delivery details;
	 * it is used only to turn the itinerary's city code into a name.
	 */
	private List<MailCityBean> Citys;
	private OrderAdapter orderAdapter;
	private SimpleAdapter simpleAdapter; // 简单适配器
	/**
	 * One map per passenger, rebuilt by getData on each resetPage; when the order has no
	 * passengers, the previous list (null on first load) is returned unchanged.
	 */
	ArrayList<Map<String, Object>> passengerMapList;
	private String dptAirport;// 出发机场
	private String arrAirport;// 目的地机场
	/**
	 * outCabinRule 舱位规则
	 */
	private String xlbLimit, outCabinRule, cabinCode, airCode;
	private String orderId;
	/**
	 * Falls back to orderId when the "orderCode" extra is absent; this is the key passed to every
	 * detail reload and, with orderId, to the pay request.
	 */
	private String orderCode_front;
	private String memberId;
	/**
	 * Starts as the intent extra, then resetPage overwrites it with the server's value, so later
	 * reloads, payment and rule screens use what the server returned.
	 */
	private String flightOrgin;
	/**
	 * 订单状态
	 */
	private String orderSts;

	/**
	 * 往返类型
	 */
	private String ftype;

	ArrayList<FlightPassagerInfo> passengerList;
	/**
	 * Copied into the static OrderManagerActivity.selectFlag before leaving this page, but only
	 * when it is 0 or 1; any other value leaves selectFlag as it was.
	 */
	private int previousFlag;

	/**
	 * 手机联系人
	 */
	private ContactVo contactVo;

	TextView tv;
	/**
	 * Shared intent reused by handler code 1 to open the payment flow; code 2 replaces it with a
	 * fresh intent before opening the order list.
	 */
	Intent intent = new Intent();

	View headerView;
	View footView;
	/**
	 * 往返，单程logo标识
	 */
	ImageView iv, goTypeImg, TypeImg, returnTypeImg;

	LinearLayout layout;

	ProgressDialog progressDialog;
	Toast toast;

	private TextView refresh;

	/**
	 * Receives the result codes posted by the worker threads: 0 server error text in errMsg, 1
	 * payment data ready, 2 cancel result, 3 failure, 4 reschedule passengers, 5 refund
	 * passengers, 6 detail ready to draw, and anything else (the threads post -1) is a generic
	 * network error. It is created with the activity, so every view change runs here on the main
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed before any branch, so every code, errors included, ends the spinner that the
			// load or click started.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0: {
				// Passing false keeps the page open after the dialog is dismissed.
				showErrorDialog(errMsg, false);
				break;
			}
			case 1:
				// bookingModel was just filled by sendToServer; this screen's orderId and memberId
				// are stamped on it before it is handed to the order-info screen.
				bookingModel.setOrderId(orderId);
				bookingModel.setMemberId(memberId);
				intent.putExtra("contactVo", contactVo);
				intent.putExtra("bookingModel", bookingModel);
				intent.setClass(getApplicationContext(),
						FlightOrderInfoActivity.class);
				startActivity(intent);
				break;
			case 2:

				// An empty message from the cancel response counts as success; any other text is
				// shown as the reason and the page stays open.
				if ("".equals(cancelResponse.getMessage())) {
					toast = Toast.makeText(OrderDetailActivity.this,
							"成功取消订单", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					intent = new Intent();
					if (previousFlag == 1) {
						OrderManagerActivity.selectFlag = 1;
					} else if (previousFlag == 0) {
						OrderManagerActivity.selectFlag = 0;
					}
					intent.putExtra("contactVo", contactVo);
					intent.setClass(getApplicationContext(),
							OrderManagerActivity.class);
					startActivity(intent);
					// Finishing here removes the cancelled order's detail page from the back
					// stack.
					finish();
				} else {
					toast = Toast.makeText(OrderDetailActivity.this,
							cancelResponse.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			case 3:
				toast = Toast.makeText(OrderDetailActivity.this, "操作失败，请稍候再试",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Posted when loading fails (null id or exception) and when the reschedule lookup
				// fails, so in both cases the detail page closes after the toast.
				finish();
				break;

			case 4: {
				// passagers holds what the reschedule lookup returned; with no passengers the
				// server's message from the shared response is shown instead of opening the
				// screen.
				if (passagers == null || passagers.size() == 0) {
					toast = Toast.makeText(OrderDetailActivity.this,
							response.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Intent it = new Intent(OrderDetailActivity.this,
							RescheduleActivity.class);
					it.putExtra("passagers", passagers);
					OrderDetailActivity.this.startActivityForResult(it, 1);
				}
				break;
			}
			case 5: {
				// Same check for the refund lookup; a non-empty list opens the refund screen with
				// request code 1.
				if (passagers == null || passagers.size() == 0) {
					toast = Toast.makeText(OrderDetailActivity.this, "退票失败!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Intent it = new Intent(OrderDetailActivity.this,
							RefundTicketActivity.class);
					it.putExtra("memberId", memberId);
					// detailInfo is non-null here because the refund lookup read its code before
					// posting this code.
					it.putExtra("orderCode", detailInfo.getCode());
					it.putExtra("orderId", detailInfo.getCodeId());
					it.putExtra("passagers", passagers);
					OrderDetailActivity.this.startActivityForResult(it, 1);
				}
				break;
			}
			case 6: {
				// Code 6 also comes from sendToServer on an empty or failed response, and in that
				// case it only redraws the detail already held; the check skips drawing while no
				// detail has been loaded yet.
				if (detailInfo != null) {
					resetPage(detailInfo);
				}
				break;
			}
			default: {
				// Covers the -1 posted for an empty or failed cancel and for a payment response
				// with neither an error nor a booking model.
				showErrorDialog("抱歉！网络可能有问题，请重试。", false);
				break;
			}
			}
		}
	};

	/**
	 * Written by canCelToServer on its worker thread before it posts code 2.
	 */
	OrderCancelResponse cancelResponse;

	/**
	 * 存放改期人信息
	 */
	ArrayList<RefundInfo> passagers = new ArrayList<RefundInfo>();

	FlightBookingModel bookingModel;

	/**
	 * 直接支付
	 */
	OrderToPayResponseMessage orderToPayResponseMessage;
	/**
	 * Raw JSON text of the mailing-city list; it keeps its last value when a later file read
	 * fails.
	 */
	String mailCityStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detail);
		initFootView();
		// The caller must pass extras; getExtras() is used without a null check.
		orderId = getIntent().getExtras().getString("orderId");
		memberId = getIntent().getExtras().getString("memberId");
		// The two-argument getString returns orderId when "orderCode" is missing or null.
		orderCode_front = getIntent().getExtras().getString("orderCode", orderId);
		flightOrgin = getIntent().getExtras().getString("flightOrgin");
		contactVo = (ContactVo) getIntent().getExtras().getSerializable(
				"contactVo");
		// getInt yields 0 when the extra is missing, so a missing flag behaves as 0 when leaving.
		previousFlag = getIntent().getExtras().getInt("previousFlag");
		boolean netWorkAble = CheckNetWorkUtil.checkNetWork(this);
		// When offline nothing is loaded and the page stays empty until the refresh link is used.
		if (netWorkAble) {
			// Indeterminate and cancelable, so the user can dismiss the spinner while the load
			// still runs and later posts its result.
			progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP,
					true, true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadOrderDetail(orderCode_front);

				}
			}).start();
		}
	}

	/**
	 * Set when the user confirms the refund dialog. onRestart then reloads once on return and
	 * clears it, but only when the network is up, so an offline return retries on the next
	 * restart.
	 */
	private boolean isRestart = false;

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isRestart) {
			boolean netWorkAble = CheckNetWorkUtil.checkNetWork(this);
			if (netWorkAble) {
				progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP);
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadOrderDetail(orderCode_front);
					}
				}).start();
				isRestart = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (isRestart) {
			isRestart = false;
		}
		super.onDestroy();
	}

	/**
	 * 初始化共用的布局
	 */
	private void initFootView() {
		((TextView) findViewById(R.id.navi)).setText(getResources().getString(
				R.string.order_detail));
		// The title bar's right text acts as the refresh button and reloads with the same order
		// key.
		refresh = (TextView) findViewById(R.id.right);
		refresh.setText("刷新");
		refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil.checkNetWork(OrderDetailActivity.this);
				if (netWorkAble) {
					progressDialog = ProgressDialog.show(OrderDetailActivity.this,
							"请稍侯", Constants.LOADTIP);
					new Thread(new Runnable() {
						@Override
						public void run() {
							loadOrderDetail(orderCode_front);
						}
					}).start();
				}
			}
		});
		// Header and footer are inflated once with no parent and reused, so every reload updates
		// the same views in place.
		footView = LayoutInflater.from(OrderDetailActivity.this).inflate(
				R.layout.order_foot, null);
		headerView = LayoutInflater.from(OrderDetailActivity.this).inflate(
				R.layout.order_header, null);
	}

	LinearLayout rl, l1, l2;

	/**
	 * Shows or hides the two footer guide blocks from orderSts, which resetPage sets first.
	 */
	private void setButtons() {
		rl = (LinearLayout) headerView.findViewById(R.id.order_detail_lay_01);
		rl.setFocusable(true);
		rl.requestFocus();
		rl.setFocusableInTouchMode(true);
		l1 = (LinearLayout) footView.findViewById(R.id.guide_layout);
		l2 = (LinearLayout) footView.findViewById(R.id.guide_layout2);
		// l2 is shown only for a waiting-for-payment order ("00" or "WP"); every other status,
		// paid ones included, hides both, and l1 is hidden in every branch.
		if ("00".equals(orderSts) || "WP".equals(orderSts)) {
			l2.setVisibility(View.VISIBLE);
			l1.setVisibility(View.GONE);
		} else if("02".equals(orderSts) || "PF".equals(orderSts)){
			l2.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
		}else{
			l2.setVisibility(View.GONE);
			l1.setVisibility(View.GONE);
		}
	}

	/**
	 * 当前tab卡之间切换传参时使用
	 * 
	 * @param tabIndex
	 *            需要跳转到的tab页下标
	 * @return 返回intent对象
	 */
	public Intent getTabIntent(int tabIndex) {
		// Returns null for every index, so callers must handle null.
		return null;
	}

	/**
	 * Runs on every resetPage; setOnClickListener keeps one listener per view, so repeated calls
	 * replace listeners instead of stacking them. It also assigns btn and cancelBtn, which getData
	 * later uses.
	 */
	private void setListeners() {
		// 去付款
		Button button = (Button) footView.findViewById(R.id.toPay_button);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil.checkNetWork(OrderDetailActivity.this);
				if (netWorkAble) {
					// The three-argument show is not cancelable; the handler closes it whatever
					// code sendToServer posts.
					progressDialog = ProgressDialog.show(OrderDetailActivity.this, "提示", Constants.LOADTIP);

					new Thread(new Runnable() {
						@Override
						public void run() {
							sendToServer();
						}
					}).start();
				}
			}
		});
		// 改签请求
		btn = (Button) footView.findViewById(R.id.reschedule_ticket_button);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil.checkNetWork(OrderDetailActivity.this);
				if (netWorkAble) {
					progressDialog = ProgressDialog.show(OrderDetailActivity.this, "提示", Constants.LOADTIP);

					new Thread(new Runnable() {
						@Override
						public void run() {
							// Posts 4 with the passengers on success, or 3 on any request or parse
							// failure.
							sendToServerHandler();
						}
					}).start();
				}
			}
		});
		// 退票申请
		cancelBtn = (Button) footView.findViewById(R.id.cancel_ticket_button);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The neutral button goes ahead with the refund; the negative button only closes
				// the dialog.
				new AlertDialog.Builder(OrderDetailActivity.this)
						.setTitle(R.string.return_ticket_jrts)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(R.string.return_ticket_ts_txt)
						.setNeutralButton(
								R.string.return_ticket_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Marks the page so onRestart reloads the detail when the
										// user comes back from the refund screen.
										if (!isRestart) {
											isRestart = true;
										}
										Intent intent = new Intent();
										// For carrier code "PN" the rule text is looked up locally
										// from the cabin code, the same lookup resetPage already
										// stored in outCabinRule; other carriers pass the server's
										// rule.
										if (airCode.equals("PN")) {
											intent.putExtra("cabinRule",
													Constants.getCabinCodeDetail(OrderDetailActivity.this, cabinCode));
										} else {
											intent.putExtra("cabinRule", outCabinRule);
										}
										intent.putExtra("flightOrgin",flightOrgin);
										intent.putExtra("cabinCode", cabinCode);
										intent.putExtra("airCode", airCode);
										// Reads detailInfo, which is set whenever these buttons
										// exist, because setListeners is only called from
										// resetPage.
										intent.putExtra("orderCode",detailInfo.getCode());
										intent.setClass(
												OrderDetailActivity.this,
												RefundNewTicketActivity.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.return_ticket_cancel, null).show();
			}
		});
		// 我的订单
		Button ordersBtn = (Button) footView
				.findViewById(R.id.my_orders_button);
		ordersBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil.checkNetWork(OrderDetailActivity.this);
				if (netWorkAble) {
					Intent it = new Intent(OrderDetailActivity.this,
							MainTabActivity.class);
					if (previousFlag == 1) {
						OrderManagerActivity.selectFlag = 1;
					} else if (previousFlag == 0) {
						OrderManagerActivity.selectFlag = 0;
					}
					it.putExtra("memberId", memberId);
					// Opens MainTabActivity at tab index 3 and passes the member and contact
					// along.
					it.putExtra("currentTab", 3);
					// 传联系人的值
					it.putExtra("contactVo", contactVo);
					startActivity(it);
					finish();
				}
			}
		});
	}

	/**
	 * 退票申请
	 */
	private void cancelTicketHandler() {
		// Reuses the request and response fields shared with sendToServerHandler, so a member id
		// set by an earlier call stays on the request. Request and parse errors are only printed,
		// parsing then runs on whatever text is held, and code 5 is posted in every case.
		request.setOrderCode(detailInfo.getCode());
		request.setSource(Constants.ISOURCE);
		// 如果登陆的用户不为空的话传给后台
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null
				&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
			request.setMemberId(SharePreferencesUtil
					.getLoginUserMemberId(this));
		}
		String responseStr = "";
		try {
			responseStr = request.excute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			response.parseResponse(responseStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The handler decides between opening the refund screen and showing a failure from this
		// list alone.
		passagers = response.getPassagerInfoList();
		handler.sendEmptyMessage(5);
	}

	/**
	 * 取消订单请求
	 */
	private void canCelToServer() {
		// Builds a fresh request and response on each call. A null or empty body, or any
		// exception, posts -1; otherwise the parsed response is left in cancelResponse for handler
		// code 2.
		OrderCancelRequest bookRequest = new OrderCancelRequest();
		cancelResponse = new OrderCancelResponse();
		bookRequest.setOrderCode(detailInfo.getCode());
		bookRequest.setSource(Constants.ISOURCE);
		// 如果登陆的用户不为空的话传给后台
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null
				&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
			bookRequest.setMemberId(SharePreferencesUtil.getLoginUserMemberId(this));
		}
		bookRequest.setOrderHotelId(null);
		bookRequest.setProdType("F");
		try {
			String resultStr = bookRequest.excute();
			if (resultStr != null && !"".equals(resultStr)) {
				cancelResponse.parseResponse(resultStr);
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(-1);
		}
	}

	/**
	 * 加载订单的详细信息
	 * 
	 * @param orderId
	 */
	public void loadOrderDetail(String orderId) {
		if (orderId != null) {
			OrderDetailRequestMessage request = new OrderDetailRequestMessage();
			if (SharePreferencesUtil.getLoginUserMemberId(this) != null&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
				request.setMemberId(SharePreferencesUtil.getLoginUserMemberId(this));
			}
			OrderDetailResponseMessage response = new OrderDetailResponseMessage();
			request.setOrderId(orderId);
			request.setSource(Constants.ISOURCE);
			// When logged in, the member id itself is sent as the logged-in value; otherwise
			// Constants.IS_LOGIN is sent.
			if (!"".equals(SharePreferencesUtil.getLoginUserMemberId(this))
					&& SharePreferencesUtil.getLoginUserMemberId(this) != null) {
				request.setIsLogined(SharePreferencesUtil.getLoginUserMemberId(this));
			} else {
				request.setIsLogined(Constants.IS_LOGIN);
			}
			// On the first load this is the intent's value; after a draw it is the value the
			// server returned.
			if (!StringUtils.isBlank(flightOrgin)) {
				request.setFlightOrgin(flightOrgin);
			}
			try {
				String returnStr = request.excute();
				response.parseResponse(returnStr);
				errMsg = response.getMessage();
				if (!StringUtils.isBlank(errMsg)) {
					handler.sendEmptyMessage(0);
				} else {
					// A response without a detail keeps the previous detailInfo, so code 6 then
					// redraws the old data.
					if (response.getDetail() != null) {
						detailInfo = response.getDetail();
					}
					handler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	LinearLayout youhui,payS;
	View promotionMessage,promotionMessageT;

	/**
	 * 重置页面顶部订单信息
	 */
	private void resetPage(OrderDetailInfo detailInfo) {
		youhui = (LinearLayout) headerView.findViewById(R.id.youhui);
		payS = (LinearLayout) headerView.findViewById(R.id.payS);
		promotionMessage = headerView.findViewById(R.id.promotionMessage);
		promotionMessageT = headerView.findViewById(R.id.promotionMessageT);
		// 订单号
		tv = ((TextView) headerView.findViewById(R.id.orderNumberT));
		tv.setText(detailInfo.getCode());
		// 刷新、取消订单等请求使用此参数
		flightOrgin = detailInfo.getFlightOrgin();
		// 下单时间
		tv = ((TextView) headerView.findViewById(R.id.orderDateT));
		tv.setText(detailInfo.getCreateTime());
		// 订单金额
		tv = ((TextView) headerView.findViewById(R.id.orderPriceT));
		tv.setText(detailInfo.getTotalMoney() + "元");
		// 实付金额
		tv = ((TextView) headerView.findViewById(R.id.allorderPrice));
		tv.setText(detailInfo.getActualMoney() + "元");
		// 订单状态标识
		orderStsImg = ((ImageView) headerView.findViewById(R.id.orderStsImg));
		// 订单状态
		tv = ((TextView) headerView.findViewById(R.id.orderStsT));
		orderSts = detailInfo.getOrderSts();
		setOrderSts(orderSts);
		// 支付状态
		tv = ((TextView) headerView.findViewById(R.id.payStsT));
		String paySts = detailInfo.getPaySts();
		setPaySts(paySts);
		// 支付类型
		tv = ((TextView) headerView.findViewById(R.id.payTypeT));
		setPayType(detailInfo.getPayType());
		
		// With no promotion text the promotion block is hidden and the pay block gets a new
		// background and padding in pixels (14 left and right, 18 top and bottom).
		if(StringUtils.isBlank(detailInfo.getPromotionMessage())){
			youhui.setVisibility(View.GONE);
			payS.setBackgroundResource(R.drawable.background_white_half_up1);
			payS.setPadding(14, 18, 14, 18);
		}else{
			((TextView) promotionMessageT).setText(detailInfo.getPromotionMessage().replaceAll("_","\n"));
		}
		// The lookup result is used directly, so the departure code must resolve to a known
		// airport; the same holds for the arrival code below.
		dptAirport = AirportUtils.getAPPortByAPCode(this, detailInfo.getDepAirportCode()).getApName();
		tv = ((TextView) headerView
				.findViewById(R.id.order_derpatureCity_textView));
		tv.setText(dptAirport);

		flightTypeImg = ((TextView) headerView.findViewById(R.id.order_flight_type_logo));
		setFlightTypeImg(detailInfo.getFightType());

		arrAirport = AirportUtils.getAPPortByAPCode(this, detailInfo.getArrAirportCode()).getApName();
		tv = ((TextView) headerView
				.findViewById(R.id.order_arrivalCity_textView));
		tv.setText(arrAirport);

		outCabinRule = detailInfo.getOutCabinRule();
		airCode = detailInfo.getOutAirCompanyCode();
		cabinCode = detailInfo.getOutCabinCode();

		// For this carrier code the stored rule is replaced by the local cabin-code lookup, and
		// every rule link on the page then shows that text.
		if (airCode.equals("PN")) {
			outCabinRule = Constants.getCabinCodeDetail(this, cabinCode);
		}

		tv = (TextView) headerView.findViewById(R.id.tuigaiqian_textview);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				Intent intent = new Intent();
				intent.putExtra("cabinRule", outCabinRule);
				intent.putExtra("flightOrgin", flightOrgin);
				intent.putExtra("cabinCode", cabinCode);
				intent.putExtra("airCode", airCode);
				intent.setClass(OrderDetailActivity.this, CabinRuleActivity.class);
				startActivity(intent);

			}
		});

		tv = ((TextView) headerView.findViewById(R.id.orderData2));
		// The label joins the airline name (server name, or AIR_COMPANYS looked up by code when
		// blank), the carrier code, the flight number, two spaces, the cabin name and the cabin
		// code; for example code XX, flight 1234 and cabin Y give name + "XX1234  " + cabin name +
		// "Y".
		tv.setText((StringUtils.isBlank(detailInfo.getOutAirCompany()) ? AirlineCompanyUtils.AIR_COMPANYS
				.get(detailInfo.getOutAirCompanyCode())
				: detailInfo.getOutAirCompany())
						+ detailInfo.getOutAirCompanyCode()
						+ detailInfo.getOutFightNo()
						+ "  "
						+ detailInfo.getOutCabinName()
						+ detailInfo.getOutCabinCode());
		tv = ((TextView) headerView.findViewById(R.id.cabinCode2));
		tv.setText(detailInfo.getOutDeparturDate() + "  "
				+ detailInfo.getOutDepartureTime() + "-"
				+ detailInfo.getOutArrivalTime());

		// This rule link passes only the rule text and flightOrgin, without cabin or carrier code.
		tv = (TextView) headerView.findViewById(R.id.tuigaiqian_textview2);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				Intent intent = new Intent();
				intent.putExtra("cabinRule", outCabinRule);
				intent.putExtra("flightOrgin", flightOrgin);
				intent.setClass(OrderDetailActivity.this, CabinRuleActivity.class);
				startActivity(intent);

			}
		});

		// The outbound line is written to both the one-way and the round-trip layouts, because
		// which layout stays visible is decided below from ftype.
		tv = ((TextView) headerView.findViewById(R.id.orderData));
		tv.setText((StringUtils.isBlank(detailInfo.getOutAirCompany()) ? AirlineCompanyUtils.AIR_COMPANYS
				.get(detailInfo.getOutAirCompanyCode())
				: detailInfo.getOutAirCompany())
						+ detailInfo.getOutAirCompanyCode()
						+ detailInfo.getOutFightNo()
						+ "  "
						+ detailInfo.getOutCabinName()
						+ detailInfo.getOutCabinCode());
		tv = ((TextView) headerView.findViewById(R.id.cabinCode));
		tv.setText(detailInfo.getOutDeparturDate() + "  "
				+ detailInfo.getOutDepartureTime() + "-"
				+ detailInfo.getOutArrivalTime());

		// 征旅程大图片
		goTypeImg = ((ImageView) headerView
				.findViewById(R.id.order_flight_type_imageView));
		// 去程 图片
		TypeImg = ((ImageView) headerView
				.findViewById(R.id.order_go_flight_type_imageView));
		layout = (LinearLayout) headerView.findViewById(R.id.go_return_layout);
		// 如果是单程 把单程展示 去程返程隐藏
		ftype = detailInfo.getFightType();
		// "1" hides the round-trip block, "2" hides the one-way block and fills both legs, and any
		// other value changes neither.
		if ("1".equals(ftype)) {
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.single_logo)).getBitmap();
			goTypeImg.setImageBitmap(skbitmap);
			layout.setVisibility(View.GONE);
			// 如果是往返 把往返展示 单程隐藏
		} else if ("2".equals(ftype)) {
			// layout is pointed at the one-way block here, so the round-trip block stays visible.
			layout = (LinearLayout) headerView.findViewById(R.id.one_way_layout);
			layout.setVisibility(View.GONE);
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.flight_go_logo)).getBitmap();
			TypeImg.setImageBitmap(skbitmap);
			returnTypeImg = ((ImageView) headerView
					.findViewById(R.id.order_return_flight_imageView));
			skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.flight_return_logo)).getBitmap();
			returnTypeImg.setImageBitmap(skbitmap);
			tv = ((TextView) headerView
					.findViewById(R.id.order_go_derpatureCity_textView));
			tv.setText(dptAirport);
			tv = ((TextView) headerView
					.findViewById(R.id.order_go_arrivalCity_textView));
			tv.setText(arrAirport);
			tv = ((TextView) headerView
					.findViewById(R.id.order_return_derpatureCity_textView));
			// The return leg reverses the airports: it departs from the outbound arrival and lands
			// at the outbound departure.
			tv.setText(arrAirport);
			tv = ((TextView) headerView
					.findViewById(R.id.order_return_arrivalCity_textView));
			tv.setText(dptAirport);

			tv = (TextView) headerView.findViewById(R.id.tuigaiqian_textview3);

			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {

					Intent intent = new Intent();
					if (airCode.equals("PN")) {
						intent.putExtra("cabinRule", Constants.getCabinCodeDetail(OrderDetailActivity.this, cabinCode));
					} else {
						intent.putExtra("cabinRule", outCabinRule);
					}
					intent.putExtra("flightOrgin", flightOrgin);
					intent.putExtra("cabinCode", cabinCode);
					intent.putExtra("airCode", airCode);
					intent.setClass(OrderDetailActivity.this,CabinRuleActivity.class);
					startActivity(intent);
				}
			});

			tv = ((TextView) headerView.findViewById(R.id.orderData3));
			String cabinName = detailInfo.getInCabinName();
			// The literal string "null" is treated like a missing cabin name.
			if (cabinName == null || "".equals(cabinName)
					|| "null".equals(cabinName)) {
				cabinName = "";
			}
			tv.setText((StringUtils.isBlank(detailInfo.getInAirCompany()) ? AirlineCompanyUtils.AIR_COMPANYS
					.get(detailInfo.getInAirCompanyCode())
					: detailInfo.getInAirCompany())
							+ detailInfo.getInAirCompanyCode()
							+ detailInfo.getInFightNo() + "  " + cabinName
							+ detailInfo.getInCabinCode());
			tv = ((TextView) headerView.findViewById(R.id.cabinCode3));
			tv.setText(detailInfo.getInDeparturDate() + "  "
					+ detailInfo.getInDepartureTime() + "-"
					+ detailInfo.getInArrivalTime());
		}

		tv = (TextView) footView.findViewById(R.id.contectName);
		// A null or empty contact name clears the field, so a reload never leaves the previous
		// order's value.
		if (!"".equals(detailInfo.getContactName()) && detailInfo.getContactName() != null) {
			tv.setText(detailInfo.getContactName());
		} else {
			tv.setText("");
		}

		tv = (TextView) footView.findViewById(R.id.contectPhone);
		if (!"".equals(detailInfo.getPhone()) && detailInfo.getPhone() != null) {
			tv.setText(detailInfo.getPhone());
		} else {
			tv.setText("");
		}
		// 邮寄地址
		deliveryLayout = (LinearLayout) footView
				.findViewById(R.id.delivery_layout);
		deliveryAddress = (TextView) footView
				.findViewById(R.id.deliveryAddress_textView2);
		deliveContact = (TextView) footView
				.findViewById(R.id.deliveContact_textView2);
		deliveryTelephone = (TextView) footView
				.findViewById(R.id.deliveryTelephone_textView2);
		deliveryFee = (TextView) footView
				.findViewById(R.id.deliveryFee_textView2);

		FlightItineraryVo flightItineraryVo = detailInfo
				.getFlightItineraryVo();
		// Without an itinerary the type stays "0", which hides the delivery block.
		String deliveryType = "0";
		if (flightItineraryVo != null) {
			deliveryType = flightItineraryVo.getDeliveryType();
		}
		// The block shows for any type except "0" and ""; "1" and "2" add a suffix naming express
		// or registered mail.
		if (!"0".equals(deliveryType) && !"".equals(deliveryType)) {
			deliveryLayout.setVisibility(View.VISIBLE);
			String deliveryTypeStr = null;
			if (flightItineraryVo != null) {
				if ("1".equals(deliveryType)) {
					deliveryTypeStr = "（快递）";
				} else if ("2".equals(deliveryType)) {
					deliveryTypeStr = "（挂号信）";
				}
				String CityCode = flightItineraryVo.getCity();
				String CityName = null;
				// Fills mailCityStr from the cached file, or from the asset when the file is
				// missing or empty.
				readFiles();
				MailCityResponse mcb = new MailCityResponse();
				try {
					mcb.parseResponse(mailCityStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Citys = mcb.getCityList();
				// The loop does not stop at a match, so when several entries share a code the last
				// one wins.
				for (MailCityBean mc : Citys) {
					if (mc.getCode().equals(CityCode)) {
						CityName = mc.getName();
					}
				}
				deliveryAddress.setText(CityName
						+ flightItineraryVo.getAddress());
				deliveContact.setText(flightItineraryVo.getCatchUser());
				deliveryTelephone.setText(flightItineraryVo.getMobile());
				deliveryFee.setText(flightItineraryVo.getDeliveryFee() + "元"
						+ deliveryTypeStr);
			}
		} else {
			deliveryLayout.setVisibility(View.GONE);
		}
		// 设置按钮
		setButtons();
		// 设置监听
		setListeners();
		listView = (ListView) findViewById(R.id.passenger_list);
		// The count checks let repeated reloads reuse the list without adding the header and
		// footer twice.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footView);
		}
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}
		passengerMapList = getData();
		// The adapter is created once and then given each new list; setAdapter is called again so
		// the list redraws.
		if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(this, passengerMapList);
		} else {
			orderAdapter.setPassengerMapList(passengerMapList);
		}
		listView.setAdapter(orderAdapter);
	}

	/**
	 * 订单详情列表的初始化加载
	 * 
	 * @return
	 */
	private ArrayList<Map<String, Object>> getData() {
		// For each passenger, builds one display map with name, document type, number, ticket
		// state, e-ticket number, fare, insurance text, insurance state, insurance code and tax
		// line.
		passengerList = detailInfo.getPassagers();
		if (passengerList != null && passengerList.size() > 0) {
			passengerMapList = new ArrayList<Map<String, Object>>();
			for (FlightPassagerInfo passengerInfo : passengerList) {
				passengerInfo.getInsuranceSts();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", passengerInfo.getName());
				map.put("certType",
						getCertNameByCode(passengerInfo.getCertType()));
				map.put("certNo", passengerInfo.getCertNo());
				passengeStatus = getTicketStsNameByCode(passengerInfo
						.getTicketSts());

				// Hides the first guide block and the reschedule button on every pass, so both
				// stay hidden whenever the order has passengers.
				l1.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
				Log.i("passenger", "passengeStatus--->" + passengeStatus);
				map.put("ticketSts",
						getTicketStsNameByCode(passengerInfo.getTicketSts()));
				// A null, empty or literal "null" e-ticket number is shown as a placeholder text.
				if (passengerInfo.getEtNo() == null
						|| "".equals(passengerInfo.getEtNo())
						|| "null".equals(passengerInfo.getEtNo())) {
					map.put("etNo", "暂无电子票号");
				} else {
					map.put("etNo", passengerInfo.getEtNo());
				}
				map.put("ticketPrice", passengerInfo.getTicketPrice() + "元");
				// Insurance counts as not bought when the amount is "null" or empty, or the count
				// is "null"; otherwise amount "20" and count "1" give "20元*1份".
				if ("null".equals(passengerInfo.getInsurance())
						|| "".equals(passengerInfo.getInsurance())
						|| "null".equals(passengerInfo.getInsuranceNum())) {
					map.put("insurance", "未购买保险");
				} else {
					map.put("insurance", passengerInfo.getInsurance() + "元*"
							+ passengerInfo.getInsuranceNum() + "份");
				}
				String insuranceStatus;
				// States "0" to "4" have labels, and any other value reads the same as "0" (not
				// insured).
				if ("0".equals(passengerInfo.getInsuranceSts())) {
					insuranceStatus = "未投保";
				} else if ("1".equals(passengerInfo.getInsuranceSts())) {
					insuranceStatus = "已申请";
				} else if ("2".equals(passengerInfo.getInsuranceSts())) {
					insuranceStatus = "已投保";
				} else if ("3".equals(passengerInfo.getInsuranceSts())) {
					insuranceStatus = "退保中";
				} else if ("4".equals(passengerInfo.getInsuranceSts())) {
					insuranceStatus = "已退保";
				} else {
					insuranceStatus = "未投保";
				}

				LogUtil.d("InsuranceSts", passengerInfo.getInsuranceSts());
				String insuranceCode;
				// The policy code is shown only for states "2" and "3"; every other state shows a
				// no-information text.
				if ("2".equals(passengerInfo.getInsuranceSts())
						|| "3".equals(passengerInfo.getInsuranceSts())) {
					insuranceCode = passengerInfo.getInsuranceCode();
					map.put("insuranceCode", insuranceCode);
				} else {
					map.put("insuranceCode", "无信息");
				}
				map.put("insuranceSts", insuranceStatus);
				map.put("taxfee", "机建费 " + passengerInfo.getConstructionPrice()
						+ "元" + "   燃油费 " + passengerInfo.getBafPrice() + "元");
				passengerMapList.add(map);
			}
		}
		return passengerMapList;
	}

	/**
	 * Set by resetPage just before setOrderSts writes the status icon into it.
	 */
	ImageView orderStsImg;

	/**
	 * 设置页面订单状态
	 * 
	 * @param orderSts
	 */
	private void setOrderSts(String orderSts) {
		if ("00".equals(orderSts) || "WP".equals(orderSts)) {
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.order_no_pay)).getBitmap();
			orderStsImg.setImageBitmap(skbitmap);
			tv.setText("等待支付");
		}
		if ("01".equals(orderSts) || "PI".equals(orderSts)) {
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.order_wait)).getBitmap();
			orderStsImg.setImageBitmap(skbitmap);
			tv.setText("等待出票");
		}
		if ("02".equals(orderSts) || "PF".equals(orderSts)) {
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.order_suc)).getBitmap();
			orderStsImg.setImageBitmap(skbitmap);
			tv.setText("出票成功");
		}
		if ("03".equals(orderSts) || "WW".equals(orderSts)) {
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.order_fail)).getBitmap();
			orderStsImg.setImageBitmap(skbitmap);
			tv.setText("出票失败");
		}
		if ("04".equals(orderSts) || "XX".equals(orderSts)) {
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.order_cancel)).getBitmap();
			orderStsImg.setImageBitmap(skbitmap);
			tv.setText("已取消");
		}

	}

	/**
	 * 设置页面支付状态
	 * 
	 * @param paySts
	 */
	// 0：未支付   1：已支付  2：支付失败
	private void setPaySts(String paySts) {
		if ("0".equals(paySts)) {
			tv.setText("未支付");
		} else if ("1".equals(paySts)) {
			tv.setText("支付成功");
		} else if ("2".equals(paySts)) {
			tv.setText("支付失败");
		} else {
			tv.setText("未支付");
		}
	}

	/**
	 * 设置页面支付方式
	 * 
	 * @param payType
	 */
	// 支付类型(0：网站支付   1：支付宝支付)
	private void setPayType(String payType) {
		if ("0".equals(payType)) {
			tv.setText("(网站支付)");
		}
		if ("1".equals(payType)) {
			tv.setText("(支付宝支付)");
		}
	}

	TextView flightTypeImg;

	/**
	 * 设置往返类型标识
	 * 
	 * @param flightType
	 */
	// 往返类型(1:单程 2:往返)
	private void setFlightTypeImg(String flightType) {
		if ("1".equals(flightType)) {
			flightTypeImg.setText("—");
		}
		if ("2".equals(flightType)) {
			Bitmap skbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.double_ftype_logo)).getBitmap();
		}
	}

	/**
	 * 获取证件类型
	 */
	private String getCertNameByCode(String certCode) {
		String certName;
		// 证件类型
		if ("0".equals(certCode)) {
			certName = "身份证";
		} else if ("1".equals(certCode)) {
			certName = "护照";
		} else if ("2".equals(certCode)) {
			certName = "军官证";
		} else if ("3".equals(certCode)) {
			certName = "港澳通行证";
		} else if ("4".equals(certCode)) {
			certName = "回乡证";
		} else if ("5".equals(certCode)) {
			certName = "台胞证";
		} else if ("6".equals(certCode)) {
			certName = "国际海员证";
		} else if ("7".equals(certCode)) {
			certName = "外国人永久居留证";
		} else if ("9".equals(certCode)) {
			certName = "其他";
		} else {
			certName = "其他";
		}
		return certName;
	}

	/**
	 * 获取 售票状态
	 */
	private String getTicketStsNameByCode(String ticketSts) {
		String name = "";
		if ("00".equals(ticketSts)) {
			name = "未出票";
		} else if ("01".equals(ticketSts)) {
			name = "已出票有效";
		} else if ("02".equals(ticketSts)) {
			name = "有效未使用";
		} else if ("03".equals(ticketSts)) {
			name = "已出票有效";
		} else if ("04".equals(ticketSts)) {
			name = "已使用";
		} else if ("05".equals(ticketSts)) {
			name = "退款申请中";
		} else if ("06".equals(ticketSts)) {
			name = "退票申请中";
		} else if ("07".equals(ticketSts)) {
			name = "已退票";
		} else if ("08".equals(ticketSts)) {
			name = "已改期";
		} else if ("09".equals(ticketSts)) {
			name = "已挂起";
		} else if ("10".equals(ticketSts)) {
			name = "已作废";
		} else if ("11".equals(ticketSts)) {
			name = "改期申请中";
		}
		return name;

	}

	/**
	 * Request and response shared by the reschedule and refund lookups; they are reused across
	 * calls, so values set by one call carry over to the next.
	 */
	OrderApplyRefundRequest request = new OrderApplyRefundRequest();
	OrderApplyRefundResponse response = new OrderApplyRefundResponse();
	private Button btn;
	private Button cancelBtn;
	/**
	 * Written by getData on each pass, so it ends up holding the last passenger's ticket-state
	 * label.
	 */
	private String passengeStatus;

	/**
	 * 改签请求
	 */
	private void sendToServerHandler() {
		request.setOrderCode(detailInfo.getCode());
		// 如果登陆的用户不为空的话传给后台
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null
				&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
			request.setMemberId(SharePreferencesUtil.getLoginUserMemberId(this));
		}
		String responseStr = "";
		try {
			responseStr = request.excute();
		} catch (Exception e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
			return;
		}
		System.out.println(responseStr);
		try {
			response.parseResponse(responseStr);
		} catch (ParseException e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
			return;
		}
		passagers = response.getPassagerInfoList();

		handler.sendEmptyMessage(4);
	}

	/**
	 * 错误提示对话框，不区分code码，若需要特殊处理，则按code区分
	 */
	private void showErrorDialog(String msg, final boolean isFinish) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (isFinish) {
							OrderDetailActivity.this.finish();
						}
					}
				}).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean netWorkAble = CheckNetWorkUtil
					.checkNetWork(OrderDetailActivity.this);
			if (netWorkAble) {
				Intent it = new Intent(this, MainTabActivity.class);
				if (previousFlag == 1) {
					OrderManagerActivity.selectFlag = 1;
				} else if (previousFlag == 0) {
					OrderManagerActivity.selectFlag = 0;
				}
				// CLEAR_TOP brings back an existing MainTabActivity instead of stacking a new one.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("memberId", memberId);
				it.putExtra("currentTab", 3);
				// 传联系人的值
				it.putExtra("contactVo", contactVo);
				startActivity(it);
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Reads the city list from app-private storage; a missing or empty file is filled from the
	 * bundled asset.
	 */
	private String readFiles() {
		try {
			FileInputStream fis = openFileInput(FILENAME);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			mailCityStr = baos.toString();
			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
			// 本地文件为空时从assets读取并写回本地
			if (null == mailCityStr || "".equals(mailCityStr)
					|| mailCityStr.equals(null)) {
				InputStream assetStream = null;
				try {
					assetStream = getAssets().open(FILENAME);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// If the asset cannot be opened the stream is null, readCity1 returns null, and
				// writeFiles catches the failure it then meets.
				mailCityStr = readCity1(assetStream);
				writeFiles(mailCityStr);
				LogUtil.i("test", ">>>>read location file end!");
			}
		return mailCityStr;
	}

	/**
	 * Decodes the stream as GBK and joins the lines with no separator, so "ab" and "cd" give
	 * "abcd". An empty stream or any read error returns null.
	 */
	private static String readCity1(InputStream is) {
		String temp = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"GBK"));
			temp = br.readLine();
			String line = null;
			while ((line = br.readLine()) != null) {
				temp += line;
			}
		} catch (Exception e) {
			temp = null;
		}
		return temp;
	}

	/**
	 * Serves as both the bundled asset name and the app-private cache file name.
	 */
	public static final String FILENAME = "mailCityList.txt";

	/**
	 * MODE_PRIVATE replaces any existing cache file, and the bytes use the platform default
	 * charset.
	 */
	private void writeFiles(String mailCityStr) {
		try {
			FileOutputStream fos = openFileOutput(FILENAME, MODE_PRIVATE);
			fos.write(mailCityStr.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击支付按钮向后台发送请求
	 */
	private void sendToServer() {
		OrderToPayRequestMessage request1 = new OrderToPayRequestMessage();
		request1.setOrderId(orderId);
		request1.setOrderCode(orderCode_front);
		request1.setSource(Constants.ISOURCE);
		request1.setFlightOrgin(flightOrgin);
		// 如果登陆的用户不为空的话传给后台
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
			request1.setMemberId(SharePreferencesUtil.getLoginUserMemberId(this));
		}
		orderToPayResponseMessage = new OrderToPayResponseMessage();
		try {
			String resultStr = request1.excute();
			if (!"".equals(resultStr)) {
				// 解析json
				orderToPayResponseMessage.parseResponse(resultStr);
				errMsg = orderToPayResponseMessage.getMessage();
				bookingModel = orderToPayResponseMessage.getBookingModel();
				if (errMsg != null && !"".equals(errMsg)) {
					handler.sendEmptyMessage(0);
				} else {
					// With no error and no booking model the generic network error is shown,
					// which also closes the progress dialog.
					if (bookingModel != null && !"".equals(bookingModel)) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			} else {
				handler.sendEmptyMessage(6);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(6);
		}
	}

}
