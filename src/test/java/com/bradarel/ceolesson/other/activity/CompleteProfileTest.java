/*
 * Fills in UpdateInfoActivity, the screen that registration leads to, and checks what the server
 * stores. Each test registers a fresh phone through RegisterTest's helpers and then works the
 * screen's pickers. The avatar comes from a popup plus a result handed back by AlbumActivity, the
 * position from a popup list, and the region from a dialog with three ListView columns. The first
 * test submits everything, taps through the success popup to MainActivity and reads the profile
 * back from get_base_user_info.do. The others check the validation messages in order, the back
 * route to MainActivity, and that an unknown invite code stores nothing.
 */
package com.bradarel.ceolesson.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.activity.AlbumActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbero.tools.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;

/** OTHER-5: complete the profile right after registering (UpdateInfoActivity), against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest {

    private UpdateInfoActivity info;

    /** Registers the phone through RegisteActivity and opens the screen it leads to. */
    private void registerAndOpen(String phone) throws Exception {
        // Makes sure the test server is up before RegisteActivity sends its code and register
        // requests.
        TestServer.start();
        Intent next = RegisterTest.register(RegisterTest.openFromLogin(), phone, "abc123");
        info = Robolectric.buildActivity(UpdateInfoActivity.class, next).setup().get();
    }

    @Before
    public void grantStorage() {
        // Granted on the application shadow before any activity is built, so the screens'
        // permission checks find it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private <T extends View> T view(int id) {
        return info.findViewById(id);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(ListView list, int position) {
        // Gets the row's view from the adapter and passes the position as the id as well. This
        // fires the list's OnItemClickListener as a tap would, without the list laying out its
        // children first.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Depth-first and pre-order: the view itself, then each child's subtree in child order. Views
     * therefore come out in layout-tree order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Chooses the avatar: the head picture, 从手机相册选择, and a picture handed back by AlbumActivity. */
    private void chooseAvatar() throws Exception {
        // Tapping the head picture shows a popup whose popup_choose_tv entry should start
        // AlbumActivity, as the assert below checks.
        RegisterTest.click(view(R.id.head_iv));
        RegisterTest.click(latestPopup().getContentView().findViewById(R.id.popup_choose_tv));
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // A 300×300 PNG of one solid colour is written to the app's cache directory, so the path
        // handed back points at a real, decodable image file.
        File picture = new File(info.getCacheDir(), "album_pick.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The request code is taken from the started album intent. 0xFFFF is passed as the result
        // code, and the file path goes in the DATA_LIST string list.
        shadowOf(info).receiveResult(album, 0xFFFF, new Intent().putStringArrayListExtra(AlbumActivity.DATA_LIST, chosen));
    }

    /** The position list under 职位. */
    private void choosePosition(int row) {
        RegisterTest.click(view(R.id.edu_tv));
        pick((ListView) latestPopup().getContentView().findViewById(R.id.popup_lv), row);
    }

    /** The address picker: province, city, county by row, then 确定. */
    private void chooseRegion(int province, int city, int county) {
        RegisterTest.click(view(R.id.place_tv));
        List<View> views = new ArrayList<>();
        // The address picker is a dialog, not a popup, so its views are gathered from the latest
        // dialog's decor view.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<ListView> columns = new ArrayList<>();
        for (View v : views) {
            if (v instanceof ListView) {
                columns.add((ListView) v);
            }
        }
        // The first three ListViews in tree order are taken as the province, city and county
        // columns, and they are picked left to right in that order.
        pick(columns.get(0), province);
        pick(columns.get(1), city);
        pick(columns.get(2), county);
        for (View v : views) {
            // Every TextView that reads 确定 is clicked. contentEquals compares against the
            // CharSequence without converting it to a String.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                RegisterTest.click(v);
            }
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each poll moves the main looper's clock forward 50 ms and runs whatever falls due.
        // Delayed posts can therefore appear, which a plain idle would not run because it leaves
        // the clock where it is.
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** user/get_base_user_info.do with the cached token and uid, as the profile screen asks it. */
    private static JsonObject profile() throws Exception {
        // Uses AppState's token and uid, so it reads the profile of the account that registration
        // just logged in.
        FormBody form = new FormBody.Builder().add("token", AppState.getInstance().getUserToken())
                .add("uid", AppState.getInstance().getUserId()).build();
        // A separate OkHttpClient asks the server directly, so the assertions see what was stored
        // rather than what the screen shows.
        Request request = new Request.Builder().url(com.bradarel.ceolesson.Http.ROOT + "/user/get_base_user_info.do").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject root = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The envelope's code is compared as a string, with "200" meaning success, and the
            // profile itself is the data object.
            assertEquals("200", root.get("code").getAsString());
            return root.getAsJsonObject("data");
        }
    }

    @Test
    public void filledProfileIsStoredAndLeadsToMain() throws Exception {
        registerAndOpen("13700000501");
        chooseAvatar();
        ((EditText) view(R.id.et_name)).setText("王小明");
        RegisterTest.click(view(R.id.radio_button_man));
        choosePosition(3);
        assertEquals("企业家", ((TextView) view(R.id.edu_tv)).getText().toString());
        // Rows 2, 1 and 2 of the three columns give the region text, whose parts are joined with
        // hyphens.
        chooseRegion(2, 1, 2);
        assertEquals("广东省-深圳市-南山区", ((TextView) view(R.id.place_tv)).getText().toString());
        ((EditText) view(R.id.id_et)).setText("440305199001011234");
        ((EditText) view(R.id.invite_et)).setText("CEO100001");
        RegisterTest.click(view(R.id.submit_tv));

        // Waits for a showing popup that has a pic_iv view. This tells the success popup apart
        // from earlier ones, such as the avatar or position popups.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.pic_iv) != null);
        ImageView picture = latestPopup().getContentView().findViewById(R.id.pic_iv);
        // getCreatedFromResId names the drawable resource that the image was built from.
        assertEquals(R.mipmap.pic_plan_user, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Tapping the popup's content_tv should start MainActivity and finish this screen.
        RegisterTest.click(latestPopup().getContentView().findViewById(R.id.content_tv));
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(info.isFinishing());

        JsonObject p = profile();
        assertEquals("王小明", p.get("nickName").getAsString());
        assertEquals("1", p.get("sex").getAsString());
        assertEquals("企业家", p.get("position").getAsString());
        assertEquals("广东省", p.get("prov").getAsString());
        assertEquals("深圳市", p.get("city").getAsString());
        assertEquals("南山区", p.get("dist").getAsString());
        assertEquals("440305199001011234", p.get("personNO").getAsString());
        // The stored avatar URL must equal the userHead cache value and must be fetchable with a
        // non-empty body, which shows the chosen picture was uploaded.
        String avatar = p.get("avatar").getAsString();
        assertEquals(avatar, ShareUtils.getInstance().getCache("userHead"));
        assertEquals("王小明", ShareUtils.getInstance().getCache("nickname"));
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertEquals(200, image.code());
            assertTrue(image.body().bytes().length > 0);
        }
        // The valid invite code links the new user to uid 1 through parent_uid.
        JsonObject u = TestServer.start().store().table("users").first("mobile", "13700000501");
        assertEquals("1", Store.str(u, "parent_uid"));
    }

    @Test
    public void missingOrBadFieldsAreNamedAndBackGoesToMain() throws Exception {
        registerAndOpen("13700000502");
        // The messages follow the screen's check order: name, position, region, ID length, avatar.
        // Each step fixes one more field so that the next check in line fails. Step 3 uses a
        // 10-digit ID to trip the length check, and step 4's 18-digit ID leaves only the avatar
        // missing.
        String[] expected = {"请输入姓名", "请选择职位", "请选择您的所在地", "身份证必须是15位或18位", "请选择头像"};
        for (int step = 0; step < expected.length; step++) {
            if (step == 1) {
                ((EditText) view(R.id.et_name)).setText("赵六");
            } else if (step == 2) {
                choosePosition(0);
            } else if (step == 3) {
                chooseRegion(0, 0, 0);
                ((EditText) view(R.id.id_et)).setText("1101011990");
            } else if (step == 4) {
                ((EditText) view(R.id.id_et)).setText("110101199001011234");
            }
            // Clearing the dialog record makes dialogMessage read only this submit's message, not
            // the one left by the previous step.
            ShadowDialog.reset();
            RegisterTest.click(view(R.id.submit_tv));
            TestServer.idleUntil(() -> LoginTest.dialogMessage() != null);
            assertEquals(expected[step], LoginTest.dialogMessage());
        }
        // The nickname is still the phone number set at registration, so none of the refused
        // submits saved anything.
        assertEquals("13700000502", Store.str(TestServer.start().store().table("users").first("mobile", "13700000502"), "nickname"));
        // Leaving with back also leads to MainActivity, not back to the register screen.
        info.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownInviteCodeIsRefusedAndNothingStored() throws Exception {
        registerAndOpen("13700000503");
        chooseAvatar();
        ((EditText) view(R.id.et_name)).setText("钱七");
        choosePosition(1);
        chooseRegion(0, 0, 1);
        ((EditText) view(R.id.id_et)).setText("110101199001011234");
        ((EditText) view(R.id.invite_et)).setText("CEO999999");
        RegisterTest.click(view(R.id.submit_tv));
        // The refusal arrives as a toast rather than a StagDialog, so the wait polls the latest
        // toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
        JsonObject u = TestServer.start().store().table("users").first("mobile", "13700000503");
        assertEquals("13700000503", Store.str(u, "nickname"));
        // parent_uid stays empty, unlike in the valid-code case, and the nickname is unchanged.
        assertEquals("", Store.str(u, "parent_uid"));
    }
}
