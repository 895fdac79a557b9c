/*
 * One screen serves two jobs: a keyword search and a gender filter. Each posts a request whose
 * result comes back as a BefriendListData event, not a direct callback. The screen is registered
 * on EventBus for its lifetime and keeps only results tagged with its own two paths. The on-screen
 * gender lives in mGender until a submit copies it into mParams, saves it to SearchParamCache and
 * posts SearchSubmitData. Clearing does the same with the filter off, then closes the screen.
 */
package com.bratetix.commonapp.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.search.SearchParamCache;
import com.bratetix.commonapp.module.befriend.fragment.BefriendListCallback;
import com.bratetix.commonapp.module.befriend.fragment.BefriendListData;
import com.bratetix.commonapp.module.befriend.fragment.BefriendUserAdapter;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.recyclerview.LinearLayoutManager;
import lib.util.StringUtil;

/**
 * Finding users (SEARCH_USER_ACTIVITY and FILTER_USER_ACTIVITY): by nickname or number (search),
 * or by gender (filter). Applying the filter also keeps it for the make-friends lists and tells
 * them (SearchSubmitData); clearing it turns it off. The users found are listed below.
 */
public class SearchUserActivity extends BaseTitleActivity {
    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_search;
    private TextView tv_gender_all;
    private TextView tv_gender_male;
    private TextView tv_gender_female;
    private TextView tv_filter_submit;
    private TextView tv_filter_clear;
    private MyRecyclerView rv_list;
    private TextView tv_empty;

    /**
     * Loaded in onInitViews. submitFilter changes it in place and saves it back.
     */
    private SearchParams mParams;
    /**
     * The gender picked on screen: null, "1" or "0". It is saved only when the filter is
     * submitted.
     */
    private String mGender;
    private final ArrayList<User> mUsers = new ArrayList<>();
    private BefriendUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered before super.onDestroy, so the
        // subscription spans the screen's setup and teardown.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_user);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        tv_gender_all = findViewById(R.id.tv_gender_all);
        tv_gender_male = findViewById(R.id.tv_gender_male);
        tv_gender_female = findViewById(R.id.tv_gender_female);
        tv_filter_submit = findViewById(R.id.tv_filter_submit);
        tv_filter_clear = findViewById(R.id.tv_filter_clear);
        rv_list = findViewById(R.id.rv_list);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        mParams = SearchParamCache.getCache(getApplication());
        // A filter that is off shows "all" selected, whatever gender was saved.
        selectGender(mParams.isFilterOn ? mParams.gender : null);
        adapter = new BefriendUserAdapter(this, mUsers);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_gender_all.setOnClickListener(this);
        tv_gender_male.setOnClickListener(this);
        tv_gender_female.setOnClickListener(this);
        tv_filter_submit.setOnClickListener(this);
        tv_filter_clear.setOnClickListener(this);
    }

    private void selectGender(String gender) {
        mGender = gender;
        // Exactly one button is selected for null, "1" or "0"; any other value selects none.
        tv_gender_all.setSelected(gender == null);
        tv_gender_male.setSelected("1".equals(gender));
        tv_gender_female.setSelected("0".equals(gender));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            RequestParam params = new RequestParam();
            // The trimmed keyword is URL-encoded. An empty keyword is still sent.
            params.add("keyword", StringUtil.encodeURL(et_search.getText().toString().trim()));
            find(ApiUrls.SEARCH, params);
        } else if (id == R.id.tv_gender_all) {
            selectGender(null);
        } else if (id == R.id.tv_gender_male) {
            selectGender("1");
        } else if (id == R.id.tv_gender_female) {
            selectGender("0");
        } else if (id == R.id.tv_filter_submit) {
            // The filter is saved and announced before the request, so the lists get the new
            // gender even if the request fails.
            submitFilter(true);
            RequestParam params = new RequestParam();
            // With "all" selected, no gender parameter is sent.
            if (mGender != null) {
                params.add("gender", mGender);
            }
            find(ApiUrls.PERSON_FILTER, params);
        } else if (id == R.id.tv_filter_clear) {
            // submitFilter(false) stores a null gender either way. This only resets the screen's
            // choice before closing.
            selectGender(null);
            submitFilter(false);
            finish();
        }
    }

    private void submitFilter(boolean on) {
        mParams.isFilterOn = on;
        // A filter that is off keeps no gender. For example, picking "1" and then clearing saves
        // isFilterOn false with gender null.
        mParams.gender = on ? mGender : null;
        SearchParamCache.saveCache(getApplication(), mParams);
        SearchSubmitData data = new SearchSubmitData();
        // The event carries the same mParams object this screen keeps and changes.
        data.searchParams = mParams;
        EventBus.getDefault().post(data);
    }

    private void find(String path, RequestParam params) {
        showProgress();
        // The callback is given the path, so its BefriendListData can be matched in onUsersFound.
        // The progress shown above is dismissed there.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, params,
                new BefriendListCallback(path, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsersFound(BefriendListData data) {
        // Results for any other path are ignored and leave the progress showing.
        if (!ApiUrls.SEARCH.equals(data.path) && !ApiUrls.PERSON_FILTER.equals(data.path)) {
            return;
        }
        dismissProgressAll();
        // A null list shows data.msg and keeps the earlier results on screen.
        if (data.list == null) {
            showToastShort(data.msg);
            return;
        }
        mUsers.clear();
        mUsers.addAll(data.list);
        adapter.notifyDataSetChanged();
        // The empty text shows only when the new result has no users.
        tv_empty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
