/*
 * Lets a signed-in user rate a course with stars and an optional text comment, then sends the
 * rating to the server. onCreate binds the views, reads the course id from the launching intent,
 * and sets up listeners that enable the send button only when there is a rating or some text.
 * Pressing send builds a GET request from the user id, course id, whole-star rating and comment. A
 * "200" reply shows a toast, posts a RatingEvent on the default EventBus and closes the screen.
 */
package com.bradarel.ceolesson.home.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.event.RatingEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RateActivity extends BaseActivity {

    @BindView(R.id.rate_send_btn)
    Button sendBtn;
    @BindView(R.id.rate_content_et)
    EditText contentEt;
    @BindView(R.id.rating)
    RatingBar rateRb;
    /**
     * Course id taken from the "cate_id" intent extra. It stays null if the extra is absent, and
     * is passed unchanged to the request URL builder.
     */
    private String cate_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // Binding must come before initViews and initEvents, because both use the bound views.
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    private void initViews() {
        cate_id = getIntent().getStringExtra("cate_id");

        supportTitle(true);
        title.setTitleText("评价");
        title.setLeftImage(R.mipmap.back);
    }

    private void initEvents() {
        rateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Enable rule as seen from the stars: a rating above 0.5 or any text enables
                // sending. For example, half a star with an empty box keeps the button disabled.
                if (rateRb.getRating() > 0.5 || contentEt.getText().toString().length() > 0){
                    sendBtn.setEnabled(true);
                }else {
                    sendBtn.setEnabled(false);
                }
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enable rule as seen from the text box, where any rating above zero counts.
                // Clearing the text while 0.5 stars are set leaves the button enabled.
                if (s.toString().length() > 0 || rateRb.getRating() > 0){
                    sendBtn.setEnabled(true);
                }else {
                    sendBtn.setEnabled(false);
                }
                // Warns only when the length is exactly 99, so the dialog appears when typing
                // reaches 99 characters or when deleting drops back to 99.
                if (s.toString().length() == 99 ){
                    showDialogs("最多输入100个字");
                }
            }
        });
    }

    @OnClick(R.id.rate_send_btn)
    public void sendClick() {
        // Stars are truncated to a whole number and sent as a string. For example, 3.5 stars
        // becomes "3" and an untouched bar becomes "0".
        classRate("" + (int) rateRb.getRating(), contentEt.getText().toString());
    }

    private void classRate(String comment_rating, String comment) {
        // Read at send time, so it reflects whoever is logged in when the button is pressed.
        final String uid = AppState.getInstance().getIsLoginUserId();

        OkHttpUtil.doGet(Http.courseRate(uid, cate_id, comment_rating, comment), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    // getString throws JSONException if "code" or "msg" is missing; the catch
                    // below then only prints the trace.
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // The toast, event post and finish go through runOnUiThread, so they run
                        // on the main thread whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RateActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new RatingEvent());
                                finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }
}
