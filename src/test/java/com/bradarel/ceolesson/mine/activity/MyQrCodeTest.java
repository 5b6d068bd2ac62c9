/*
 * Reaches the QR card from seed user 11's personal info screen and decodes the shown image with
 * ZXing. The test thereby checks that the pixels really encode the user id, not only that an image
 * is set.
 */
package com.bradarel.ceolesson.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestLogin;
import com.bradarel.ceolesson.TestServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MINE-3: my QR code, opened from the personal info screen, is a real QR of the user id. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {

    @Test
    public void qrCodeCarriesTheUserId() throws Exception {
        TestLogin.logIn("13800000011", "123456");
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        // Waits until the info screen has loaded the user, shown by the id field having text,
        // before opening the card.
        TestServer.idleUntil(() -> ((TextView) info.findViewById(R.id.et_id)).length() > 0);
        info.findViewById(R.id.rl_twoWeiMa).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MyTwoWeiMaActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the info row started, so the card gets the same extras.
        MyTwoWeiMaActivity card = Robolectric.buildActivity(MyTwoWeiMaActivity.class, next).setup().get();
        assertEquals("王芳", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海芳华贸易有限公司", ((TextView) card.findViewById(R.id.tv_jop)).getText().toString());
        // The image must be a BitmapDrawable; anything else fails the cast.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_twoweima)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, and RGBLuminanceSource reads that
        // array as its input.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it.
        // decode throws if no code is found.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text is the user id alone.
        assertEquals("11", read);
    }
}
