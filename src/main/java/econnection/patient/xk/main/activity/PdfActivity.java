/*
 * Fetches a PDF with OkHttp off the main thread and writes it to a file in the cache directory.
 * Back on the UI thread, it renders every page with PdfRenderer into a bitmap at twice the page
 * size and stacks the bitmaps as ImageViews. Failures are only logged.
 */
package econnection.patient.xk.main.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import econnection.patient.xk.R;
import econnection.patient.xk.main.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the PDF of extra "pdf_url" and shows its pages one under another.
 */
public class PdfActivity extends BaseActivity {

    private LinearLayout mPagesLin;

    @Override
    protected int getContentView() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPagesLin = (LinearLayout) findViewById(R.id.pdf_pages_lin);
        // A fixed name, so each download overwrites the previous report.
        final File file = new File(getCacheDir(), "report.pdf");
        Request request = new Request.Builder().url(getIntent().getStringExtra("pdf_url")).build();
        // enqueue runs the call off the main thread, and both callbacks also arrive off it, hence
        // the hop back to the UI thread before views are touched.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("hz", "失败" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // bytes() reads the whole body into memory. The try-with-resources closes the
                    // file before rendering starts, so the renderer sees a complete file.
                    out.write(response.body().bytes());
                }
                // The rendered pages go into views, which may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPages(file);
                    }
                });
            }
        });
    }

    private void showPages(File file) {
        // The renderer takes ownership of the descriptor, so closing the renderer also closes the
        // file.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Only one page may be open at a time, so each page is closed before the next
                // openPage.
                PdfRenderer.Page page = renderer.openPage(i);
                // Double the page size in points: a 595×842 page gives 1190×1684 pixels, about 8
                // MB at 4 bytes per pixel.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // Filled white first, because render leaves transparent parts of the page
                // untouched, and the background would show through them.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                mPagesLin.addView(imageView);
            }
        } catch (IOException e) {
            Log.v("hz", "失败" + e);
        }
    }
}
