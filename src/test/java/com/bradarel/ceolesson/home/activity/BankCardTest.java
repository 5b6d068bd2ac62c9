/*
 * Robolectric tests that drive the bank card list and add screens against the stub server after a
 * login, then check both the screens' toasts and the server's banks table. Each test starts from a
 * fresh login in logIn, and the store it returns is kept in db so that hasCard can look up a card
 * number directly. Screen steps are followed by TestServer.idleUntil waits, because the screens
 * load and save over HTTP and change only once the replies are handled.
 */
package com.bradarel.ceolesson.home.activity;

import static com.bradarel.ceolesson.mine.Screens.click;
import static com.bradarel.ceolesson.mine.Screens.find;
import static com.bradarel.ceolesson.mine.Screens.next;
import static com.bradarel.ceolesson.mine.Screens.rowOf;
import static com.bradarel.ceolesson.mine.Screens.tapPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradarel.ceolesson.LogIn;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.TestServer;
import com.bradarel.ceolesson.mine.activity.AddBankCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** MINE-10: list, add, delete and choose bank cards (user 41 has a 工商银行 card ending 4141). */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * Store returned by the login, holding the data the stub server answers from; hasCard and the
     * refusal test read it.
     */
    private Store db;

    @Before
    public void logIn() throws Exception {
        db = LogIn.as("13800000041", "123456");
    }

    /**
     * Sets the four text fields of the add screen in one go but leaves the agreement box alone, so
     * callers tick it themselves.
     */
    private static void fill(Activity add, String person, String bank, String card, String phone) {
        ((EditText) add.findViewById(R.id.person_et)).setText(person);
        ((EditText) add.findViewById(R.id.card_type_et)).setText(bank);
        ((EditText) add.findViewById(R.id.card_et)).setText(card);
        ((EditText) add.findViewById(R.id.phone_num_et)).setText(phone);
    }

    /**
     * True when the store's banks table has any row whose bankCard equals the given number,
     * whichever user it belongs to.
     */
    private boolean hasCard(String card) {
        return db.table("banks").first("bankCard", card) != null;
    }

    @Test
    public void addThenDeleteACard() throws Exception {
        ActivityController<MyBankActivity> list = Robolectric.buildActivity(MyBankActivity.class).setup();
        MyBankActivity banks = list.get();
        // The saved card shows masked down to its last four digits, so its row appearing means the
        // first list load has arrived.
        TestServer.idleUntil(() -> find(banks, "**** **** **** 4141") != null);

        click(banks, R.id.title_right_text);
        AddBankCardActivity add = next(banks, AddBankCardActivity.class);
        fill(add, "赵磊", "建设银行", "6217000000009876", "13800000041");
        // With every field filled but the agreement box unticked, the complete button must stay
        // disabled.
        assertFalse(add.findViewById(R.id.complete_tv).isEnabled());
        ((CheckBox) add.findViewById(R.id.agreement_cb)).setChecked(true);
        click(add, R.id.complete_tv);
        TestServer.idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(hasCard("6217000000009876"));

        // Stepping the list through pause, stop, restart, start and resume mimics coming back from
        // the add screen, and that return is what makes the list show the new card.
        list.pause().stop().restart().start().resume();
        TestServer.idleUntil(() -> find(banks, "**** **** **** 9876") != null);
        // A long press on the card's row asks for deletion, and tapPopup confirms it.
        rowOf(find(banks, "**** **** **** 9876")).performLongClick();
        tapPopup(R.id.sure);
        TestServer.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && find(banks, "**** **** **** 9876") == null);
        assertFalse(hasCard("6217000000009876"));
    }

    @Test
    public void chooserReturnsTheTappedCard() throws Exception {
        // A type extra of 1 opens the list as a chooser, where tapping a row returns that card's
        // bank, number and holder instead of managing it.
        Intent choose = new Intent().putExtra("type", 1);
        MyBankActivity banks = Robolectric.buildActivity(MyBankActivity.class, choose).setup().get();
        TestServer.idleUntil(() -> find(banks, "**** **** **** 4141") != null);
        click(rowOf(find(banks, "**** **** **** 4141")));
        assertTrue(banks.isFinishing());
        Intent result = shadowOf(banks).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        assertEquals("工商银行", result.getStringExtra("bank"));
        assertEquals("6222020000004141", result.getStringExtra("bankCard"));
        assertEquals("赵磊", result.getStringExtra("name"));
    }

    @Test
    public void serverRefusesABadNumberAndATwiceAddedCard() throws Exception {
        AddBankCardActivity add = Robolectric.setupActivity(AddBankCardActivity.class);
        ((CheckBox) add.findViewById(R.id.agreement_cb)).setChecked(true);
        // A four-digit number is refused by the server, and the add screen stays open for another
        // try.
        fill(add, "赵磊", "建设银行", "1234", "13800000041");
        click(add, R.id.complete_tv);
        TestServer.idleUntil(() -> "银行卡号有误".equals(ShadowToast.getTextOfLatestToast()));
        // The logged-in user already holds this number, so the server reports a duplicate.
        fill(add, "赵磊", "工商银行", "6222020000004141", "13800000041");
        click(add, R.id.complete_tv);
        TestServer.idleUntil(() -> "该银行卡已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The refused number was never stored.
        assertNull(db.table("banks").first("bankCard", "1234"));
    }
}
