/*
 * Shows the full text of one log file, passed in the EXTRA_FILE extra, in a single text view.
 * onCreate reads the whole file as UTF-8 at once. If the file is gone or can't be read, it shows a
 * toast instead.
 */
package com.draleno.android.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class TFLogFileViewActivity extends Activity {
    /**
     * The key under which callers put a File, as TFLogFileListActivity does.
     */
    public static final String EXTRA_FILE = "FILE";

    private TextView contentView;
    private Intent intent;
    private File logFile;

    /**
     * Appends 1024-char chunks until read() returns -1, so an empty file yields an empty string.
     */
    private String readStream(InputStream is, Charset charset) throws IOException {
        InputStreamReader isr = new InputStreamReader(is, charset);
        BufferedReader br = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];
        int size;
        while ((size = br.read(buffer)) > -1) {
            builder.append(buffer, 0, size);
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // onCreate requires this extra, because setTitle below calls getName() on it.
        logFile = (File) intent.getSerializableExtra(EXTRA_FILE);

        setTitle(logFile.getName());
        setContentView(R.layout.tf_activity_log_file_view);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        contentView = (TextView) findViewById(R.id.textView);
        // The file may have been deleted since the list was built, so its existence is checked
        // again here.
        if (logFile.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(logFile);
                String content = readStream(is, Charset.forName("UTF-8"));
                contentView.setText(content);
            } catch (Exception e) {
                Toast.makeText(this, "打开日志文件失败！", Toast.LENGTH_SHORT).show();
            } finally {
                // The stream is closed on both success and failure; a close error is ignored,
                // since the content or the error toast is already shown.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
        } else {
            Toast.makeText(this, "找不到日志文件！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
