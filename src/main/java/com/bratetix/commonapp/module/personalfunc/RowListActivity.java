/*
 * Base screen for the personal centre's lists. The base activity's hooks set the layout, find the
 * views, set the title and build the adapter, and afterOnCreate then calls the subclass's load. A
 * load uses queryList to fetch items, gets them in its ListResult through runAbsHandler, and calls
 * showRows to replace what is shown; send posts a one-off request, shows the server's message and
 * runs onDone on success. For both requests, any api code other than "200" shows the server's
 * message instead.
 */
package com.bratetix.commonapp.module.personalfunc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.pojo.ListResponse;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;
import lib.recyclerview.LinearLayoutManager;

/**
 * A titled list of rows (records, shop, exchanges, choosers): the subclass names it, loads it and
 * handles the taps.
 */
public abstract class RowListActivity extends BaseTitleActivity implements RowAdapter.RowListener {

    /**
     * Told a list answer's items, on the main thread.
     */
    public interface ListResult<T> {
        void onList(ArrayList<T> list);
    }

    private ImageView iv_back;
    private TextView tv_title;
    private MyRecyclerView rv_list;
    /**
     * tv_head and tv_done are left to subclasses; this class only finds them and never sets their
     * text or listeners.
     */
    protected TextView tv_head;
    protected TextView tv_done;
    /**
     * showRows edits this list in place and then notifies the adapter that was built from it.
     */
    protected final ArrayList<RowAdapter.Row> rows = new ArrayList<>();
    protected RowAdapter adapter;

    protected abstract int titleRes();

    protected abstract void load();

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_personal);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rv_list = findViewById(R.id.rv_list);
        tv_head = findViewById(R.id.tv_head);
        tv_done = findViewById(R.id.tv_done);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // titleRes must return a string resource id, which setText(int) looks up.
        tv_title.setText(titleRes());
        adapter = new RowAdapter(this, rows, this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // Only the back arrow is wired here; a subclass that uses tv_done must set its listener
        // itself.
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Runs after the adapter exists, so load's callbacks can call showRows.
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Empty defaults: a subclass overrides only the taps it handles.
     */
    @Override
    public void onRowClick(int position) {
    }

    @Override
    public void onActionClick(int position) {
    }

    /**
     * Shows the rows given.
     */
    protected void showRows(ArrayList<RowAdapter.Row> list) {
        // Clearing before adding replaces the whole list. Passing rows itself would empty it first
        // and leave nothing shown.
        rows.clear();
        rows.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for a list (type: a ListResponse of the item type); a refusal shows the server's
     * message.
     */
    protected <T> void queryList(String url, RequestParam params, final Type type, final ListResult<T> result) {
        // The caller's Type drives the parse because T is erased at runtime; RecordListActivity,
        // for example, passes a TypeToken of ListResponse<RecordItem>.
        HttpManager.getInstance(getApplication()).postAsync(url, params, new HttpListener() {
            @Override
            public void onSuccess(CallMessage call, String response) {
                try {
                    final ListResponse<T> answer = new Gson().fromJson(response, type);
                    // Only the string "200" counts as success. An empty body makes Gson return
                    // null, so answer is null, the call throws, and the catch shows the JSON
                    // error.
                    if (!"200".equals(answer.getApi_code())) {
                        showApiError(answer.getApi_msg());
                        return;
                    }
                    runAbsHandler(new Runnable() {
                        @Override
                        public void run() {
                            // A null data becomes an empty list, so ListResult never receives
                            // null.
                            result.onList(answer.data == null ? new ArrayList<T>() : answer.data);
                        }
                    });
                } catch (Exception e) {
                    // A body that fails to parse is logged with its call before the generic JSON
                    // error is shown.
                    HttpManager.getInstance(getApplication()).logWithMessage(call, response);
                    showJsonError();
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
                showNetException();
            }
        });
    }

    /**
     * Sends a request answered by a message, which is shown; on success onDone runs on the main
     * thread.
     */
    protected void send(String url, RequestParam params, final Runnable onDone) {
        HttpManager.getInstance(getApplication()).postAsync(url, params, new HttpListener() {
            @Override
            public void onSuccess(CallMessage call, String response) {
                try {
                    ResponseResult answer = new Gson().fromJson(response, ResponseResult.class);
                    // On "200" the server message is shown and then onDone is queued. On any other
                    // code only the message is shown and onDone never runs.
                    if ("200".equals(answer.getApi_code())) {
                        showApiSuccess(answer.getApi_msg());
                        runAbsHandler(onDone);
                    } else {
                        showApiError(answer.getApi_msg());
                    }
                } catch (Exception e) {
                    // Unlike queryList, a parse failure here is not logged.
                    showJsonError();
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
                showNetException();
            }
        });
    }
}
