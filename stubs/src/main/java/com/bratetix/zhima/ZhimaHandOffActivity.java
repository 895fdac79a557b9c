// Stand-in for Alipay's Zhima certification page (alipays://platformapi/startapp?appId=20000067&url=...): no certification runs; a page with the biz_no the server issued passes.
package com.bratetix.zhima;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened for the Zhima page the server made (its url param). The certification of the page's
 * biz_no is taken as passed; a page without one fails. The answer goes back to the page's
 * return_url as the boolean extra ZIMARESULT, and this screen closes.
 */
public class ZhimaHandOffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String page = data == null ? null : data.getQueryParameter("url");
        Uri pageUri = page == null ? null : Uri.parse(page);
        String bizNo = pageUri == null ? null : pageUri.getQueryParameter("biz_no");
        String returnUrl = pageUri == null ? null : pageUri.getQueryParameter("return_url");
        if (returnUrl != null) {
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(returnUrl));
            back.putExtra("ZIMARESULT", bizNo != null && bizNo.length() > 0);
            back.setPackage(getPackageName());
            startActivity(back);
        }
        finish();
    }
}
