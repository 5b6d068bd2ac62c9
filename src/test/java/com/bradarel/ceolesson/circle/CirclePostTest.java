/*
 * Tests for composing a friend-circle post as uid 2. The feed's title button starts the editor for
 * a result; the editor's grid holds picture cells followed by one add cell. The add cell starts
 * the image selector, a picture cell starts a preview where a picture can be deleted, and the
 * place row starts a list of nearby places. Each screen started for a result is run with
 * startedForResult() and handed back with giveBack() once finished, so the caller's result
 * handling runs as on a device. publish() enters unique text, taps the finish button, and waits
 * for the editor to finish and for the reloaded feed to put the post first.
 */
package com.bradarel.ceolesson.circle;

import static com.bradarel.ceolesson.circle.CircleSteps.indexOf;
import static com.bradarel.ceolesson.circle.CircleSteps.row;
import static com.bradarel.ceolesson.circle.CircleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.EditSaySayActivity;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
import com.bradarel.ceolesson.circle.activity.PreviewActivity;
import com.bradarel.ceolesson.circle.activity.SaySayLocationAcivity;
import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;
import com.lzy.ninegrid.NineGridView;
import com.obbero.tools.ShareUtils;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** CIRCLE-3: post a message with photos (picked, previewed, one deleted) and a nearby place. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostTest {

    @After
    public void settle() throws Exception {
        CircleSteps.settle();
    }

    /** Two photos in the camera folder, newer than anything else there. */
    private static void takePhotos() throws Exception {
        // Photos go into the public camera folder, which is created first because ImageIO.write
        // needs it to exist.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        for (String name : new String[]{"IMG_a.png", "IMG_b.png"}) {
            File photo = new File(dcim, name);
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
            // IMG_b gets +60 s and IMG_a +30 s, so b is the newest and a the second newest, both
            // newer than anything dated now.
            photo.setLastModified(System.currentTimeMillis() + (name.contains("b") ? 60000 : 30000));
        }
        // Storage access is granted so the selector can read the photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // With text null only the type is checked; otherwise the view is cast to TextView and must
        // start with the given text, so text must only be passed with a TextView type.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().startsWith(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the screen that the caller started for a result and hands its result back. */
    private static <T extends Activity> ActivityController<T> startedForResult(Activity caller, Class<T> type) {
        ShadowActivity shadow = shadowOf(caller);
        // The start is read from the for-result queue, which consumes it.
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        // The same start is also listed in the plain start queue and is drained here, so a later
        // getNextStartedActivity, as for the place screen, returns that later start and not this
        // one.
        shadow.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return CircleSteps.open(type, intent);
    }

    /** The finished screen goes away and its result reaches the screen that started it. */
    private static void giveBack(Activity caller, ActivityController<? extends Activity> finished) {
        Activity done = finished.get();
        // A screen can only give back after it has finished, so that is asserted before tearing it
        // down.
        assertTrue(done.isFinishing());
        finished.pause().stop().destroy();
        // The intent that started the screen, plus the code and data it set, are delivered to the
        // caller.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The picture cell (or, after the pictures, the add cell) of the editor's grid, tapped. */
    private static void tapCell(EditSaySayActivity edit, int position) {
        GridView grid = edit.findViewById(R.id.gv_images);
        // The tap goes to the cell's image view rather than as an item click on the grid, so the
        // click handling sits on that view.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_edit_say).performClick();
    }

    private static int cells(EditSaySayActivity edit) {
        return ((GridView) edit.findViewById(R.id.gv_images)).getAdapter().getCount();
    }

    /** Opens the friend circle as 李华 and, with its right button, the editor. */
    private static ActivityController<EditSaySayActivity> openEditor(FriendCircleActivity circle) {
        circle.findViewById(R.id.title_right_image).performClick();
        return startedForResult(circle, EditSaySayActivity.class);
    }

    /** Writes the text (made unique) and taps 完成; waits until the reloaded friend circle leads with the post. */
    private static String publish(FriendCircleActivity circle, ActivityController<EditSaySayActivity> editor, String text)
            throws Exception {
        EditSaySayActivity edit = editor.get();
        // Making the text unique lets indexOf find this post alone among earlier runs' posts.
        String words = CircleSteps.unique(text);
        ((TextView) edit.findViewById(R.id.send_pl)).setText(words);
        edit.findViewById(R.id.title_right_text).performClick();
        // The editor finishing marks a completed publish; until then the result cannot be handed
        // back.
        TestServer.idleUntil(edit::isFinishing);
        // The success message is read from a dialog of the editor that is finishing.
        assertEquals("发表成功", CircleSteps.dialogMessage(edit));
        giveBack(circle, editor);
        // Index 0 means the post leads the reloaded feed.
        TestServer.idleUntil(() -> indexOf(circle, words) == 0);
        return words;
    }

    @Test
    public void postWithPickedPhotosAndAPlaceReachesTheFriend() throws Exception {
        takePhotos();
        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        FriendCircleActivity circle = CircleSteps.openFeed().get();
        ActivityController<EditSaySayActivity> editor = openEditor(circle);
        EditSaySayActivity edit = editor.get();
        // An empty editor shows only the add cell.
        assertEquals(1, cells(edit));

        // The add cell opens the picker: the two newest photos, then 确定.
        tapCell(edit, 0);
        ActivityController<ImgSelActivity> picking = startedForResult(edit, ImgSelActivity.class);
        ImgSelActivity picker = picking.get();
        GridView photos = find(picker.getWindow().getDecorView(), GridView.class, null);
        // Positions 1 and 2 are tapped, so at least three entries must be listed; with the dates
        // set in takePhotos these are expected to be the two new photos.
        TestServer.idleUntil(() -> photos.getAdapter().getCount() >= 3);
        for (int position : new int[]{1, 2}) {
            photos.performItemClick(photos.getAdapter().getView(position, null, photos), position, position);
        }
        // The confirm button's label carries the picked count against the limit, so finding it by
        // this text also checks that two photos were picked.
        find(picker.getWindow().getDecorView(), TextView.class, "确定(2/9)").performClick();
        giveBack(edit, picking);
        // Two picture cells plus the add cell.
        assertEquals(3, cells(edit));

        // Preview the first photo and delete it there.
        tapCell(edit, 0);
        ActivityController<PreviewActivity> previewing = startedForResult(edit, PreviewActivity.class);
        PreviewActivity preview = previewing.get();
        // The title shows position over count; deleting the photo on show leaves one, and the
        // title turns to one of one.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        preview.findViewById(R.id.title_right_image).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        // The left title button closes the preview, and the shortened list reaches the editor
        // through giveBack, dropping a cell.
        preview.findViewById(R.id.title_left_image).performClick();
        giveBack(edit, previewing);
        assertEquals(2, cells(edit));

        // The place: the nearest of the places found around the phone.
        edit.findViewById(R.id.send_locateClick).performClick();
        SaySayLocationAcivity where = CircleSteps.open(SaySayLocationAcivity.class,
                shadowOf(edit).getNextStartedActivity()).get();
        ListView places = where.findViewById(R.id.lv_location);
        // The list has header views, so the places are read from the wrapped adapter, where
        // position 0 is the first place rather than a header.
        Adapter found = ((HeaderViewListAdapter) places.getAdapter()).getWrappedAdapter();
        TestServer.idleUntil(() -> found.getCount() > 0);
        View nearest = found.getView(0, null, places);
        // The first place listed is taken as the nearest one and is expected to be this name.
        assertEquals("青禾咖啡", text(nearest, R.id.tv_location_name));
        nearest.performClick();
        assertTrue(where.isFinishing());
        // The Location flag, read with true as its default, is false once a place has been chosen.
        assertFalse("a chosen place is shown next time too", ShareUtils.getInstance().getFlag("Location", true));
        // The place row then shows the address followed by the place name.
        assertEquals("北京市东城区王府井大街101号青禾咖啡", text(edit.findViewById(R.id.send_locateClick), R.id.locate_inWhere));

        // 完成: back in the friend circle the list is reloaded; the post leads it, with its uploaded photo.
        String words = publish(circle, editor, "读书会现场");
        FriendCircleListBean.DataBean mine = CircleSteps.feed(circle).list.get(0);
        // One photo was left after the preview deletion, so exactly one URL was uploaded, under
        // the server's file-show prefix.
        assertEquals(1, mine.getBig_pic().size());
        assertTrue(mine.getBig_pic().get(0).startsWith(System.getProperty("ceo.server") + "/ceoAPP/api/file/show/u"));
        View row = row(circle, words);
        // The row's picture grid draws one child for the one photo.
        assertEquals(1, ((NineGridView) row.findViewById(R.id.allPic)).getChildCount());
        // The chosen place shows in the row's time/date field.
        assertEquals("北京市东城区王府井大街101号青禾咖啡", text(row, R.id.pinglun_time_date));

        // Her friend 张明 sees it.
        CircleSteps.logIn(CircleSteps.ZHANG, CircleSteps.ZHANG_PWD);
        FriendCircleActivity his = CircleSteps.openFeed().get();
        // The friend's feed shows the post under its author's name, with the same single picture.
        assertEquals("李华", text(row(his, words), R.id.userName_invite));
        assertEquals(1, ((NineGridView) row(his, words).findViewById(R.id.allPic)).getChildCount());
    }

    @Test
    public void textAloneWithoutAPlaceIsEnoughButNothingIsRefused() throws Exception {
        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        FriendCircleActivity circle = CircleSteps.openFeed().get();
        ActivityController<EditSaySayActivity> editor = openEditor(circle);
        EditSaySayActivity edit = editor.get();
        // Tapping finish with no text and no pictures must be refused with a dialog.
        edit.findViewById(R.id.title_right_text).performClick();
        assertEquals("发表内容不能为空", CircleSteps.awaitDialog(edit));

        // 不显示位置, then 完成: no place.
        edit.findViewById(R.id.send_locateClick).performClick();
        SaySayLocationAcivity where = CircleSteps.open(SaySayLocationAcivity.class,
                shadowOf(edit).getNextStartedActivity()).get();
        where.findViewById(R.id.ll).performClick();
        // Tapping the opt-out row ticks its checkbox before the place screen is confirmed.
        assertTrue(((android.widget.CheckBox) where.findViewById(R.id.cb_selecte)).isChecked());
        where.findViewById(R.id.title_right_text).performClick();
        assertTrue(where.isFinishing());
        // Without a place the editor's place row falls back to its default label.
        assertEquals("所在位置", text(edit.findViewById(R.id.send_locateClick), R.id.locate_inWhere));

        String words = publish(circle, editor, "只有文字");
        View row = row(circle, words);
        // A text-only post hides both the picture grid and the place field in its row.
        assertEquals(View.GONE, row.findViewById(R.id.allPic).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pinglun_time_date).getVisibility());
    }
}
