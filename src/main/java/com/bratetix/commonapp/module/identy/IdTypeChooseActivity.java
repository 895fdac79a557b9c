package com.bratetix.commonapp.module.identy;

import com.bratetix.commonapp.R;

/**
 * Chooses the kind of identity document; the choice goes back as CODE and NAME.
 */
public class IdTypeChooseActivity extends BankChooseActivity {

    @Override
    protected int codesRes() {
        return R.array.idtype_codes;
    }

    @Override
    protected int namesRes() {
        return R.array.idtype_names;
    }

    @Override
    protected int titleRes() {
        return R.string.choose_idtype;
    }
}
