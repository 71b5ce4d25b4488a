/*
 * Screen for adding a credit card. It shows the masked real name, takes a card number, lets the
 * user switch a monthly repayment reminder on and pick its day, then submits everything through
 * WalletApi. The confirm button is enabled only while the number, without spaces, has at least
 * eight characters. The reminder toggle keeps isOpenRemind and remindflag in step. The picker
 * dialog writes the chosen day into remindDateTv, and the confirm click reads it back from there.
 * On success the screen opens CreditPaymentActivity with the new card's details and finishes.
 */
package com.draleno.transfarwallet.ui.credit;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.lazy.framework.utils.AddSpaceTextWatcher;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.entity.TFWCreditCardResponesmodel;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;

public class AddCreditActivity extends BaseActivity implements View.OnClickListener{

	private Dialog mDialog;
	private LoopView loopView;
	private AddSpaceTextWatcher cardNOTextWatcher;
	private Button remindBtn, confirmBtn;
	private RelativeLayout remindDateLayout;
	private ImageView clearBtn;
	private EditText cardnoEdit;
	private TextView nameTv, remindDateTv;
	private ArrayList<String> dateList;
	private boolean isOpenRemind = false;
	/**
	 * Holds "否" while the reminder is off and "是" while it is on, and is sent to the server
	 * unchanged as the reminder flag.
	 */
	private String remindflag = "否", bankCardNum;
	/**
	 * Reminder day taken from the label, or empty when the reminder is off.
	 */
	private String mReminddate;

	@Override
	protected int getLayoutId() {
		return  R.layout.activity_addcredit;
	}

	@Override
	public void initView() {
		setTitle(getString(R.string.add_credit));
		nameTv = (TextView) findViewById(R.id.tv_realname);
		cardnoEdit = (EditText) findViewById(R.id.edit_cardno);
		remindBtn = (Button) findViewById(R.id.btn_payment);
		confirmBtn = (Button) findViewById(R.id.btn_finish);
		clearBtn = (ImageView) findViewById(R.id.btn_clear);
		remindDateTv = (TextView) findViewById(R.id.tv_remind_date);
		remindDateLayout = (RelativeLayout) findViewById(R.id.layout_remind_date);
		nameTv.setText(BalanceMasker.maskName(UserPrefs.getRealName()));
		// Inserts spaces into the field as the user types; its getTextWithoutSpace value is what
		// both the length check and the submit use.
		cardNOTextWatcher = new AddSpaceTextWatcher(cardnoEdit, 23);
		cardnoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: "6222 0201" has 8 characters without spaces, so confirm is enabled;
				// with 7 or fewer, confirm is disabled and the clear button is hidden.
				if(!TextUtils.isEmpty(cardNOTextWatcher.getTextWithoutSpace()) && cardNOTextWatcher.getTextWithoutSpace().length() >= 8){
					confirmBtn.setEnabled(true);
					clearBtn.setVisibility(View.VISIBLE);
				}else {
					confirmBtn.setEnabled(false);
					clearBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
		cardnoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button shows only while the field has focus and contains text.
				if(hasFocus && !TextUtils.isEmpty(cardNOTextWatcher.getTextWithoutSpace())){
					clearBtn.setVisibility(View.VISIBLE);
				}else {
					clearBtn.setVisibility(View.INVISIBLE);
				}
			}
		});

		ininRemindDate();
		remindBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		remindDateLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each tap flips the reminder state: the button image, the visibility of the day row
			// and remindflag all change together, so remindflag always matches what is on screen.
			case R.id.btn_payment:
				if(isOpenRemind){
					isOpenRemind = false;
					remindBtn.setBackgroundResource(R.mipmap.setting_close_btn);
					remindDateLayout.setVisibility(View.GONE);
					remindflag = "否";
				}else {
					isOpenRemind = true;
					remindBtn.setBackgroundResource(R.mipmap.setting_open_btn);
					remindDateLayout.setVisibility(View.VISIBLE);
					remindflag = "是";
				}

				break;
			case R.id.btn_finish:
				// The day is taken from the label through extractNumber only when the reminder is
				// on; otherwise an empty day is sent.
				bankCardNum = cardNOTextWatcher.getTextWithoutSpace();
				if(remindflag.equals("是")){
					mReminddate = BalanceMasker.extractNumber(remindDateTv.getText().toString());
				}else {
					mReminddate = "";
				}
				addCreditCard(bankCardNum, remindflag, UserPrefs.getRealName(), mReminddate);
				break;
			case R.id.layout_remind_date:
				showWheelDialog();
				break;
			case  R.id.btn_clear:
				// Clearing the text fires the watcher, which disables confirm and hides this
				// button again; focus is requested so typing can resume at once.
				cardnoEdit.setText("");
				cardnoEdit.requestFocus();
				break;
			default:
				break;
		}

	}

	/**
	 * 初始化还款日
	 */
	private  void ininRemindDate(){
		if(dateList == null){
		 dateList = new ArrayList<>();
		}
		// Builds 28 labels, for days 1 to 28, so list index i holds day i+1.
		for(int i= 1; i<=28; i++){
			dateList.add("每月"+i+"日");
		}
	}

	private void showWheelDialog(){
		// The dialog and its wheel are built on the first call only and reused afterwards, so the
		// wheel keeps its last selection between openings.
		if(mDialog == null){
			mDialog = new Dialog(this, R.style.AlertDialogStyle);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.setContentView(R.layout.dialog_pickdate);
			loopView = (LoopView) mDialog.findViewById(R.id.loopView);
			loopView.setTextSize(16);
			loopView.setCenterTextColor(getResources().getColor(R.color.black_main));
			loopView.setItemsVisibleCount(9);
			loopView.setItems(dateList);
			if(!TextUtils.isEmpty(mReminddate)){
				loopView.setInitPosition(Integer.valueOf(mReminddate)-1);
			}
			loopView.setInitPosition(5);
			mDialog.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.cancel();
				}
			});
			mDialog.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selected wheel index maps directly into dateList, so the label gets the
					// same text the wheel showed.
					String date = dateList.get(loopView.getSelectedItem());
					remindDateTv.setText(date);
					mDialog.cancel();
				}
			});
		}
		mDialog.show();
	}

	/***
	 * 添加信用卡
	 * @param cardNO
	 * @param Reminddateflag
	 * @param realName
	 * @param Reminddate
	 */
	private void addCreditCard(String cardNO, final String Reminddateflag, String realName, final String Reminddate){
		// The flag and day are final so that the callback can use them to refresh the label after
		// the request returns.
		WalletApi.getInstance().addCreditCard(this, cardNO, Reminddateflag, realName, Reminddate, new SimpleCallback() {
			@Override
			public void onSuccess(int code, BaseResponseModel responseModel) {
				TFWCreditCardResponesmodel.CreditCardInfo creditCardInfo = ((TFWCreditCardResponesmodel)responseModel).getData();
				if(Reminddateflag.equals("否")){
					remindDateTv.setText("每月6号");
				}else {
					remindDateTv.setText("每月"+Reminddate+"号");
				}
				// If the response has no card data, the screen stays open and only the label is
				// updated.
				if(creditCardInfo != null){
					Intent intent = new Intent(AddCreditActivity.this, CreditPaymentActivity.class);
					intent.putExtra("bankname",creditCardInfo.getBankname());
					intent.putExtra("bankcardnumber",creditCardInfo.getBankcardnumber());
					intent.putExtra("uuid",creditCardInfo.getUuid());
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFail(int errorCode, String message, String rspCode, BaseResponseModel responseModel) {
				ToastUtil.show(rspCode);
				mReminddate = "";
			}
		});



	}
}
