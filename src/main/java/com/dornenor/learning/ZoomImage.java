/*
 * Shows the picture or PDF named by the "image" extra full screen, as image views stacked in the
 * pages layout, and lets the user pinch-zoom the whole stack. onCreate chooses the path by the
 * URL's suffix. Images go straight to Glide. PDFs are downloaded by OkHttp on a worker thread,
 * written to the cache, and then rendered page by page on the UI thread. Every touch passes
 * through the scale detector before normal dispatch, and the running scale stays between 1x and
 * 5x.
 */
package com.dornenor.learning;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Shows the picture at extra "image" full screen (a PDF is shown page by page); pinch to zoom
public class ZoomImage extends AppCompatActivity {

    LinearLayout pagesLayout;
    ScaleGestureDetector scaleDetector;
    /**
     * Running zoom factor, applied to the whole pages layout at once; it starts unzoomed and only
     * onScale changes it.
     */
    float scale = 1f;

    protected String sourceUrl() {
        return getIntent().getStringExtra("image");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image);
        // FLAG_SECURE keeps the shown content out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        pagesLayout = findViewById(R.id.pages);

        String url = sourceUrl();
        // The suffix test is case-insensitive, so a URL ending in ".PDF" also takes the PDF path.
        if (url.toLowerCase().endsWith(".pdf")) {
            loadPdf(url);
        } else {
            Glide.with(this).load(url).into(addPage());
        }

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The gesture factor multiplies the current scale, and the result is clamped to
                // 1..5. For example, at 4.5 a factor of 1.2 gives 5.4, which is stored as 5.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                pagesLayout.setScaleX(scale);
                pagesLayout.setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event goes to the detector first and is then dispatched normally, so pinches work
        // over the child views while taps still reach them.
        scaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Appends a full-width image view whose height follows its picture's aspect ratio
     * (adjustViewBounds with wrap_content) and returns it so the caller can fill it.
     */
    ImageView addPage() {
        ImageView page = new ImageView(this);
        page.setAdjustViewBounds(true);
        pagesLayout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return page;
    }

    // the PDF is fetched into the cache, then its pages are drawn as pictures
    void loadPdf(String url) {
        // OkHttp runs these callbacks on a worker thread, so every UI change below is posted with
        // runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(ZoomImage.this, "No Internet Available!!", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed to release its connection and only a toast is shown;
                // no file is written.
                if (!response.isSuccessful()) {
                    response.close();
                    runOnUiThread(() -> Toast.makeText(ZoomImage.this, "Something went wrong", Toast.LENGTH_SHORT).show());
                    return;
                }
                // Every download writes to the same cache file, replacing any earlier PDF.
                final File file = new File(getCacheDir(), "resource.pdf");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns no more bytes. Try-with-resources
                    // closes both streams, and an I/O error here propagates out of onResponse.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // Rendering adds views, so it has to run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPdf(file);
                    }
                });
            }
        });
    }

    void showPdf(File file) {
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            // Each page is rendered to its own bitmap and appended in order. PdfRenderer allows
            // only one open page at a time, so each page is closed before the next one is opened.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The bitmap is twice the page's width and height so it stays sharper when zoomed.
                // For example, a 612x792 page gives a 1224x1584 ARGB bitmap of about 7.7 MB.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // Fill the bitmap with white first, because render draws onto the existing pixels
                // and the bitmap starts transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                addPage().setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
