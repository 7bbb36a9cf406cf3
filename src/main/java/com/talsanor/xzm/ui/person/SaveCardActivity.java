/*
 * Handles a deep link by reading the talsanorID query parameter. When it is non-zero, it closes
 * the activity registered as "ViewURLActivity", broadcasts the id with a custom action, and
 * finishes. A parameter that does not parse also finishes the activity.
 */
package com.talsanor.xzm.ui.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;

public class SaveCardActivity extends BaseActivity {
    /**
     * Only the scheme of this URI is compared with incoming links; their host and path are not
     * checked.
     */
    private static final Uri PROFILE_URI = Uri.parse("xiaozumi://app_save_eCard");
    private int talsanorID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractTalsanorIDFromUri();
    }

    private void extractTalsanorIDFromUri() {
        try {
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null && (PROFILE_URI.getScheme()).equals(data.getScheme())) {
                String talsanorId = data.getQueryParameter("talsanorID");
                // A missing parameter becomes the text "null", which fails to parse. The
                // NumberFormatException is caught and the activity finishes.
                talsanorID = Integer.parseInt(new StringBuilder(String.valueOf(talsanorId)).toString());
            }
            // An id of 0, whether left over from a non-matching scheme or parsed from "0", sends
            // nothing.
            if (talsanorID != 0) {
                ActivitysManager.finish("ViewURLActivity");
                Intent intenter = new Intent("com.talsanor.action.setgamecardeaction");
                // Receivers of the broadcast read the id from the "key_talsanorId" extra.
                intenter.putExtra("key_talsanorId", talsanorID);
                sendBroadcast(intenter);
                finish();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finish();
        }
    }
}
