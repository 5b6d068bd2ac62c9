/*
 * Image picker screen built on LocalImageShower. The caller passes a selection limit in "max" (1
 * if absent) and, optionally, preselected paths in "data_list". Tapping the title's right button
 * returns the current selection under the same "data_list" key with result code 0xFFFF, so callers
 * must test for that code rather than RESULT_OK.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.LocalImageShower;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

    /**
     * The same key names the input preselection and the returned selection.
     */
    public static final String DATA_LIST = "data_list";
    public static final String INTENT_MAX = "max";

    private LocalImageShower imageShower;
    private ArrayList<String> imgList;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initView();
        max = getIntent().getIntExtra(INTENT_MAX, 1);
        imgList = getIntent().getStringArrayListExtra(DATA_LIST);
        imageShower = (LocalImageShower) findViewById(R.id.album_shower);
        imageShower.setMaxSelectedSize(max);
        // Without the extra the list is null, and the shower starts with nothing selected.
        if (imgList != null)
            imageShower.setSelectedImages(imgList);
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("选择图片");
        title.setRightText("确定");
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(DATA_LIST, imageShower.getSelectedImgs());
        // Result code 0xFFFF is what the caller must match to read the list.
        setResult(0xFFFF, intent);
        finish();
    }
}
