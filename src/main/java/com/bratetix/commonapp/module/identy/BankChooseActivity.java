/*
 * Shows a fixed list of names from string-array resources and returns the chosen entry with
 * RESULT_OK as CODE and NAME. A subclass offers another list by overriding codesRes, namesRes and
 * titleRes.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.personalfunc.RowListActivity;

import java.util.ArrayList;

/**
 * Chooses one of a fixed list (here the banks); the choice goes back as CODE and NAME.
 */
public class BankChooseActivity extends RowListActivity {

    private String[] codes;
    private String[] names;

    /**
     * Must match the names array entry for entry and in the same order, because a row's position
     * indexes both arrays.
     */
    protected int codesRes() {
        return R.array.bank_codes;
    }

    protected int namesRes() {
        return R.array.bank_names;
    }

    @Override
    protected int titleRes() {
        return R.string.choose_bank;
    }

    @Override
    protected void load() {
        codes = getResources().getStringArray(codesRes());
        names = getResources().getStringArray(namesRes());
        ArrayList<RowAdapter.Row> shown = new ArrayList<>();
        for (String name : names) {
            shown.add(new RowAdapter.Row(name, null, false));
        }
        showRows(shown);
    }

    @Override
    public void onRowClick(int position) {
        // A names entry without a matching code would throw here when its row is tapped.
        setResult(RESULT_OK, new Intent().putExtra("CODE", codes[position]).putExtra("NAME", names[position]));
        finish();
    }
}
