/*
 * Base activity for chart screens: it saves a chart image to the gallery under a timestamped name
 * and reports the outcome in a toast. It also turns a permission result into a call to the
 * subclass hook onStoragePermissionGranted. That hook runs only when request code 0 returns
 * exactly one granted entry; any other result under code 0 shows the failure toast.
 */
package com.dornenor.learning.TestFormsQues;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dornenor.learning.R;
import com.github.mikephil.charting.charts.Chart;

public abstract class ChartSaveActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    protected abstract void onStoragePermissionGranted();

    /**
     * Saves the chart image under a name built from the id and shows whether it worked.
     * @param chart
     * @param id
     */
    protected void saveChart(Chart chart, String id) {
        // The millisecond timestamp keeps repeated saves for one id from sharing a name; id "q7"
        // gives "q7_" followed by the current time.
        String filename = id + "_" + System.currentTimeMillis();
        // The 70 is the image quality argument, and the returned flag alone decides which toast
        // text is shown.
        boolean saved = chart.saveToGallery(filename, 70);
        Toast.makeText(getApplicationContext(), (saved) ? "Saving SUCCESSFUL!" : "Saving FAILED!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results for any other request code are ignored. Under code 0, an empty or multi-entry
        // grantResults counts as a refusal.
        if (requestCode == 0)
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStoragePermissionGranted();
            }
            else
                Toast.makeText(getApplicationContext(), "Saving FAILED!", Toast.LENGTH_SHORT).show();
    }
}
