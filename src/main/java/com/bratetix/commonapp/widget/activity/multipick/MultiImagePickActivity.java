/*
 * Builds a checkbox list in code from the picture paths the media store returns, newest first, and
 * ticks those whose path is in PICS. The boxes and paths lists are filled together, so index i of
 * one always matches index i of the other. Each tick gathers the ticked paths again and undoes a
 * tick that goes past COUNT. Done returns the ticked paths and the state of the review-once box.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to COUNT of the device's pictures (extras: COUNT, PICS already chosen). The result
 * carries PICS, the chosen paths, and isreviewonce, whether they are to be viewed once.
 */
public class MultiImagePickActivity extends Activity implements View.OnClickListener {
    private int count;
    /**
     * Kept in step with paths: box i stands for paths.get(i).
     */
    private final ArrayList<CheckBox> boxes = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    private CheckBox cb_review_once;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a COUNT extra the limit is one picture.
        count = getIntent().getIntExtra("COUNT", 1);
        ArrayList<String> chosen = getIntent().getStringArrayListExtra("PICS");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.pick_title);
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Width -1 fills the parent, and height 0 with weight 1 gives the scroll all the height
        // left between the title and the bottom controls.
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        for (String path : queryPictures()) {
            CheckBox box = new CheckBox(this);
            box.setText(new File(path).getName());
            // Preselection compares whole path strings, and a missing PICS list ticks nothing.
            box.setChecked(chosen != null && chosen.contains(path));
            box.setOnClickListener(this);
            list.addView(box);
            boxes.add(box);
            paths.add(path);
        }
        cb_review_once = new CheckBox(this);
        cb_review_once.setId(R.id.cb_review_once);
        cb_review_once.setText(R.string.pick_review_once);
        root.addView(cb_review_once);
        Button done = new Button(this);
        done.setId(R.id.tv_done);
        done.setText(R.string.pick_done);
        done.setOnClickListener(this);
        root.addView(done);
        setContentView(root);
    }

    /** The pictures' paths, newest first. */
    private ArrayList<String> queryPictures() {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = null;
        try {
            // A RuntimeException from the query or cursor leaves the list with what was read so
            // far, and finally still closes the cursor. Rows with a null path are skipped.
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) {
                    list.add(c.getString(0));
                }
            }
        } catch (RuntimeException e) {
            // no pictures to offer
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Rebuilt from every box on each click, so the order is list order (newest first), not the
        // order of ticking.
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                picked.add(paths.get(i));
            }
        }
        if (v.getId() != R.id.tv_done) {
            // one more than COUNT undoes the last tick
            if (picked.size() > count && v instanceof CheckBox) {
                ((CheckBox) v).setChecked(false);
            }
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("PICS", picked);
        data.putExtra("isreviewonce", cb_review_once.isChecked());
        // An empty pick still carries PICS and isreviewonce, but with RESULT_CANCELED.
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }
}
