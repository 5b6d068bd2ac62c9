/*
 * Opens EnglishOnLineActivity for a given uid and checks the VIP line, the recommended list, the
 * live list and which screen each tap starts. open() logs the uid in, waits until the live list
 * shows its first title and pending calls finish, and keeps the activity in the english field that
 * text() reads. The second test also fetches the course list URL directly with OkHttp, to check
 * which stream URLs the server returns for a member, a former member and no uid at all.
 */
package com.bradarel.ceolesson.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.HomeTesting;
import com.bradarel.ceolesson.other.bean.ClassListBean;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HOME-11: English online: the VIP line, the recommended courses, the live list and entering a class. */
@RunWith(RobolectricTestRunner.class)
public class EnglishOnLineTest {

    /**
     * Set only by open(), so each test must call open before text() or any check on the screen.
     */
    private EnglishOnLineActivity english;

    @After
    public void close() {
        HomeTesting.closeAll();
    }

    private RecyclerView open(String uid) throws Exception {
        HomeTesting.as(uid);
        english = HomeTesting.open(EnglishOnLineActivity.class, new Intent());
        RecyclerView live = english.findViewById(R.id.live_rv);
        // The wait for the first live title and then for all calls means the lists are loaded
        // before anything is asserted.
        Screens.waitForText(live, "职场英语口语");
        Screens.waitForCalls();
        return live;
    }

    private String text(int id) {
        return ((TextView) english.findViewById(id)).getText().toString();
    }

    @Test
    public void aVipMemberSeesRecommendationsAndEntersTheLiveClass() throws Exception {
        RecyclerView live = open("1");
        assertEquals(View.VISIBLE, english.findViewById(R.id.validate_tv).getVisibility());
        assertEquals("会员有效期：2030-01-01", text(R.id.validate_tv));
        assertEquals("职场英语口语", text(R.id.title_tv));
        assertEquals("进入教室", text(R.id.enter_tv));

        RecyclerView recommended = english.findViewById(R.id.recommend_rv);
        Screens.waitForText(recommended, "英文自我介绍");
        assertEquals("职场英语口语|英文自我介绍", Screens.rowTexts(recommended, R.id.recommend_title_tv));
        assertEquals("¥ 30.00|免费", Screens.rowTexts(recommended, R.id.recommend_price_tv));
        Screens.clickRow(recommended, "英文自我介绍");
        Intent course = Screens.nextStarted(english);
        assertEquals(BrainDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(72, ((ClassListBean) course.getSerializableExtra("data")).id);

        Screens.click(english, R.id.detail_opition_tv);
        // The live rows are read only after the tap above; the titles and statuses are joined with
        // "|" in list order.
        assertEquals("职场英语口语|会议与谈判英语|英文自我介绍", Screens.rowTexts(live, R.id.live_title_tv));
        assertEquals("直播中|未开始|已结束", Screens.rowTexts(live, R.id.live_status_tv));
        Screens.click(english, R.id.bottom);
        // For a member the bottom button starts the classroom with the stream URL of live course
        // 71 and its id as a string.
        Intent classroom = Screens.nextStarted(english);
        assertEquals(EnglishLiveDetailActivity.class.getName(), classroom.getComponent().getClassName());
        assertTrue(classroom.getStringExtra("data").endsWith("/file/show/live_71.m3u8"));
        assertEquals("71", classroom.getStringExtra("id"));
    }

    @Test
    public void withoutMembershipTheClassLeadsToTheVipPurchaseAndItsStreamStaysHidden() throws Exception {
        // user 2's membership ran out in 2025
        RecyclerView live = open("2");
        assertEquals(View.GONE, english.findViewById(R.id.validate_tv).getVisibility());
        assertEquals("开通VIP会员", text(R.id.enter_tv));
        Screens.click(english, R.id.detail_opition_tv);
        Screens.click(english, R.id.bottom);
        assertEquals(EngLishVipActivity.class.getName(), Screens.nextStartedClass(english));
        Screens.clickInRow(live, "会议与谈判英语", R.id.live_enter_tv);
        assertEquals(EngLishVipActivity.class.getName(), Screens.nextStartedClass(english));

        // The list URL is built once with uid last, so the three requests differ only in the uid
        // value.
        String list = Http.courseList("optime", "", "", "", "", "7") + "&uid=";
        // pullUrls joins three empty URLs with two bars, so "||" means all three rows came back
        // with no stream URL.
        assertEquals("||", pullUrls(list + "2"));
        assertEquals("||", pullUrls(list));
        // For user 1 the first two rows carry the live_71 and live_15 streams; the trailing bar
        // means the third row's URL is empty.
        assertTrue(pullUrls(list + "1").matches(".*live_71\\.m3u8\\|.*live_15\\.m3u8\\|"));
    }

    /** The rmtp_pull_url of each row of the English live list as the server answers it. */
    private static String pullUrls(String url) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The server answers with the rows under data.rows; getString throws if a row has no
        // rmtp_pull_url.
        JSONArray rows = new JSONObject(body).getJSONObject("data").getJSONArray("rows");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            // A bar goes before every row but the first, so n rows give n − 1 bars.
            out.append(i == 0 ? "" : "|").append(rows.getJSONObject(i).getString("rmtp_pull_url"));
        }
        return out.toString();
    }
}
