/*
 * Lets the user pick an agent from the list the server returns, with each agent's name as a row. A
 * tap finishes with RESULT_OK and an intent carrying the agent's id as CODE and the agent's name
 * as NAME.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.personalfunc.RowListActivity;
import com.bratetix.commonapp.pojo.ListResponse;
import com.bratetix.commonapp.pojo.identy.AgentItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Chooses an agent of the server's list (ajax/get_all_agent.php); the choice goes back as CODE
 * (the agent's id) and NAME.
 */
public class AgentChooseActivity extends RowListActivity {

    /**
     * Kept in the same order as the rows, so a row's position is the agent's index.
     */
    private final ArrayList<AgentItem> agents = new ArrayList<>();

    @Override
    protected int titleRes() {
        return R.string.choose_agent;
    }

    @Override
    protected void load() {
        // The request goes with no parameters and is parsed as a ListResponse of AgentItem.
        queryList(ApiUrls.BASE_URL + ApiUrls.ALL_AGENT, null, new TypeToken<ListResponse<AgentItem>>() {
        }.getType(), new ListResult<AgentItem>() {
            @Override
            public void onList(ArrayList<AgentItem> list) {
                // Cleared before refilling, so a reload neither duplicates agents nor shifts them
                // against the rows.
                agents.clear();
                agents.addAll(list);
                ArrayList<RowAdapter.Row> shown = new ArrayList<>();
                for (AgentItem a : list) {
                    shown.add(new RowAdapter.Row(a.name, null, false));
                }
                showRows(shown);
            }
        });
    }

    @Override
    public void onRowClick(int position) {
        // The position indexes agents directly, which relies on the row order kept in onList.
        AgentItem a = agents.get(position);
        setResult(RESULT_OK, new Intent().putExtra("CODE", a.id).putExtra("NAME", a.name));
        finish();
    }
}
