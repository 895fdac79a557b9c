package lib.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand work to other apps.
 */
public class IntentUtil {

    /**
     * Opens the url in the user's browser (or the app that handles its scheme).
     */
    public static Intent getExplorerIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }
}
