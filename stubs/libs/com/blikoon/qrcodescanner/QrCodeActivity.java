// Stand-in for the QR code scanner's QrCodeActivity (com.blikoon.qrcodescanner), not served here; it also needs a
// camera. In place of the camera the code is typed, and the activity returns it the way the scanner does: RESULT_OK
// with the text under the scanner's result key.
package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class QrCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText code = new EditText(this);
        code.setHint("QR code");
        Button scan = new Button(this);
        scan.setText("Scan");
        scan.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", code.getText().toString()));
            finish();
        });
        layout.addView(code);
        layout.addView(scan);
        setContentView(layout);
    }
}
