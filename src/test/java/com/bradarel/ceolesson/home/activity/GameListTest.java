/*
 * Starts MainActivity logged out, taps the "休闲娱乐" tile on the home screen and opens the
 * GameListActivity it starts. It then checks the seven game rows and the ACTION_VIEW intents that
 * tapping them sends. openGames must run first in each test, because it sets main, games and list;
 * closeMain then takes main through pause, stop and destroy.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** HOME-16: the home tile lists the casual games; a game opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    private GameListActivity games;
    private RecyclerView list;
    private ActivityController<MainActivity> main;

    /** Closed, so later tests (LoginActivity looks for an open MainActivity) don't find it. */
    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    private void openGames() throws Exception {
        Screens.loggedOut();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        android.view.View home = main.get().getWindow().getDecorView();
        Screens.layOut(home);
        Screens.clickItemOf(Screens.findText(home, "休闲娱乐"));
        Intent next = Screens.nextStarted(main.get());
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records a started intent, so the captured intent is opened explicitly
        // to get the game list.
        games = Screens.open(GameListActivity.class, next);
        list = games.findViewById(R.id.bank_content_rv);
    }

    @Test
    public void theHomeTileListsSevenGamesAndOneOpensItsPage() throws Exception {
        openGames();
        assertEquals("休闲游戏 1|休闲游戏 2|休闲游戏 3|休闲游戏 4|休闲游戏 5|休闲游戏 6|休闲游戏 7",
                Screens.rowTexts(list, R.id.game_name_tv));
        Screens.clickRow(list, "休闲游戏 3");
        Intent web = Screens.nextStarted(games);
        // A tapped row hands its page to the browser as ACTION_VIEW with the URL as data.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://h.api.4399.com/cps/c.php?id=4478", web.getDataString());
    }

    @Test
    public void theSecondGameIsAnApkDownload() throws Exception {
        openGames();
        Screens.clickRow(list, "休闲游戏 2");
        // The second game goes through the same ACTION_VIEW path, but its URL is an apk file.
        assertEquals("https://dl.hz.37.com.cn/upload/1_1002753_10685/xianlingjuexing_10685.apk",
                Screens.nextStarted(games).getDataString());
    }
}
