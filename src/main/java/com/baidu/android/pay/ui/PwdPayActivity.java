/*
 * Shows a password-confirmation payment screen that pays either from the wallet balance or from a
 * bound card, chosen once in initData and kept in useBalance. initData picks the mode and the
 * first complete card. initView and setAttribute fill in the amount, goods name and card row. The
 * card area toggles between one selected-card row (showSelectedCard) and an expanded list
 * (setBindingCards), tracked by bindingListShown. The static helpers take the activity explicitly
 * and read its package-private fields, and startPay sends the six-digit password through
 * PayRequester or, for cards needing an SMS code, through PasswordCheckRequester first.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.request.PasswordCheckRequester;
import com.baidu.android.pay.request.PayRequester;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.util.DisplayUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;
import com.baidu.android.pay.view.ConfirmDialog;
import com.baidu.android.pay.view.SixNumberPwdView;

import java.math.BigDecimal;

@SuppressLint("InlinedApi")
public class PwdPayActivity extends BasePayActivity {

	/**
	 * Keeps only the last four characters behind a fixed mask: "6222021234567890" gives
	 * "****7890", a three-character "123" is kept whole as "****123", and null or empty gives "".
	 */
	private static String maskAccountNo(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		int len = str.length();
		if (len > 3)
			str = str.substring(len - 4);
		str = "****" + str;
		return str;
	}

	/**
	 * The package-private views and state below are read and changed by the static helpers further
	 * down rather than only inside instance methods.
	 */
	View errorArea;
	View forgetPwd;
	Button btnPay;
	private Button btnClose;
	TextView errorTip;
	SixNumberPwdView pwdInputBox;
	private LinearLayout tipListLayout;
	private TextView goodsName, payAmount, payAmountTip,
			balanceAmountTip;
	private LinearLayout payAmountLayout;
	private RelativeLayout bankBgLayout;

	// 当前选中卡的序号
	int cardIndex = 0;

	/**
	 * Only bondCards and cardIndex are read when picking a card in the shown code; currentCard is
	 * not assigned here.
	 */
	BondCard currentCard;
	BondCard[] bondCards;
	PayRequester payRequester;

	/**
	 * Set true by setBindingCards and false by showSelectedCard; onBackPressed uses it to collapse
	 * the list instead of offering to abandon.
	 */
	boolean bindingListShown = false;// 是否正在显示卡列表

	/**
	 * Fixed in initData; when true, bondCards stays null and every card-related path is skipped.
	 */
	boolean useBalance = false;//是否为余额支付

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Without pay info the screen cannot be set up, so false is returned before any state is
		// chosen.
		if(mPayinfo==null){
			return false;
		}
		isOneKeyPay = true;
		// Balance is used only when balance pay is enabled and covers the whole price; a partial
		// balance still leaves useBalance false.
		if(mEnabledBalancePay && PayDataManager.getInstance().isBalanceEnough(mPrice)){
			useBalance = true;
		}
		if(!useBalance){
			// Transfers and balance top-ups draw from the transfer card list; all other orders use
			// the bound cards.
			if(isZhuanZhang()||isBalanceCharge()){
				bondCards = PayDataManager.getInstance().getTransferCards();
			}else{
				bondCards = PayDataManager.getInstance().getBondCards();
			}
			
			// 选中第一张信息完整的卡
			for (BondCard card : bondCards)
				if (!card.isComplete())
					cardIndex++;
				else
					break;
		}
		payRequester = new PayRequester(this);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void initView(String title) {
		// The title argument is ignored; the layout name and title resource are fixed.
		super.initView("ebpay_one_key_pay");
		setTitleText("ebpay_input_mobile_pwd");
		payAmountLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "pay_amount_layout"));
		goodsName = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "goods_name"));
		balanceAmountTip = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "pay_balance_amount_tip"));
		bankBgLayout = (RelativeLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "bank_bg_layout"));
		// This branch is the partial-balance case: balance pay is enabled but the balance does not
		// cover the price, so a combined tip replaces the goods name and amount row.
		if(!useBalance && mEnabledBalancePay){
			balanceAmountTip.setVisibility(View.VISIBLE);
			String goodsNameStr="";
			if(isHuaFeiCharge()){
				goodsNameStr="话费充值";
			}else{
				// Names longer than six characters are cut to five plus "...", so "ABCDEFGH"
				// becomes "ABCDE..."; a name of exactly six characters is kept whole.
				boolean needFormatted = PayDataManager.getInstance().getOrderInfo().goods_name!=null && PayDataManager.getInstance().getOrderInfo().goods_name.length()>6;
				goodsNameStr=needFormatted?PayDataManager.getInstance().getOrderInfo().goods_name.substring(0,5)+"...":PayDataManager.getInstance().getOrderInfo().goods_name;
			}
			String contentText = String.format(ResourceHelper.getString(this, "ebpay_wallet_banlance_tip"), 
					goodsNameStr,priceToBigDecimal(mPrice).toString(),
					priceToBigDecimal(PayDataManager.getInstance().getBalance()).toString(),
					priceToBigDecimal(getGroupPrice()));
			SpannableStringBuilder style=new SpannableStringBuilder(contentText);      
			// Enlarges to 18 dip the text from just after the four-character marker 还需支付 to the
			// end, so the trailing figure stands out.
			style.setSpan(new AbsoluteSizeSpan(18, true), contentText.lastIndexOf("还需支付")+4,contentText.length(),18);        
			balanceAmountTip.setText(style);
			
			goodsName.setVisibility(View.GONE);
			payAmountLayout.setVisibility(View.GONE);
		}else{
			balanceAmountTip.setVisibility(View.GONE);
			goodsName.setVisibility(View.VISIBLE);
		}
		payAmount = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "pay_amount"));
		tipListLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "tip_list_layout"));
		payAmountTip = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "pay_amount_tip"));
		pwdInputBox = (SixNumberPwdView) findViewById(ResourceHelper.getIdentifier(this, "id", "pwdInputBox"));

		forgetPwd = findViewById(ResourceHelper.getIdentifier(this, "id", "forget_pwd"));
		errorTip = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "error_tip"));
		btnPay = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "btn_pay"));
		// The pay button starts disabled; nothing in this class enables it.
		btnPay.setEnabled(false);
		btnClose = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "btn_close"));
		errorArea = findViewById(ResourceHelper.getIdentifier(this, "id", "error_area"));
		errorArea.setVisibility(View.GONE);
		// setAttribute needs payAmount, goodsName and tipListLayout, so it must run after all the
		// lookups above.
		setAttribute();
		updateSubmitButton();
	}
	
	@Override
	public void initEvent(){
		super.initEvent();
		// With balance payment, or no complete card selected, the card area stays unclickable.
		bankBgLayout.setOnClickListener(new ChangeCardListener(this));
		if(useBalance || cardIndex >= bondCards.length)
			bankBgLayout.setClickable(false);
		forgetPwd.setOnClickListener(new ForgetPwdListener(this));
		btnPay.setOnClickListener(new PayClickListener(this));
		btnClose.setOnClickListener(new CloseClickListener(this));
		pwdInputBox.addSixNumberPwdChangedListener(new PwdChangedListener(this));
	}

	@Override
	protected void onPrepareDialog(int id,Dialog dialog){
		// Each case configures a ConfirmDialog with buttons whose handlers receive this activity;
		// ids not listed here are handled by the base activity.
		switch(id){
			case 15:
				ConfirmDialog d = (ConfirmDialog) dialog;
				d.setMessage(ResourceHelper.getString(this, "ebpay_tip_complete"));
				d.setCanceledOnTouchOutside(false);
				d.setNegativeButton(ResourceHelper.getIdentifier(this, "string", "ebpay_cancel"),new FillInfoCancelListener(this));
				d.setPositiveButton(ResourceHelper.getIdentifier(this, "string","ebpay_fill_info"), new FillInfoListener(this));
				break;
			case 17:
				ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
				confirmDialog.setMessage(mDialogMsg);
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.setNegativeButton(ResourceHelper.getIdentifier(this, "string", "ebpay_cancel"),new KefuCancelListener(this));
				confirmDialog.setPositiveButton(ResourceHelper.getString(this, "ebpay_call_kefu"), new CallKefuListener(this));
				break;
			case 18:
				ConfirmDialog abandonConfirmDialog = (ConfirmDialog) dialog;
				abandonConfirmDialog.setCanceledOnTouchOutside(false);
				// Balance top-up flows get their own abandon message and confirm label; every
				// other flow uses the generic abandon texts.
				if(null != mPayinfo && "pay_from_balance_charge".equals(mPayinfo.getPayFrom())){
					abandonConfirmDialog.setMessage(ResourceHelper
							.getString(this, "ebpay_confirm_abandon_balance_charge"));
				}else{
					abandonConfirmDialog.setMessage(ResourceHelper
							.getString(this, "ebpay_confirm_abandon_pay"));
				}
				abandonConfirmDialog.setNegativeButton(
						ResourceHelper.getIdentifier(this, "string",
								"ebpay_cancel"), new AbandonCancelListener(this));
				int stringId = ResourceHelper.getIdentifier(this, "string",
						"ebpay_abandon_pay");
				if(null != mPayinfo && "pay_from_balance_charge".equals(mPayinfo.getPayFrom()))
					stringId = ResourceHelper.getIdentifier(this, "string", "ebpay_abandon_balance_charge");
				abandonConfirmDialog.setPositiveButton(
						stringId, new AbandonConfirmListener(this));
				break;
			default:
				super.onPrepareDialog(id, dialog);
				break;
		}
	}
	
	/**
	 * An empty message falls back to the resource named "ebpya_password_wrong"; errors go to a
	 * toast here, not to errorTip.
	 */
	protected void passError(String mess) {
		if (TextUtils.isEmpty(mess))
			mess = getString(ResourceHelper.getIdentifier(this, "string", "ebpya_password_wrong"));
		showToast(mess);
	}

	/**
	 * Resolves the amount shown: "0" unless mPrice parses, then the parsed price. With balance pay
	 * enabled and a sufficient balance the amount tip is shown and the card list hidden. With
	 * balance pay enabled and an insufficient balance the value from getGroupPrice is shown
	 * instead, again "0" if it is empty.
	 */
	public void setAttribute() {
		payAmountTip.setVisibility(View.GONE);
		String price = "0";
		BigDecimal value = null;
		if (!TextUtils.isEmpty(mPrice) && (value = priceToBigDecimal(mPrice)) != null) {
			price = value.toString();
		}
		if(mEnabledBalancePay){
			if(PayDataManager.getInstance().isBalanceEnough(mPrice)){
				payAmountTip.setVisibility(View.VISIBLE);
				tipListLayout.setVisibility(View.GONE);
			}else{
				price = getGroupPrice();
				if ((value = priceToBigDecimal(price)) != null) {
					price = value.toString();
				}
				if(TextUtils.isEmpty(price))price = "0";
			}
		}
		payAmount.setText(price + "元");
		if(isZhuanZhang()){
			goodsName.setText("转账");
		}else if(isHuaFeiCharge()){
			goodsName.setText("话费充值");
		}else if("pay_from_balance_charge".equals(mPayinfo.getPayFrom())){
			if (PayDataManager.getInstance().getOrderInfo() != null
					&& PayDataManager.getInstance().getOrderInfo().goods_name!=null) {
				goodsName.setText(PayDataManager.getInstance().getOrderInfo().goods_name);
			} else
				goodsName.setText(mGoodsName);
		}else
			goodsName.setText(mGoodsName);
		// Draws the collapsed card row only in card mode with at least one card; showSelectedCard
		// also skips when no complete card was found.
		if(!useBalance){
			if (null != bondCards && bondCards.length > 0) {
				showSelectedCard();
			}
		}
	}

	private String describeCard(BondCard card) {
		// card_type 1 is labelled credit; any other value is labelled debit.
		if (card.card_type == 1)
			return card.bank_name + " "
					+ getString(ResourceHelper.getIdentifier(this, "string", "ebpay_pay_mode_credit"));
		return card.bank_name + " "
				+ getString(ResourceHelper.getIdentifier(this, "string", "ebpay_pay_mode_debit"));
	}

	/**
	 * Rebuilds the list with the card at index exclude on top (blue text, up arrow), then every
	 * other card in array order, each followed by a 2-pixel divider, and ends with a "new card"
	 * row. For three cards and exclude 1 the rows are card 1, divider, card 0, divider, card 2,
	 * divider, new card. Each card row is tagged with its array index for the click listeners.
	 */
	public void setBindingCards(int exclude) {
		if(tipListLayout == null)return;
		bindingListShown = true;
		tipListLayout.removeAllViews();
		tipListLayout.setBackgroundDrawable(ResourceHelper.getDrawable(this, "ebpay_pwdpay_banklist_bg"));
		tipListLayout.setPadding(2, 2, 2, 2);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this, 40));
		LinearLayout layout0 = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceHelper.getIdentifier(this, "layout", "ebpay_one_key_tip_layout"), null);
		layout0.setBackgroundDrawable(ResourceHelper.getDrawable(this, "ebpay_pwdpay_up_selector"));
		layout0.setPadding(DisplayUtil.dip2px(this, 18), 0, DisplayUtil.dip2px(this, 18), 0);
		TextView contentTV = (TextView) layout0.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_content"));
		final BondCard card = this.bondCards[exclude];
		((TextView) layout0.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_type"))).setText(this
				.describeCard(card));
		((TextView) layout0.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_type")))
				.setTextColor(ResourceHelper.getColor(this, "ebpay_text_blue2"));
		contentTV.setText(maskAccountNo(card.account_no));
		contentTV.setTextColor(ResourceHelper.getColor(this, "ebpay_text_blue2"));
		Drawable arrow = ResourceHelper.getDrawable(this, "bd_wallet_arrow_up");
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		contentTV.setCompoundDrawables(null, null, arrow, null);
		contentTV.setGravity(Gravity.LEFT);
		layout0.setTag(exclude);
		layout0.setOnClickListener(new BindingCardClickListener(this));
		layout0.setLayoutParams(params);
		this.tipListLayout.addView(layout0);

		View lineView0 = new View(this);
		lineView0.setBackgroundColor(ResourceHelper.getColor(this, "ebpay_gray_divider_line_color"));
		LinearLayout.LayoutParams lineParams0 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		lineView0.setLayoutParams(lineParams0);
		this.tipListLayout.addView(lineView0);

		// The loop runs one past the last card on purpose: index == bondCards.length adds the
		// new-card row and returns.
		for (int index = 0; index <= bondCards.length; index++) {
			if (index == exclude)
				continue;
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40));
			if (index == bondCards.length) {
				TextView newTV = new TextView(this);
				newTV.setTextColor(ResourceHelper.getColor(this, "ebpay_text_blue2"));
				newTV.setTextSize(15);
				newTV.setBackgroundDrawable(ResourceHelper.getDrawable(this, "ebpay_pwdpay_down_selector"));
				newTV.setText(ResourceHelper.getString(this, "ebpay_use_new_bankcard"));
				newTV.setGravity(Gravity.CENTER);
				newTV.setLayoutParams(params2);
				newTV.setOnClickListener(new NewCardClickListener(this));
				this.tipListLayout.addView(newTV);
				return;
			} else {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
						ResourceHelper.getIdentifier(this, "layout", "ebpay_one_key_tip_layout"), null);
				layout.setBackgroundDrawable(ResourceHelper.getDrawable(this, "ebpay_pwdpay_middle_selector"));
				layout.setPadding(DisplayUtil.dip2px(this, 18), 0, DisplayUtil.dip2px(this, 18), 0);
				TextView tv = (TextView) layout.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_content"));
				BondCard c = this.bondCards[index];

				((TextView) layout.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_type")))
						.setText(this.describeCard(c));
				((TextView) layout.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_type")))
						.setTextColor(ResourceHelper.getColor(this, "ebpay_black"));
				tv.setText(maskAccountNo(c.account_no));
				tv.setTextColor(ResourceHelper.getColor(this, "ebpay_black"));
				layout.setTag(index);
				layout.setOnClickListener(new MiddleCardClickListener(this));
				layout.setLayoutParams(params2);
				this.tipListLayout.addView(layout);
				View lineView = new View(this);
				lineView.setBackgroundColor(ResourceHelper.getColor(this, "ebpay_gray_divider_line_color"));
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 2);
				lineView.setLayoutParams(lineParams);
				this.tipListLayout.addView(lineView);
			}
		}
	}

	/**
	 * Collapses the area to a single row for cardIndex with a down arrow, clearing the list
	 * background that setBindingCards set.
	 */
	final void showSelectedCard() {
		if(tipListLayout == null || cardIndex >= bondCards.length)return;
		bindingListShown = false;
		tipListLayout.removeAllViews();
		// A color of 0 is fully transparent, which removes the background used by the expanded
		// list.
		tipListLayout.setBackgroundColor(0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this, 40));
		LinearLayout layout0 = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceHelper.getIdentifier(this, "layout", "ebpay_one_key_tip_layout"), null);
		layout0.setPadding(DisplayUtil.dip2px(this, 18), 0, DisplayUtil.dip2px(this, 18), 0);
		TextView contentTV = (TextView) layout0.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_content"));
		// With no complete card cardIndex is past the end and no card row is drawn.
		BondCard card = this.bondCards[cardIndex];
		((TextView) layout0.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_type"))).setText(this
				.describeCard(card));
		((TextView) layout0.findViewById(ResourceHelper.getIdentifier(this, "id", "tip_type")))
				.setTextColor(ResourceHelper.getColor(this, "ebpay_text_blue2"));
		contentTV.setText(maskAccountNo(card.account_no));
		contentTV.setTextColor(ResourceHelper.getColor(this, "ebpay_text_blue2"));
		Drawable arrow = ResourceHelper.getDrawable(this, "bd_wallet_arrow_down");
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		contentTV.setCompoundDrawables(null, null, arrow, null);
		contentTV.setGravity(Gravity.LEFT);
		layout0.setLayoutParams(params);
		layout0.setBackgroundDrawable(null);
		layout0.setOnClickListener(new SelectedCardClickListener(this));
		tipListLayout.addView(layout0);
	}

	final void updateSubmitButton() {
		btnPay.setText(ResourceHelper.getString(this, "ebpay_submit_pay"));
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an open card list; only from the collapsed state does it show
		// dialog 18, the abandon confirmation set up in onPrepareDialog.
		if (bindingListShown) {
			showSelectedCard();
		} else {
			GlobalUtil.safeShowDialog(this, 18,"");
		}
	}

	private void startBindFirstActivity(Bundle bundle) {
		startActivityWithExtras(bundle, BindFirstActivity.class);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The selected-card row is rebuilt on every resume, which also collapses a list left open
		// before the activity was paused.
		if(!useBalance){
			showSelectedCard();
		}
		PayStatisticsUtil.onResume(this, "PwdPayAct");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The same "PwdPayAct" key is used as in onResume so the statistics calls pair up.
		PayStatisticsUtil.onPause(this, "PwdPayAct");
	}

	// 有内容时显示错误提示，否则隐藏
	static void showErrorTip(PwdPayActivity activity, String message) {
		if (activity.errorTip != null) {
			activity.errorTip.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
			activity.errorTip.setText(message);
		}
	}

	// 用选中的卡或余额发起支付；需要短信验证码的卡先校验密码
	static void startPay(PwdPayActivity activity) {
		// Ignores a quick repeated tap so one click does not send two payments.
		if (activity.isFastDoubleClick())
			return;
		if (!activity.useBalance) {
			// With no usable selected card the screen closes instead of paying.
			if (activity.bondCards == null || activity.cardIndex >= activity.bondCards.length
					|| activity.bondCards[activity.cardIndex] == null) {
				activity.finish();
				return;
			}
			// For cards needing an SMS code the password is combined with a fresh seed, the seed
			// is encrypted, and only a password check is sent; no payment request is made on this
			// path, and what follows is left to PasswordCheckCallback.
			if (activity.bondCards[activity.cardIndex].pay_need_sms_code()) {
				String seed = PasswordUtil.getSeed();
				String handledPwd = PasswordUtil.handlePwd(activity.pwdInputBox.getPwd(), seed);
				String encryptedSeed = SafePay.getInstance().encrypt(seed);
				String pw = SafePay.getInstance().getpw();
				GlobalUtil.safeShowDialog(activity, 1, ResourceHelper.getString(activity, "ebpay_safe_handle"));
				new PasswordCheckRequester(activity).checkPassword(handledPwd, pw, encryptedSeed,
						new PasswordCheckCallback(activity));
				return;
			}
			// Statistics run only when mSpNo is set: a click event, then the overall timer ends
			// and the pay-request timer starts.
			if (activity.mSpNo != null) {
				PayStatisticsUtil.onEvent(activity, StatServiceEvent.ONE_KEY_CLICK_PAY, activity.mSpNo);
			}
			GlobalUtil.safeShowDialog(activity, 1, ResourceHelper.getString(activity, "ebpay_paying"));
			if (activity.mSpNo != null) {
				PayStatisticsUtil.onEventEnd(activity, StatServiceEvent.TIME_ALL_PAY, activity.mSpNo);
				PayStatisticsUtil.onEventStart(activity, StatServiceEvent.TIME_PAY, activity.mSpNo);
			}
			// The requester is created again if it is missing, since initData may not have set it.
			if (activity.payRequester == null)
				activity.payRequester = new PayRequester(activity);
			DirectPayPay pay;
			DirectPayPostInfo postInfo;
			// A card payment is requested only when pay info carries an easypay post_info; the
			// card's account, type, mobile, name and bank code are sent with the raw six-digit
			// password.
			if ((pay = PayDataManager.getInstance().getPayInfo()) != null && pay.easypay != null
					&& (postInfo = pay.easypay.post_info) != null) {
				BondCard card = activity.bondCards[activity.cardIndex];
				activity.payRequester.payByCard(card.account_no, String.valueOf(card.card_type), card.mobile,
						card.true_name, activity.pwdInputBox.getPwd(), "", "", card.account_bank_code,
						postInfo, new PayCallback(activity));
			}
		} else {
			if (activity.payRequester == null)
				activity.payRequester = new PayRequester(activity);
			DirectPayPay pay = PayDataManager.getInstance().getPayInfo();
			DirectPayPostInfo postInfo;
			// Balance sufficiency is checked again at pay time, and pay.balance must carry a
			// post_info; if any check fails, no request is sent.
			if (activity.mEnabledBalancePay && PayDataManager.getInstance().isBalanceEnough(activity.mPrice)
					&& pay != null && pay.balance != null && (postInfo = pay.balance.post_info) != null) {
				activity.payRequester.payByBalance(activity.pwdInputBox.getPwd(), postInfo,
						new PayCallback(activity));
			}
		}
	}

	static void startBindFirst(PwdPayActivity activity, Bundle bundle) {
		activity.startBindFirstActivity(bundle);
	}

	// 使用新卡支付
	static void startBindNewCard(PwdPayActivity activity) {
		// Reuses the current intent's extras when present, or a fresh bundle, and marks
		// bind_base_from 0 before opening BindFirstActivity.
		Bundle extras = activity.getIntent().getExtras();
		if (extras == null)
			extras = new Bundle();
		extras.putInt("bind_base_from", 0);
		activity.startBindFirstActivity(extras);
	}
	
}
