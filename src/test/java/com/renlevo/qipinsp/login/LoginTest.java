/*
 * Covers the login screen through TestHost. The launcher must open LoginActivity with all its
 * fields visible. A valid sign-in with both boxes ticked opens MainActivity and makes the next
 * launch sign in again. An empty password stops before any request, a wrong password shows the
 * back end's message and starts nothing, and a denied permission shows a denial toast. Tests that
 * need the server use loginScreen, which starts the servers and grants permissions first.
 */
package com.renlevo.qipinsp.login;

import static com.renlevo.qipinsp.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        for (int id : new int[]{R.id.login_et_user, R.id.login_et_password, R.id.login_ckBox_remember,
                R.id.login_ckBox_auto, R.id.login_btn_login}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }

    @Test
    public void signInOpensMainAndAutoLoginSignsInAtNextStart() throws Exception {
        Activity login = loginScreen("zhangsan", "123456");
        // Both boxes are ticked so that the next launch both fills in the name and goes on to
        // MainActivity.
        click(login.findViewById(R.id.login_ckBox_remember));
        click(login.findViewById(R.id.login_ckBox_auto));
        click(login.findViewById(R.id.login_btn_login));
        next(MainActivity.class);
        // Once the main screen opens, the login activity must be finishing.
        assertTrue(login.isFinishing());

        // A fresh launch in the same test reads the settings saved by the sign-in above.
        Activity again = launch();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.login_et_user)).getText().toString());
        next(MainActivity.class);
    }

    @Test
    public void emptyFieldAsksNoServer() throws Exception {
        Activity login = loginScreen("zhangsan", "");
        click(login.findViewById(R.id.login_btn_login));
        assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind may appear, since no request is started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsBackEndMessage() throws Exception {
        Activity login = loginScreen("zhangsan", "wrong");
        click(login.findViewById(R.id.login_btn_login));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login must start no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionShowsDenial() throws Exception {
        // Launching directly skips loginScreen, so no permissions are granted and the login tap
        // ends in a permission request that the test answers below.
        Activity login = launch();
        click(login.findViewById(R.id.login_btn_login));
        LoginFragment fragment = (LoginFragment) login.getFragmentManager().findFragmentById(R.id.login_content_frame);
        // Request code 0, four unnamed permissions and only the first result denied must be enough
        // to show the denial toast.
        fragment.onRequestPermissionsResult(0, new String[4], new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertEquals("权限未授予，无法登录", ShadowToast.getTextOfLatestToast());
    }
}
