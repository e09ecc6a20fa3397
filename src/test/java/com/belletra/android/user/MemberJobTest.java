/*
 * Robolectric tests drive the member screens end to end. Each test builds an activity from an
 * Intent, fills its fields by id and clicks its buttons. It then checks the toast, dialog or next
 * started Intent, and what changed in the backend's member records and in SharePreferencesUtil.
 * Backend replies arrive later, so those results are polled with AppTestSupport.waitFor, while
 * form checks that run before any request are asserted straight away. The helpers chain: open
 * checks where an Intent goes and builds that screen, next waits for the following Intent, and
 * member seeds a record that myAccount then logs in as.
 */
package com.belletra.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.backend.MemberEndpoints;
import com.belletra.android.common.Constants;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.utils.SharePreferencesUtil;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member account: login, register, forgotten password, profile, password change, wish card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class MemberJobTest {

    /**
     * Application context: tests build their own Intents with it and read and write the login
     * preferences through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startTheBackend() throws Exception {
        // Runs before each test so the screens have a backend to call; tests call backend() again
        // later to reach its members map.
        AppTestSupport.backend();
    }

    /**
     * Replaces a field's text by view id; the cast also covers EditText, which extends TextView.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Throws NullPointerException if the id is not in the activity's layout, since findViewById
     * then gives null.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to start its next one and returns that intent. */
    static Intent next(Activity a) throws Exception {
        // A one-slot array lets the lambda keep what it found, because a lambda may only capture
        // effectively final locals. getNextStartedActivity removes the Intent it returns, so the
        // polled value has to be kept, not fetched again.
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view is shown, with a width above 0, and none of that width is off the screen. */
    static boolean shownWhole(Activity a, int id) {
        View v = a.findViewById(id);
        Rect onScreen = new Rect();
        // getGlobalVisibleRect is false when the view is clipped away entirely. A partly clipped
        // view gives a narrower rect: a 300-pixel view with 40 pixels past the edge yields 260,
        // which fails the width check.
        return v.isShown() && v.getWidth() > 0 && v.getGlobalVisibleRect(onScreen) && onScreen.width() == v.getWidth();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the Intent targets another class, so a wrong route shows up as an
        // assertion. setup() then takes the activity through its lifecycle until it is visible.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text in the same
        // test satisfies this at once.
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens Login1 from the home screen's login label and logs in; returns the screen it routes to. */
    static Intent logInFromHome(String account, String password) throws Exception {
        // The home screen is launched for a city; with nobody logged in, its toAboutUsButton
        // starts Login1, which the open call asserts.
        HomeActivity home = AppTestSupport.launchIn("北京");
        home.findViewById(R.id.toAboutUsButton).performClick();
        Login1 login = open(Login1.class, shadowOf(home).getNextStartedActivity());
        type(login, R.id.login1_edit_account, account);
        type(login, R.id.login1_edit_password, password);
        login.findViewById(R.id.login1Button).performClick();
        // Returns the Intent that Login1 starts once the backend accepts the login.
        return next(login);
    }

    @Test
    public void aMemberLogsInFromTheHomeScreenAndOut() throws Exception {
        // A successful login stores the member id in preferences and routes back to HomeActivity,
        // whose label then offers logout.
        Intent after = logInFromHome("zhangsan", "123456");

        assertEquals(HomeActivity.class.getName(), after.getComponent().getClassName());
        assertEquals("100001", SharePreferencesUtil.getLoginUserMemberId(app));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, after).setup().get();
        assertEquals("注销", text(home, R.id.login_logout_textv));
        // While logged in, the same button shows a confirmation dialog instead of opening Login1;
        // its positive button logs out.
        home.findViewById(R.id.toAboutUsButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, so the label and the stored id are
        // updated before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录注册", text(home, R.id.login_logout_textv));
        assertEquals("", SharePreferencesUtil.getLoginUserMemberId(app));
    }

    @Test
    public void theOptionsMenuLoginGoesOnToMyAccount() throws Exception {
        // With activity_flag 1, a successful login goes on to MyAccountActivity instead of
        // HomeActivity.
        Login1 login = open(Login1.class, new Intent(app, Login1.class).putExtra("activity_flag", 1));
        type(login, R.id.login1_edit_account, "13800138000");
        type(login, R.id.login1_edit_password, "123456");
        login.findViewById(R.id.login1Button).performClick();

        assertEquals(MyAccountActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void aLoginNotRememberedLeavesNoPasswordStored() throws Exception {
        logInFromHome("zhangsan", "123456");
        // No remember-password choice is made on the way in, so the password preference is left
        // empty after the login.
        assertEquals("", SharePreferencesUtil.getLoginPassword(app));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Login1 login = open(Login1.class, new Intent(app, Login1.class));
        type(login, R.id.login1_edit_account, "zhangsan");
        type(login, R.id.login1_edit_password, "654321");
        login.findViewById(R.id.login1Button).performClick();

        // The refusal comes in the backend's reply, so its toast is awaited; no Intent may be
        // started afterwards.
        waitForToast("抱歉，您的密码不正确！");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWantsAccountAndPassword() throws Exception {
        Login1 login = open(Login1.class, new Intent(app, Login1.class));
        // Both checks run before any request, so each toast is asserted straight after its click.
        // The account is checked first: an empty form reports the account, and the password toast
        // appears only once an account is typed.
        login.findViewById(R.id.login1Button).performClick();
        assertEquals("抱歉，账号不能为空，请重试", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login1_edit_account, "zhangsan");
        login.findViewById(R.id.login1Button).performClick();
        assertEquals("抱歉，密码不能为空，请重试", ShadowToast.getTextOfLatestToast());
    }

    /** A member of the stand-in, made for one test. */
    static JSONObject member(String memberId, String account, String mobile, String pwd) throws Exception {
        // memberCode is derived from the id: memberId 200001 gives PN200001. The email is built
        // from the account.
        JSONObject m = new JSONObject();
        m.put("memberId", memberId);
        m.put("memberCode", "PN" + memberId);
        m.put("account", account);
        m.put("mobile", mobile);
        m.put("email", account + "@example.com");
        m.put("pwd", pwd);
        m.put("name", "王/五");
        m.put("sex", "M");
        m.put("idType", "ID");
        m.put("idNo", "11010519491231002X");
        m.put("addr", "北京市朝阳区1号");
        // The record is stored under its memberId, replacing any record with that id, and the same
        // object is returned. Tests read it afterwards to see what the screens changed: pwd, addr,
        // balance, or the smsCode recorded when a code is sent.
        AppTestSupport.backend().members.put(memberId, m);
        return m;
    }

    /** The member is logged in as Login1 leaves it; returns the account screen the menu opens. */
    MyAccountActivity myAccount(JSONObject m) throws Exception {
        // Writes the three preferences a successful Login1 leaves behind, so the account screen
        // loads as this member without going through the login form.
        SharePreferencesUtil.saveLoginUserMemberId(app, (String) m.get("memberId"));
        SharePreferencesUtil.saveLoginUserName(app, (String) m.get("account"));
        SharePreferencesUtil.saveLoginPassword(app, (String) m.get("pwd"));
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The profile fills in only after the backend replies; a non-empty real name shows the
        // reply has been applied.
        AppTestSupport.waitFor(() -> text(account, R.id.real_name).length() > 0);
        return account;
    }

    @Test
    public void aNewMemberRegistersAndLogsIn() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("北京");
        home.findViewById(R.id.toAboutUsButton).performClick();
        Login1 login = open(Login1.class, shadowOf(home).getNextStartedActivity());
        // Login1's register button leads to Register, the full form with name, ID and contact
        // fields.
        login.findViewById(R.id.register1Button).performClick();
        Register register = open(Register.class, shadowOf(login).getNextStartedActivity());
        type(register, R.id.register_edit_account, "lisi2026");
        type(register, R.id.register_edit_password, "abc12345");
        type(register, R.id.register_edit_repassword, "abc12345");
        type(register, R.id.register_edit_realname, "李/四");
        type(register, R.id.register_edit_ID, "11010519491231002X");
        type(register, R.id.register_edit_mobile, "13911112222");
        type(register, R.id.register_edit_email, "lisi@example.com");
        register.findViewById(R.id.registerButton).performClick();

        // ProgressDialog extends AlertDialog, so the progress dialog shown during the request
        // would pass a plain instanceof check. Excluding it waits for the result dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so that Register has started Login1 before its next Intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        login = open(Login1.class, shadowOf(register).getNextStartedActivity());
        type(login, R.id.login1_edit_account, "lisi2026");
        type(login, R.id.login1_edit_password, "abc12345");
        login.findViewById(R.id.login1Button).performClick();

        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        // The record is looked up by the id the login stored, which proves the registered member
        // is the one now logged in.
        JSONObject m = AppTestSupport.backend().members.get(SharePreferencesUtil.getLoginUserMemberId(app));
        assertEquals("李/四", m.get("name"));
        assertEquals("13911112222", m.get("mobile"));
    }

    @Test
    public void registerChecksTheForm() throws Exception {
        Register register = open(Register.class, new Intent(app, Register.class));
        // The ID-type control must fit on screen, unclipped, as soon as the form opens.
        assertTrue(shownWhole(register, R.id.adult_card_type));
        type(register, R.id.register_edit_account, "zhaoliu");
        type(register, R.id.register_edit_password, "abc12345");
        // Checks run in order and stop at the first failure. Mismatched passwords are reported
        // before the name; once they match, a name without a slash is refused. Both toasts come
        // before any request.
        type(register, R.id.register_edit_repassword, "abc12346");
        register.findViewById(R.id.registerButton).performClick();
        assertEquals("两次密码不一样,重新输入", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_edit_repassword, "abc12345");
        type(register, R.id.register_edit_realname, "zhao liu");
        register.findViewById(R.id.registerButton).performClick();
        assertEquals("姓名格式不正确,姓名必须以/隔开,汉字如：张/君宝或者拼音如：li/qiang", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTakenAccountIsRefused() throws Exception {
        Register register = open(Register.class, new Intent(app, Register.class));
        // The account already exists in the backend, so every local check passes and the refusal
        // arrives in the reply.
        type(register, R.id.register_edit_account, "zhangsan");
        type(register, R.id.register_edit_password, "abc12345");
        type(register, R.id.register_edit_repassword, "abc12345");
        type(register, R.id.register_edit_realname, "张/三");
        type(register, R.id.register_edit_ID, "11010519491231002X");
        type(register, R.id.register_edit_mobile, "13922223333");
        type(register, R.id.register_edit_email, "zs2@example.com");
        register.findViewById(R.id.registerButton).performClick();

        waitForToast("该用户名、手机号或邮箱已被注册");
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() throws Exception {
        // When the code is requested, the backend records it as smsCode on this same member
        // object, and the test types it back in.
        JSONObject m = member("200001", "forgetful", "13700000001", "oldpass1");
        FindPwdActivity find = open(FindPwdActivity.class, new Intent(app, FindPwdActivity.class));
        type(find, R.id.account_editText, "13700000001");
        find.findViewById(R.id.find_pwd_btn).performClick();
        android.app.Dialog dialog = codeDialog();
        ((TextView) dialog.findViewById(R.id.yzm_input_edit_text)).setText((String) m.get("smsCode"));
        dialog.findViewById(R.id.submit_yzm).performClick();

        // The reset screen is reached only after the code is accepted, and it carries the number
        // in its phone extra.
        Intent reset = next(find);
        assertEquals("13700000001", reset.getStringExtra("phone"));
        ResetPwdActivity resetPwd = open(ResetPwdActivity.class, reset);
        type(resetPwd, R.id.new_psw, "newpass1");
        type(resetPwd, R.id.confrim_psw, "newpass1");
        resetPwd.findViewById(R.id.reset_pwd_btn).performClick();
        waitForToast("密码修改成功");

        // The new password now routes home, while the old one gets the wrong-password toast.
        assertEquals(HomeActivity.class.getName(), logInFromHome("forgetful", "newpass1").getComponent().getClassName());
        Login1 login = open(Login1.class, new Intent(app, Login1.class));
        type(login, R.id.login1_edit_account, "forgetful");
        type(login, R.id.login1_edit_password, "oldpass1");
        login.findViewById(R.id.login1Button).performClick();
        waitForToast("抱歉，您的密码不正确！");
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        member("200002", "careless", "13700000002", "oldpass2");
        FindPwdActivity find = open(FindPwdActivity.class, new Intent(app, FindPwdActivity.class));
        type(find, R.id.account_editText, "13700000002");
        find.findViewById(R.id.find_pwd_btn).performClick();
        // The entry typed next ends in a letter, so it cannot equal the code that was sent.
        android.app.Dialog dialog = codeDialog();
        ((TextView) dialog.findViewById(R.id.yzm_input_edit_text)).setText("000000x");
        dialog.findViewById(R.id.submit_yzm).performClick();

        waitForToast("验证码不正确");
    }

    @Test
    public void findPasswordWantsAMobileOrEmail() throws Exception {
        FindPwdActivity find = open(FindPwdActivity.class, new Intent(app, FindPwdActivity.class));
        // An empty account, and then one that is neither a mobile number nor an email address, are
        // refused locally in that order, before any code is requested.
        find.findViewById(R.id.find_pwd_btn).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(find, R.id.account_editText, "nobody");
        find.findViewById(R.id.find_pwd_btn).performClick();
        assertEquals("账号格式有误,请输入手机号或者邮箱", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileIsEditedAndShown() throws Exception {
        JSONObject m = member("200003", "editor", "13700000003", "editpw1");
        MyAccountActivity account = myAccount(m);
        assertEquals("王/五", text(account, R.id.real_name));
        assertEquals("北京市朝阳区1号", text(account, R.id.address));
        // The name must fit on screen unclipped, not merely be visible.
        assertTrue(shownWhole(account, R.id.real_name));

        // The right-hand title button opens the editor on the account screen, and saves on the
        // editor screen.
        account.findViewById(R.id.right).performClick();
        EditAccountActivity edit = open(EditAccountActivity.class, shadowOf(account).getNextStartedActivity());
        assertTrue(shownWhole(edit, R.id.address));
        type(edit, R.id.address, "成都市双流区机场路8号");
        type(edit, R.id.company, "西部物流");
        edit.findViewById(R.id.right).performClick();
        waitForToast("账户修改成功");

        // The save reached the backend record itself. A freshly opened account screen then loads
        // the new address and company from it.
        assertEquals("成都市双流区机场路8号", m.get("addr"));
        account = myAccount(m);
        assertEquals("成都市双流区机场路8号", text(account, R.id.address));
        assertEquals("西部物流", text(account, R.id.company));
    }

    @Test
    public void theAccountOpenedOfflineShowsItsDataOnceTheNetworkIsBack() throws Exception {
        member("200009", "offline", "13700000009", "offpw9");
        SharePreferencesUtil.saveLoginUserMemberId(app, "200009");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The screen is created while there is no active network. The network comes back before
        // start and resume, and the test expects the profile to appear after that.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MyAccountActivity> opened = Robolectric.buildActivity(MyAccountActivity.class).create();
        shadowOf(cm).setActiveNetworkInfo(network);
        MyAccountActivity account = opened.start().resume().visible().get();

        AppTestSupport.waitFor(() -> text(account, R.id.real_name).length() > 0);
        assertEquals("王/五", text(account, R.id.real_name));
    }

    @Test
    public void editChecksTheMobile() throws Exception {
        MyAccountActivity account = myAccount(member("200004", "editor2", "13700000004", "editpw2"));
        account.findViewById(R.id.right).performClick();
        EditAccountActivity edit = open(EditAccountActivity.class, shadowOf(account).getNextStartedActivity());
        // A five-digit mobile is refused locally, so the toast is asserted at once.
        type(edit, R.id.mobile, "12345");
        edit.findViewById(R.id.right).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePasswordIsChanged() throws Exception {
        JSONObject m = member("200005", "changer", "13700000005", "oldpw55");
        MyAccountActivity account = myAccount(m);
        account.findViewById(R.id.modifi_psw).performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class, shadowOf(account).getNextStartedActivity());
        type(change, R.id.original_psw, "oldpw55");
        type(change, R.id.new_psw, "newpw55");
        type(change, R.id.confrim_psw, "newpw56");
        // The mismatch between the new and repeated passwords is caught locally; the original
        // password is checked only in the backend's reply, as the next test shows.
        change.findViewById(R.id.change_pwd_btn).performClick();
        assertEquals("新密码与重复新密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.confrim_psw, "newpw55");
        change.findViewById(R.id.change_pwd_btn).performClick();
        waitForToast("密码修改成功");

        // The new password has been written to the backend's member record.
        assertEquals("newpw55", m.get("pwd"));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        MyAccountActivity account = myAccount(member("200006", "changer2", "13700000006", "oldpw66"));
        account.findViewById(R.id.modifi_psw).performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class, shadowOf(account).getNextStartedActivity());
        type(change, R.id.original_psw, "oldpw67");
        type(change, R.id.new_psw, "newpw66");
        type(change, R.id.confrim_psw, "newpw66");
        change.findViewById(R.id.change_pwd_btn).performClick();
        // Every local check passes, so the refusal of the old password comes from the backend's
        // reply.
        waitForToast("原密码不正确");
    }

    @Test
    public void aWishCardRechargesTheBalanceOnce() throws Exception {
        JSONObject m = member("200007", "wisher", "13700000007", "wishpw7");
        MyAccountActivity account = myAccount(m);
        account.findViewById(R.id.wishcard_recharge).performClick();
        WishCardActivity wish = open(WishCardActivity.class, shadowOf(account).getNextStartedActivity());
        // An empty card number is refused locally, before any request.
        wish.findViewById(R.id.rechargeButton).performClick();
        assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
        type(wish, R.id.wishCardNo, "WC20002");
        type(wish, R.id.wishCardPass, "929292");
        wish.findViewById(R.id.rechargeButton).performClick();
        waitForToast("充值成功，充值500元，账户余额500元");
        // The balance is stored as a Long, so the expected value must be 500L; a boxed int 500
        // would not be equal.
        assertEquals(500L, m.get("balance"));

        // A fresh screen given the same card is refused, so each card recharges only once.
        wish = open(WishCardActivity.class, new Intent(app, WishCardActivity.class));
        type(wish, R.id.wishCardNo, "WC20002");
        type(wish, R.id.wishCardPass, "929292");
        wish.findViewById(R.id.rechargeButton).performClick();
        waitForToast("该心愿卡已被使用");
    }

    /** Fills the phone register form with the number and asks for a code; returns the code dialog. */
    private android.app.Dialog phoneRegisterCodeDialog(String phone) throws Exception {
        // Register2 is the phone-number form; once its local checks pass, it asks the backend for
        // a code and shows the code dialog.
        Register2 register = open(Register2.class, new Intent(app, Register2.class));
        type(register, R.id.phone_edit_account, phone);
        type(register, R.id.phone_edit_password, "phone123");
        type(register, R.id.phone_edit_repassword, "phone123");
        register.findViewById(R.id.registerButton).performClick();
        return codeDialog();
    }

    /** The SMS code dialog, once a screen has asked for the code. */
    private static android.app.Dialog codeDialog() throws Exception {
        // Another dialog, such as a progress dialog, may be the latest first, so this waits until
        // the latest one holds the code input.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yzm_input_edit_text) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePhoneRegisterVariantRegistersWithTheTextedCode() throws Exception {
        android.app.Dialog dialog = phoneRegisterCodeDialog("13955556666");
        ((TextView) dialog.findViewById(R.id.yzm_input_edit_text)).setText(MemberEndpoints.textedCode("13955556666"));
        // The code typed in comes from MemberEndpoints.textedCode, the code sent to that number.
        dialog.findViewById(R.id.submit_yzm).performClick();
        // Waits until the latest dialog is neither a progress dialog nor the code dialog.
        AppTestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog() != dialog);

        JSONObject m = MemberEndpoints.find(AppTestSupport.backend(), "13955556666");
        assertEquals("phone123", m.get("pwd"));
    }

    @Test
    public void thePhoneRegisterVariantRefusesAWrongCode() throws Exception {
        android.app.Dialog dialog = phoneRegisterCodeDialog("13955557777");
        ((TextView) dialog.findViewById(R.id.yzm_input_edit_text)).setText("000000");
        dialog.findViewById(R.id.submit_yzm).performClick();

        waitForToast("验证码不正确");
        // A refused code leaves no member with that phone number.
        assertEquals(null, MemberEndpoints.find(AppTestSupport.backend(), "13955557777"));
    }

    @Test
    public void thePhoneRegisterVariantReadsTheFormAgainAfterTheCodeDialogIsClosed() throws Exception {
        android.app.Dialog dialog = phoneRegisterCodeDialog("13955558888");
        // The dialog's context wraps the activity, so its base context gives back the Register2
        // that showed it.
        final Register2 register = (Register2) ((android.content.ContextWrapper) dialog.getContext()).getBaseContext();
        // Waits for register.seconds to fall below 60 before reading the code sent to the first
        // number.
        AppTestSupport.waitFor(() -> register.seconds < 60);
        String code = MemberEndpoints.textedCode("13955558888");
        dialog.findViewById(R.id.exit_yzm).performClick();
        // After closing the dialog and changing the number, the next submit uses the form as it is
        // now, so the code sent for the first number is refused.
        type(register, R.id.phone_edit_account, "13955558889");
        register.findViewById(R.id.registerButton).performClick();
        ((TextView) dialog.findViewById(R.id.yzm_input_edit_text)).setText(code);
        dialog.findViewById(R.id.submit_yzm).performClick();
        waitForToast("验证码不正确");

        dialog.findViewById(R.id.exit_yzm).performClick();
        // With the first number back and a new password typed, the same dialog is submitted while
        // its field still holds the earlier code. The member is created with the password now in
        // the form.
        type(register, R.id.phone_edit_account, "13955558888");
        type(register, R.id.phone_edit_password, "edited123");
        type(register, R.id.phone_edit_repassword, "edited123");
        register.findViewById(R.id.registerButton).performClick();
        dialog.findViewById(R.id.submit_yzm).performClick();
        AppTestSupport.waitFor(() -> MemberEndpoints.find(AppTestSupport.backend(), "13955558888") != null);
        assertEquals("edited123", MemberEndpoints.find(AppTestSupport.backend(), "13955558888").get("pwd"));
    }

    @Test
    public void theUserNameRegisterTextsTheCodeToThisPhonesNumber() throws Exception {
        // Constants.moblie is a static shared by every test, so it is cleared here. The test
        // expects the code to go to the line-one number set on the shadow TelephonyManager, and
        // the new member's mobile to hold it.
        Constants.moblie = "";
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13955559999");
        Register3 register = open(Register3.class, new Intent(app, Register3.class));
        // Switches Register3 to its user-name form before its fields are filled.
        register.findViewById(R.id.register_by_username_btn).performClick();
        type(register, R.id.username_edit_account, "flyer99");
        type(register, R.id.username_edit_password, "name1234");
        type(register, R.id.username_edit_repassword, "name1234");
        register.findViewById(R.id.registerButton).performClick();
        android.app.Dialog dialog = codeDialog();
        ((TextView) dialog.findViewById(R.id.yzm_input_edit_text)).setText(MemberEndpoints.textedCode("13955559999"));
        dialog.findViewById(R.id.submit_yzm).performClick();
        AppTestSupport.waitFor(() -> MemberEndpoints.find(AppTestSupport.backend(), "flyer99") != null);
        assertEquals("13955559999", MemberEndpoints.find(AppTestSupport.backend(), "flyer99").get("mobile"));
    }

    @Test
    public void theSimpleProfileEditorSavesContactAndAddress() throws Exception {
        JSONObject m = member("200008", "simple", "13700000008", "simplepw");
        SharePreferencesUtil.saveLoginUserMemberId(app, "200008");
        // EditAccountActivity2 receives the profile it edits as the accountInfo extra, built here
        // by hand with the member's id.
        com.belletra.android.model.AccountInfo info = new com.belletra.android.model.AccountInfo();
        info.setMemberid("200008");
        info.setName("王/五");
        info.setMobile("13700000008");
        info.setMobileBinding("1");
        info.setAddr("北京市朝阳区1号");
        EditAccountActivity2 edit = open(EditAccountActivity2.class,
                new Intent(app, EditAccountActivity2.class).putExtra("accountInfo", info));
        type(edit, R.id.addr, "昆明市官渡区机场大道2号");
        edit.findViewById(R.id.right).performClick();

        // Saving replaces addr on the backend's member record, which the test reads back.
        waitForToast("账户信息修改成功");
        assertEquals("昆明市官渡区机场大道2号", m.get("addr"));
    }
}
