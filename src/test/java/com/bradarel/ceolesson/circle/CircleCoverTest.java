/*
 * Tests for changing the friend-circle cover as uid 2. Tapping the cover opens a popup sheet whose
 * album line starts the image selector for a result. The test then runs that selector, taps a
 * photo and hands its result back to the feed by hand. serverCover() asks the server for the
 * stored cover URL, and coverChangedFrom() waits until that URL differs from the earlier one and
 * equals the URL the cover view shows. Storage permissions are granted before the album line is
 * tapped, and the last test leaves them ungranted to check that access is requested instead.
 */
package com.bradarel.ceolesson.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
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

/** CIRCLE-7: change the friend circle's background picture (from the album). */
@RunWith(RobolectricTestRunner.class)
public class CircleCoverTest {

    @After
    public void settle() throws Exception {
        CircleSteps.settle();
    }

    private static String serverCover() throws Exception {
        // The cover is read from data.pic_url and handled as a string, so an empty value stands
        // for no cover.
        return CircleSteps.server("friend_circ/query_friend_circ_backPic.do", "uid", "2")
                .getAsJsonObject("data").get("pic_url").getAsString();
    }

    /** Logs in as 李华 with the permissions granted and opens her friend circle. */
    private static FriendCircleActivity open() throws Exception {
        // Granting comes before login and opening the feed, so the later album tap finds access
        // already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        return CircleSteps.openFeed().get();
    }

    /** Taps the cover, then one line of the sheet that opens. */
    private static void sheet(FriendCircleActivity circle, int line, String label) {
        circle.findViewById(R.id.iv_circle_bg).performClick();
        // The latest popup window is taken as the sheet the cover tap just opened.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView tv = sheet.getContentView().findViewById(line);
        // Checking the label guards against tapping the wrong line of the sheet.
        assertEquals(label, tv.getText().toString());
        tv.performClick();
    }

    /** Waits until the cover shows the picture the server now keeps, a new upload. */
    private static void coverChangedFrom(FriendCircleActivity circle, String before) throws Exception {
        // Both conditions must hold together: the stored URL has changed and the view displays it.
        // Each check calls serverCover(), and so the server, twice.
        TestServer.idleUntil(() -> !serverCover().equals(before)
                && serverCover().equals(CircleSteps.shownUrl(circle.findViewById(R.id.iv_circle_bg))));
        // A fresh upload is recognised by the file-show prefix under the base URL taken from the
        // ceo.server system property.
        assertTrue(serverCover().startsWith(System.getProperty("ceo.server") + "/ceoAPP/api/file/show/u"));
    }

    private static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        // An 80 by 60 PNG is enough for the selector to list it; the parent folders are created
        // first because ImageIO.write needs the folder to exist.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    @Test
    public void pictureFromTheAlbumBecomesTheCover() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_cover.png");
        writePhoto(photo);
        // Setting the modification time a minute ahead makes the photo newer than files written
        // just before; the tap at grid position 1 below relies on where this photo lands.
        photo.setLastModified(System.currentTimeMillis() + 60000);
        FriendCircleActivity circle = open();
        String before = serverCover();
        // With no cover the server returns an empty string while the view shows no URL, so empty
        // is mapped to null before comparing.
        assertEquals(before.isEmpty() ? null : before, CircleSteps.shownUrl(circle.findViewById(R.id.iv_circle_bg)));

        sheet(circle, R.id.popup_choose_tv, "从手机相册选择");
        ShadowActivity shadow = shadowOf(circle);
        // getNextStartedActivityForResult consumes the recorded start, so it is read once and the
        // intent kept for the result hand-back.
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ImgSelActivity> picking = CircleSteps.open(ImgSelActivity.class, intent);
        GridView grid = findGrid(picking.get().getWindow().getDecorView());
        // The wait needs at least two entries because position 1, not 0, is tapped next.
        TestServer.idleUntil(() -> grid.getAdapter().getCount() >= 2);
        // One picture at a time: a tap returns it.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity picker = picking.get();
        assertTrue(picker.isFinishing());
        // The finished picker is run through pause, stop and destroy before its result is
        // delivered, in the order a device would use.
        picking.pause().stop().destroy();
        // The result is delivered with the intent that started the picker, together with the code
        // and data the picker set.
        shadow.receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        coverChangedFrom(circle, before);
    }

    private static GridView findGrid(View root) {
        // Depth-first search returning the first GridView met, or null when the tree has none.
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cancelLeavesTheCoverAlone() throws Exception {
        FriendCircleActivity circle = open();
        sheet(circle, R.id.popup_cancle_tv, "取消");
        // Cancel starts no activity at all.
        assertNull(shadowOf(circle).getNextStartedActivity());
    }

    @Test
    public void withoutStorageAccessTheAlbumIsNotOpenedButAccessIsAsked() throws Exception {
        CircleSteps.logIn(CircleSteps.LI, CircleSteps.LI_PWD);
        FriendCircleActivity circle = CircleSteps.openFeed().get();
        sheet(circle, R.id.popup_choose_tv, "从手机相册选择");
        // The album path asks for access with request code 7, write storage first.
        assertEquals(7, shadowOf(circle).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(circle).getLastRequestedPermission().requestedPermissions[0]);
        // Only the system's permission screen opens, not the album.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(circle).getNextStartedActivityForResult().intent.getAction());
        // Only that one start was recorded, so a second read returns null and the album never
        // opened.
        assertNull(shadowOf(circle).getNextStartedActivityForResult());
    }
}
