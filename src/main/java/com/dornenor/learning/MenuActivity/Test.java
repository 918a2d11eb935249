/*
 * Scanner screen whose back press also finishes CDDesktop.currentActivity.
 */
package com.dornenor.learning.MenuActivity;

import com.blikoon.qrcodescanner.QrCodeActivity;

public class Test extends QrCodeActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CDDesktop.currentActivity.finish();
    }
}
