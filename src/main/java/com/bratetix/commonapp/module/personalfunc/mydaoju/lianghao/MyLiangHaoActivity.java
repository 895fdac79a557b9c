/*
 * Hosts MyLiangHaoFragment alone under this page's own title bar, so the fragment gets no extra
 * top padding; the back arrow closes the page.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.MyLiangHaoFragment;

/**
 * My numbers (MY_LIANGHAO): the numbers page on its own.
 */
public class MyLiangHaoActivity extends BaseTitleActivity {

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_personal);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_lianghao_title);
        // Taps on iv_back are handled in onClick.
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // After re-creation the fragment manager restores the fragment itself, so it is added only
        // on a fresh start; commitNow applies the add at once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MyLiangHaoFragment(0)).commitNow();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
