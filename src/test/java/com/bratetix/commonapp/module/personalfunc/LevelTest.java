package com.bratetix.commonapp.module.personalfunc;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.level.MyLevelActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * My level from the "me" tab: the user and anchor levels from the config's level lists, and the
 * help page.
 */
@RunWith(AppRunner.class)
public class LevelTest {
    private final PersonalApp p = new PersonalApp();

    @After
    public void tearDown() {
        p.close();
    }

    @Test
    public void showsBothLevelsWithProgressAndOpensHelp() {
        p.signInToMe();
        MyLevelActivity level = p.openEntry(R.id.tv_me_level, MyLevelActivity.class);
        List<String> texts = AppHarness.visibleTexts(level);
        // user level 1 (exp 0 of 0..1000) and anchor level "Star 1" (points 0)
        assertTrue(texts.toString(), texts.contains("LV 1 · LV1"));
        assertTrue(texts.toString(), texts.contains("LV 1 · Star 1"));
        assertTrue(texts.toString(), texts.contains("0/1000"));

        AppHarness.click(level, R.id.iv_help);
        Intent help = p.app.nextStarted();
        assertTrue(help.getStringExtra("URL"), help.getStringExtra("URL").endsWith("iumobile_beibei/apis/help_page.php?type=new&id=11"));
    }
}
