/*
 * Shows an account-editing screen filled from the UserInfo passed in the "accountInfo" intent
 * extra, and lets the user change it and save it to the server. Gender and ID type are picked from
 * dialogs; other fields are typed. Tapping the right-hand "保存" view runs checkForm, which stores
 * trimmed or fallback values in the String fields. modifyToServer then runs on a worker thread: it
 * copies those values into userInfo through updateUserInfo, sends them as a parameter map, and
 * posts a result code to EditAccountHandler. The handler runs on the UI thread, closes the
 * progress dialog and reports the outcome, so checkForm must always run before modifyToServer.
 */
package com.belletra.android.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.UserInfo;
import com.belletra.android.protocol.EditAccountRequestMessage;
import com.belletra.android.protocol.EditAccountResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.RegularUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

/**
 * The activity itself handles clicks on the save view; the gender and ID-type views get their own
 * anonymous listeners in findViews.
 */
public class EditAccountActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shown just before the worker thread starts and dismissed by EditAccountHandler for every
	 * result code it receives.
	 */
	private ProgressDialog proDialog;
	private EditText real_name;
	private TextView gender;
	private EditText birthDate;
	private EditText idNo;

	private EditText qq;
	private EditText company;
	private EditText address;
	private EditText postcode;
	private EditText email;
	private EditText phoneNo;
	private EditText mobile;
	private EditText msn;

	private TextView adult_card_type;
	private TextView right;

	/**
	 * The account being edited. updateUserInfo overwrites its fields with the edited values, and
	 * after a successful save it is handed to MyApp.
	 */
	UserInfo userInfo;
	/**
	 * Staging values written by checkForm and copied into userInfo by updateUserInfo, which keeps
	 * validation separate from the object being sent.
	 */
	private String Real_name;
	private String BirthDate;
	private String IdNo;
	private String Adult_card_type;
	private String Gender;

	private String Qq;
	private String Company;
	private String Address;
	private String Postcode;
	private String Email;
	private String PhoneNo;
	private String Mobile;
	private String Msn;
	/**
	 * Written on the worker thread from the server response and read by the handler's case 2 to
	 * show the failure text.
	 */
	String modifyMsg;

	/**
	 * Assigned only in saveUserInfo; findViews uses a local variable of the same name instead.
	 */
	MyApp myApp;

	/**
	 * These labels must match the strings tested in getCodeByCertName, otherwise the chosen type
	 * maps to "". For example, picking index 1 gives "护照", which maps to "PASSPORT".
	 */
	final String[] adultArr = new String[] { "身份证", "护照", "军官证", "其他" };
	/**
	 * These labels must match getCodeFromGender: "男" becomes "M" and "女" becomes "F".
	 */
	final String[] genderArr = new String[] { "男", "女" };

	Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window feature
		// request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.west_account_edit_view);
		findViews();
	}

	private void findViews() {

		((TextView) this.findViewById(R.id.navi)).setText("修改账户");

		((TextView) this.findViewById(R.id.right)).setText("保存");
		((TextView) this.findViewById(R.id.right)).setOnClickListener(this);

		real_name = (EditText) findViewById(R.id.real_name);
		gender = (TextView) findViewById(R.id.gender);
		birthDate = (EditText) findViewById(R.id.birthDate);
		idNo = (EditText) findViewById(R.id.idNo);

		company = (EditText) findViewById(R.id.company);
		address = (EditText) findViewById(R.id.address);
		postcode = (EditText) findViewById(R.id.postcode);
		email = (EditText) findViewById(R.id.email);
		phoneNo = (EditText) findViewById(R.id.phoneNo);
		mobile = (EditText) findViewById(R.id.mobile);
		msn = (EditText) findViewById(R.id.msn);
		qq = (EditText) findViewById(R.id.qq);

		adult_card_type = (TextView) findViewById(R.id.adult_card_type);
		userInfo = (UserInfo) getIntent().getSerializableExtra("accountInfo");
		MyApp myApp = (MyApp) this.getApplication();
		UserInfo user = myApp.getUserInfo();
		// The request always sends "pwd", so the password is taken from the app-level user because
		// the intent copy may not carry it.
		if (user != null && userInfo != null)
			userInfo.setPassword(user.getPassword());
		if (userInfo != null) {
			real_name.setText(userInfo.getName());
			// The stored code "F" or "M" is shown as its label; any other code leaves the field
			// blank.
			gender.setText(getGenderFromCode(userInfo.getGender()));
			birthDate.setText(userInfo.getBirthDate());
			idNo.setText(userInfo.getIdNo());

			company.setText(userInfo.getCompany());
			address.setText(userInfo.getAddress());
			postcode.setText(userInfo.getPostcode());
			email.setText(userInfo.getEmail());
			phoneNo.setText(userInfo.getPhoneNo());
			mobile.setText(userInfo.getMobile());
			msn.setText(userInfo.getMSN());
			qq.setText(userInfo.getQQ());
			// The stored ID-type code is turned back into one of the adultArr labels, so the
			// picker and the later reverse mapping stay consistent.
			adult_card_type.setText(getCertNameByCode(userInfo.getIdType()));
		}
		// 绑定事件
		gender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(EditAccountActivity.this)
						.setTitle("性别")
						.setItems(genderArr,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 点击某一项之后关闭对话框
										dialog.dismiss();
										// which is the index of the tapped item, so it indexes
										// genderArr directly.
										gender.setText(genderArr[which]);
									}
								}).show();
			}

		});
		adult_card_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(EditAccountActivity.this)
						.setTitle("证件类型")
						.setItems(adultArr,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 点击某一项之后关闭对话框
										dialog.dismiss();
										adult_card_type.setText(adultArr[which]);
									}
								}).show();
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			// checkForm returns "" only when every check passes. Any other string is an error key,
			// and a toast has already been shown for it.
			if ("".equals(checkForm())) {

				// 开始向服务器提交账户修改
				if (CheckNetWorkUtil.checkNetWork(EditAccountActivity.this)) {
					// The arguments are an empty title, an indeterminate spinner, and a dialog the
					// user can cancel.
					proDialog = ProgressDialog.show(EditAccountActivity.this,
							"", Constants.LOADTIP, true, true);
					// The network call runs off the UI thread; its outcome comes back only through
					// EditAccountHandler messages.
					new Thread(new Runnable() {
						@Override
						public void run() {
							modifyToServer();
						}
					}).start();

				}

			}
			break;
		}
	}

	/*
	 * 修改到服务器
	 */
	private void modifyToServer() {

		EditAccountRequestMessage requestMessage = new EditAccountRequestMessage();
		EditAccountResponseMessage responseMessage = new EditAccountResponseMessage();
		// This pulls in the values checkForm just staged. Without this call, the request would
		// send whatever userInfo held before the edit.
		updateUserInfo();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Only non-blank values are added, so blank fields are left out of the request rather than
		// sent as empty strings.
		if (!StringUtils.isBlank(SharePreferencesUtil
				.getLoginUserMemberId(EditAccountActivity.this)))
			hashMap.put("memberId", SharePreferencesUtil
					.getLoginUserMemberId(EditAccountActivity.this));
		if (!StringUtils.isBlank(userInfo.getName()))
			hashMap.put("name", userInfo.getName());
		if (!StringUtils.isBlank(userInfo.getBirthDate()))
			hashMap.put("birthday", userInfo.getBirthDate());
		if (!StringUtils.isBlank(userInfo.getGender())) {
			hashMap.put("sex", userInfo.getGender());

		}
		if (!StringUtils.isBlank(userInfo.getMobile())) {
			hashMap.put("mobile", userInfo.getMobile());
		}
		if (!StringUtils.isBlank(userInfo.getPhoneNo())) {
			// The phone number is sent under two keys, here and again as "phoneNo" below.
			hashMap.put("userInfo_phoneNo", userInfo.getPhoneNo());
		}
		// Unlike the other fields, the password is put without a blank check.
		hashMap.put("pwd", userInfo.getPassword());
		if (!StringUtils.isBlank(userInfo.getIdType()))
			hashMap.put("userInfo_idType", userInfo.getIdType());
		if (!StringUtils.isBlank(userInfo.getIdNo()))
			hashMap.put("userInfo_idNo", userInfo.getIdNo());
		if (!StringUtils.isBlank(userInfo.getEmail())) {

			hashMap.put("userInfo_email", userInfo.getEmail());
		}
		if (!StringUtils.isBlank(userInfo.getQQ())) {
			hashMap.put("userinfo_qq", userInfo.getQQ());
		}
		if (!StringUtils.isBlank(userInfo.getMSN())) {
			hashMap.put("userInfo_msn", userInfo.getMSN());
		}
		if (!StringUtils.isBlank(userInfo.getPhoneNo())) {
			hashMap.put("phoneNo", userInfo.getPhoneNo());
		}
		// Area, country, province, city and the security fields are not editable here; they are
		// passed through unchanged from the incoming userInfo.
		if (!StringUtils.isBlank(userInfo.getArea())) {
			hashMap.put("userInfo_area", userInfo.getArea());
		}
		if (!StringUtils.isBlank(userInfo.getCountry())) {
			hashMap.put("userInfo_country", userInfo.getCountry());
		}
		if (!StringUtils.isBlank(userInfo.getProvince())) {
			hashMap.put("userInfo_province", userInfo.getProvince());
		}
		if (!StringUtils.isBlank(userInfo.getCity())) {
			hashMap.put("userInfo_city", userInfo.getCity());
		}
		if (!StringUtils.isBlank(userInfo.getAddress())) {
			hashMap.put("userInfo_address", userInfo.getAddress());
		}
		if (!StringUtils.isBlank(userInfo.getPostcode())) {
			hashMap.put("userInfo_postcode", userInfo.getPostcode());
		}
		if (!StringUtils.isBlank(userInfo.getCompany())) {
			hashMap.put("userInfo_company", userInfo.getCompany());
		}
		// The email-acceptance flag is always sent as "true" whatever the user entered.
		hashMap.put("userInfo_acceptEmail", "true");
		if (!StringUtils.isBlank(userInfo.getSecurityQuestion())) {
			hashMap.put("userInfo_securityQuestion",
					userInfo.getSecurityQuestion());
		}
		if (!StringUtils.isBlank(userInfo.getSecurityAnswer())) {
			hashMap.put("userInfo_securityAnswer",
					userInfo.getSecurityAnswer());
		}
		hashMap.put("source", Constants.ISOURCE);
		hashMap.put("serviceCode", Constants.SERVICE_CODE);
		hashMap.put("hwId", Constants.HWID);
		hashMap.put("isLogined", Constants.IS_LOGIN);
		if (!StringUtils.isBlank(SharePreferencesUtil
				.getLoginUserName(EditAccountActivity.this)))
			hashMap.put("userName", SharePreferencesUtil
					.getLoginUserName(EditAccountActivity.this));
		try {

			// If the request or parsing throws, the catch below posts code 3.
			String jsonStr = requestMessage.excute(hashMap);
			LogUtil.i("Resister", jsonStr);
			// When the response is empty or null, no handler message is posted.
			if (!"".equals(jsonStr) && null != jsonStr) {
				responseMessage.parseResponse(jsonStr);
				modifyMsg = responseMessage.getMessage();
				// A non-blank message from the server counts as a failure reason; a blank one
				// means the update succeeded.
				if (!StringUtils.isBlank(modifyMsg)) {

					EditAccountHandler.sendEmptyMessage(2);
				} else {

					// The app-level user is updated before code 1 is posted, so the screen
					// finishes only after the new details are stored.
					saveUserInfo();
					EditAccountHandler.sendEmptyMessage(1);
				}

			}
		} catch (Exception e) {
			LogUtil.e("EditAccountActivity", "生成账号json失败");
			EditAccountHandler.sendEmptyMessage(3);

		}
	}

	/**
	 * This handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread. Codes: 1 is success, 2 is a server message, 3 is an
	 * exception.
	 */
	Handler EditAccountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first for every code, so no outcome leaves the spinner showing.
			if (null != proDialog && proDialog.isShowing())
				proDialog.dismiss();
			switch (msg.what) {
			// 修改成功
			case 1:
				Toast.makeText(EditAccountActivity.this, "账户修改成功",
						Toast.LENGTH_SHORT).show();
				// After a successful save, the screen closes and returns to whatever launched it.
				finish();
				break;

			// 修改失败
			case 2:
				toast = Toast.makeText(EditAccountActivity.this, modifyMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 3:
				// 网络错误
				toast = Toast.makeText(EditAccountActivity.this,
						"抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
		}
	};

	/*
	 * 根据证件类型名称获取英文代码
	 */
	private String getCodeByCertName(String certName) {
		// Trims the label and maps it to a server code. For example, " 护照 " gives "PASSPORT". A
		// label that matches nothing gives "", which modifyToServer then leaves out as blank.
		String cert = "";
		if ("身份证".equals(certName.trim())) {
			cert = "ID";
		} else if ("护照".equals(certName.trim())) {
			cert = "PASSPORT";
		} else if ("军官证".equals(certName.trim())) {
			cert = "OFFICERID";
		} else if ("其他".equals(certName)) {
			cert = "OTHER";
		}
		return cert;
	}

	/**
	 * The reverse of getCodeByCertName: it trims the code and returns the display label, or "" for
	 * an unknown code.
	 */
	private String getCertNameByCode(String Code) {
		String cert = "";
		if ("ID".equals(Code.trim())) {
			cert = "身份证";
		} else if ("PASSPORT".equals(Code.trim())) {
			cert = "护照";
		} else if ("OFFICERID".equals(Code.trim())) {
			cert = "军官证";
		} else if ("OTHER".equals(Code.trim())) {
			cert = "其他";
		}
		return cert;
	}

	/**
	 * Maps the trimmed label to "F" or "M". An empty gender view gives "", so no "sex" key is
	 * sent.
	 */
	private String getCodeFromGender(String gender) {
		String code = "";
		if (gender.trim().equals("女")) {
			code = "F";
		} else if (gender.trim().equals("男")) {
			code = "M";
		}
		return code;

	}

	/**
	 * Compares the code without trimming, so " F" maps to "" rather than "女".
	 */
	private String getGenderFromCode(String code) {
		String gender = "";
		if (code.equals("F")) {
			gender = "女";
		} else if (code.equals("M")) {
			gender = "男";
		}
		return gender;

	}

	/**
	 * Each field is trimmed, and an empty field falls back to the value already in userInfo.
	 * Clearing a field therefore keeps its old value instead of erasing it. Checks run in this
	 * order: name, ID number, email, mobile. The first failure shows a toast and returns its key;
	 * later fields are not read.
	 */
	private String checkForm() {
		// 姓名
		Real_name = real_name.getText().toString().trim();
		// The fallback name is validated too, so an invalid stored name blocks saving even if the
		// user never touched the field.
		if ("".equals(Real_name) || null == Real_name) {
			Real_name = userInfo.getName();
		}
		if (!ValidateUtil.valiName(Real_name)) {
			toast = Toast.makeText(EditAccountActivity.this,
					"姓名格式不正确,必须为汉字或者拼音名以/隔开如：li/qiang", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return "Real_nameInvalid";
		}
		// 性别
		Gender = getCodeFromGender(gender.getText().toString());
		// 生日
		BirthDate = birthDate.getText().toString().trim();
		if ("".equals(BirthDate) || null == BirthDate) {
			BirthDate = userInfo.getBirthDate();
		}
		// 证件号
		IdNo = idNo.getText().toString().trim();
		if ("".equals(IdNo) || null == IdNo) {
			IdNo = userInfo.getIdNo();
		}
		// 证件类型
		Adult_card_type = getCodeByCertName(adult_card_type.getText()
				.toString());
		// The ID number is checked only when the type is "身份证"; other ID types accept any number.
		if ("ID".equals(Adult_card_type)) {
			if (!ValidateUtil.Verify(IdNo)) {
				toast = Toast.makeText(EditAccountActivity.this,
						"抱歉，身份证格式不正确，请重试", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "IdNoInvalid";
			}
		}
		// 单位
		Company = company.getText().toString().trim();
		if ("".equals(Company) || null == Company) {
			Company = userInfo.getCompany();
		}
		// 地址
		Address = address.getText().toString().trim();
		if ("".equals(Address) || null == Address) {
			Address = userInfo.getAddress();
		}
		// 邮政编码
		Postcode = postcode.getText().toString().trim();
		if ("".equals(Postcode) || null == Postcode) {
			Postcode = userInfo.getPostcode();

		}
		// 邮箱
		Email = email.getText().toString().trim();
		if ("".equals(Email) || null == Email) {
			Email = userInfo.getEmail();
		}
		// The email is validated only when one is present after the fallback, so having no email
		// at all is allowed.
		if (!StringUtils.isBlank(Email)) {
			if (!RegularUtils.isEmail(Email)) {
				toast = Toast.makeText(EditAccountActivity.this, "邮箱格式不正确",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "EmailPatternError";
			}
		}
		// 电话号码
		PhoneNo = phoneNo.getText().toString().trim();
		if ("".equals(PhoneNo) || null == PhoneNo) {
			PhoneNo = userInfo.getPhoneNo();
		}
		// 移动电话
		Mobile = mobile.getText().toString().trim();
		if ("".equals(Mobile) || null == Mobile) {
			Mobile = userInfo.getMobile();
		}
		// As with email, the mobile pattern is checked only when a value exists after the
		// fallback.
		if (!StringUtils.isBlank(Mobile)) {
			if (!RegularUtils.isMobile(Mobile)) {
				toast = Toast.makeText(EditAccountActivity.this, "手机号格式不正确",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "MobilePatternError";
			}
		}
		// MSN
		Msn = msn.getText().toString().trim();
		if ("".equals(Msn) || null == Msn) {
			Msn = userInfo.getMSN();
		}
		// QQ
		Qq = qq.getText().toString().trim();
		if ("".equals(Qq) || null == Qq) {
			Qq = userInfo.getQQ();
		}
		// An empty string tells onClick that every field passed.
		return "";
	}

	/**
	 * Copies the staged values into userInfo; it depends on checkForm having filled them first.
	 */
	private void updateUserInfo() {

		userInfo.setName(Real_name);
		userInfo.setGender(Gender);
		userInfo.setBirthDate(BirthDate);
		userInfo.setIdNo(IdNo);
		userInfo.setCompany(Company);
		userInfo.setAddress(Address);
		userInfo.setPostcode(Postcode);
		userInfo.setEmail(Email);
		userInfo.setPhoneNo(PhoneNo);
		userInfo.setMobile(Mobile);
		userInfo.setMSN(Msn);
		userInfo.setQQ(Qq);
		// The ID type is stored as a code such as "ID", not as the label shown on screen.
		userInfo.setIdType(Adult_card_type);
	}

	/**
	 * userInfoTemp is reassigned to userInfo itself, so MyApp ends up holding the same object this
	 * activity edited, not a separate copy.
	 */
	private void saveUserInfo() {

		myApp = (MyApp) getApplication();
		UserInfo userInfoTemp = new UserInfo();
		userInfoTemp = userInfo;
		myApp.setUserInfo(userInfoTemp);
	}
}
