package com.belletra.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.utils.SharePreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member account: login, register, forgotten password, profile, password change, wish card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class MemberJobTest {

    private final Context app = RuntimeEnvironment.getApplication();

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to start its next one and returns that intent. */
    static Intent next(Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitForToast(String text) throws Exception {
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens Login1 from the home screen's login label and logs in; returns the screen it routes to. */
    static Intent logInFromHome(String account, String password) throws Exception {
        HomeActivity home = AppTestSupport.launchIn("北京");
        home.findViewById(R.id.toAboutUsButton).performClick();
        Login1 login = open(Login1.class, shadowOf(home).getNextStartedActivity());
        type(login, R.id.login1_edit_account, account);
        type(login, R.id.login1_edit_password, password);
        login.findViewById(R.id.login1Button).performClick();
        return next(login);
    }

    @Test
    public void aMemberLogsInFromTheHomeScreenAndOut() throws Exception {
        Intent after = logInFromHome("zhangsan", "123456");

        assertEquals(HomeActivity.class.getName(), after.getComponent().getClassName());
        assertEquals("100001", SharePreferencesUtil.getLoginUserMemberId(app));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, after).setup().get();
        assertEquals("注销", text(home, R.id.login_logout_textv));
        home.findViewById(R.id.toAboutUsButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录注册", text(home, R.id.login_logout_textv));
        assertEquals("", SharePreferencesUtil.getLoginUserMemberId(app));
    }

    @Test
    public void theOptionsMenuLoginGoesOnToMyAccount() throws Exception {
        Login1 login = open(Login1.class, new Intent(app, Login1.class).putExtra("activity_flag", 1));
        type(login, R.id.login1_edit_account, "13800138000");
        type(login, R.id.login1_edit_password, "123456");
        login.findViewById(R.id.login1Button).performClick();

        assertEquals(MyAccountActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Login1 login = open(Login1.class, new Intent(app, Login1.class));
        type(login, R.id.login1_edit_account, "zhangsan");
        type(login, R.id.login1_edit_password, "654321");
        login.findViewById(R.id.login1Button).performClick();

        waitForToast("抱歉，您的密码不正确！");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWantsAccountAndPassword() throws Exception {
        Login1 login = open(Login1.class, new Intent(app, Login1.class));
        login.findViewById(R.id.login1Button).performClick();
        assertEquals("抱歉，账号不能为空，请重试", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login1_edit_account, "zhangsan");
        login.findViewById(R.id.login1Button).performClick();
        assertEquals("抱歉，密码不能为空，请重试", ShadowToast.getTextOfLatestToast());
    }
}
