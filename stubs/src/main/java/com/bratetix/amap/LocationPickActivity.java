// Stand-in for the map SDK's location picker and viewer: a plain form instead of a map.
package com.bratetix.amap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.largepic.LocationItem;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.smack.event.AMapLocationEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;

/**
 * MODE 1 chooses a place: address, latitude and longitude are typed in, and send posts
 * AMapLocationEvent with a plain snapshot picture (no map is drawn) and closes. MODE 3 shows the
 * place given as ENABLELOCATION (a LocationItem).
 */
public class LocationPickActivity extends Activity implements View.OnClickListener {
    private EditText et_address;
    private EditText et_lat;
    private EditText et_lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.location_title);
        root.addView(title);
        if (getIntent().getIntExtra("MODE", 1) == 3) {
            LocationItem item = (LocationItem) getIntent().getSerializableExtra("ENABLELOCATION");
            TextView place = new TextView(this);
            place.setId(R.id.tv_location);
            if (item != null) {
                place.setText(item.lat + ", " + item.lng);
            }
            root.addView(place);
        } else {
            et_address = field(root, R.id.et_address, R.string.location_address_hint);
            et_lat = field(root, R.id.et_lat, R.string.location_lat_hint);
            et_lng = field(root, R.id.et_lng, R.string.location_lng_hint);
            Button send = new Button(this);
            send.setId(R.id.tv_done);
            send.setText(R.string.location_send);
            send.setOnClickListener(this);
            root.addView(send);
        }
        setContentView(root);
    }

    private EditText field(LinearLayout root, int id, int hint) {
        EditText e = new EditText(this);
        e.setId(id);
        e.setHint(hint);
        root.addView(e);
        return e;
    }

    @Override
    public void onClick(View v) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(et_lat.getText().toString());
            lng = Double.parseDouble(et_lng.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        AMapLocationEvent event = new AMapLocationEvent();
        event.adress = et_address.getText().toString();
        event.latLng = new AMapLocationEvent.LatLng(lat, lng);
        event.picPath = snapshot();
        EventBus.getDefault().post(event);
        finish();
    }

    /** A plain picture standing in for the map snapshot; null when it can't be written. */
    private String snapshot() {
        File dir = new File(StoragePaths.chatDir);
        dir.mkdirs();
        File file = new File(dir, "map_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x8B, 0xC3, 0x4A));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
