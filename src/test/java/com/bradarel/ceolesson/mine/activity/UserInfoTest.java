/*
 * Edits user 12's profile on UserInfoActivity, reached from the mine tab through the MineTab
 * helper. Text fields are typed directly, and the sex and avatar rows use a bottom-sheet popup.
 * For the avatar, the test grants storage permission, catches the AlbumActivity intent and answers
 * it with a PNG written to the cache directory. Saving through the title's right text finishes the
 * screen once the server replies. The test then checks the cached head URL with a real HTTP
 * request and reopens the screen to read back the saved values. A second test checks that local
 * validation dialogs keep an incomplete or badly formed form from closing the screen.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.obbero.tools.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MINE-2: edit one's personal info and avatar from the mine tab; the server keeps what was saved. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Screen under test; it is replaced when the test reopens it, so text, type and pick always
     * act on the latest one.
     */
    private UserInfoActivity screen;

    /** The mine tab's name opens UserInfoActivity, which loads the profile from the server. */
    private void openFromMineTab(String phone) throws Exception {
        // The intent from tapping the name on the mine tab must name UserInfoActivity.
        Intent next = MineTab.tap(phone, R.id.tv_name);
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        // A non-empty id-number field is the sign that the profile has arrived from the server.
        TestServer.idleUntil(() -> text(R.id.et_id).length() > 0);
    }

    /**
     * Works for any TextView, EditTexts included.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Opens the bottom sheet of a row and taps one of its two actions. */
    private void pick(int row, int action) {
        // Idling the main looper after each tap runs the posted work: first so the sheet is
        // showing, then so the chosen action has applied before the caller reads the screen.
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow sheet = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedInfoAndAlbumAvatarAreSavedAndReadBack() throws Exception {
        openFromMineTab("13800000012");
        // Seeded profile values that must be shown before editing.
        assertEquals("赵强", text(R.id.et_nick));
        assertEquals("13800000012", text(R.id.et_phone));
        assertEquals("男", text(R.id.tv_sex));
        assertEquals("江苏省-南京市-玄武区", text(R.id.tv_place));

        type(R.id.et_nick, "赵小强");
        type(R.id.et_job, "财务总监");
        // The sheet's choose action on the sex row changes the seeded 男 to 女.
        pick(R.id.rl_sex, R.id.popup_choose_tv);
        assertEquals("女", text(R.id.tv_sex));

        // The avatar: 从手机相册选择 opens AlbumActivity, which answers with the chosen picture.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(R.id.rl_user_head, R.id.popup_choose_tv);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // A real 40x40 PNG in the cache directory gives the screen a file it can read and upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The result is delivered against the album intent, with the one chosen path under
        // AlbumActivity.DATA_LIST.
        shadowOf(screen).receiveResult(album, 0xFFFF, new Intent().putStringArrayListExtra(AlbumActivity.DATA_LIST, chosen));

        screen.findViewById(R.id.title_right_text).performClick();
        TestServer.idleUntil(() -> screen.isFinishing());
        // After saving, the cached head points under the server's file route, and the cached
        // nickname is the edited one.
        String head = ShareUtils.getInstance().getCache("userHead");
        assertTrue(head, head.startsWith(Http.ROOT + "/file/show/"));
        assertEquals("赵小强", ShareUtils.getInstance().getCache("nickname"));
        // A plain OkHttp request proves the uploaded avatar is actually served: status 200.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(head).build()).execute()) {
            assertEquals(200, served.code());
        }

        // Opened again, the screen shows what the server saved.
        screen = Robolectric.setupActivity(UserInfoActivity.class);
        TestServer.idleUntil(() -> "赵小强".equals(text(R.id.et_nick)));
        assertEquals("财务总监", text(R.id.et_job));
        assertEquals("女", text(R.id.tv_sex));
        // The id number was not edited and keeps its seeded value.
        assertEquals("320102198703031234", text(R.id.et_id));
    }

    @Test
    public void incompleteInfoAndABadIdNumberAreNotSent() throws Exception {
        openFromMineTab("13800000012");
        // An empty nickname brings up the incomplete-info dialog; the idle lets the dialog show
        // before it is read.
        type(R.id.et_nick, "");
        screen.findViewById(R.id.title_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写完整信息", Shown.dialog());
        type(R.id.et_nick, "赵强");
        // A 10-digit id number fails the 15-or-18-digit length check.
        type(R.id.et_id, "3201021987");
        screen.findViewById(R.id.title_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份证必须是15位或18位", Shown.dialog());
        // Neither invalid save closed the screen.
        assertNotEquals(true, screen.isFinishing());
    }
}
