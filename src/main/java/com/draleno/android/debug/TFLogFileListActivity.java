/*
 * Lists the files in DebugManager.logDirectory, sorted by path in descending order, with each
 * file's name, size and modified time. Tapping a row opens the file in TFLogFileViewActivity. A
 * row's upload button POSTs the file's bytes to DebugManager.serverUrl plus SaveLog on a
 * background thread. The worker thread never touches views itself: the progress dialog, the result
 * dialog and toasts are all posted through uiHandler, and progressDialog is read or written only
 * inside those posted runnables.
 */
package com.draleno.android.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class TFLogFileListActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * The Handler is created when the activity is constructed on the main thread, so runnables
     * posted to it run there.
     */
    private Handler uiHandler = new Handler();
    /**
     * Created lazily by showProgress and reset to null by hideProgress.
     */
    private ProgressDialog progressDialog = null;

    private ListView logListView;
    private BaseAdapter logAdapter;
    /**
     * Stays null when the log directory is missing or can't be listed; the adapter and onItemClick
     * treat null as an empty list.
     */
    private File[] logFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("日志文件列表");
        setContentView(R.layout.tf_activity_log_file_list);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        logListView = (ListView) findViewById(R.id.listView);
        logAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // logFiles is read on each call, so the assignment later in onCreate is seen when
                // the list is first laid out after onCreate returns.
                return logFiles == null ? 0 : logFiles.length;
            }

            @Override
            public File getItem(int i) {
                return logFiles[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A recycled row is reused as it is; its texts and upload listener are all set
                // again below, so nothing from the previous file remains.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.tf_view_log_file_item, viewGroup, false);
                }
                TextView titleView = (TextView) view.findViewById(R.id.titleView);
                TextView sizeView = (TextView) view.findViewById(R.id.sizeView);
                TextView dateView = (TextView) view.findViewById(R.id.dateView);
                Button uploadButton = (Button) view.findViewById(R.id.uploadButton);
                final File logFile = getItem(i);

                titleView.setText(logFile.getName());
                sizeView.setText("日志大小：" + logFile.length() + "B");
                // lastModified() is milliseconds since the epoch, formatted to the millisecond in
                // the default time zone; a file that no longer exists gives 0.
                dateView.setText("日志时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(logFile.lastModified()));
                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an existing, non-empty regular file is uploaded; a deleted file, a
                        // directory or a zero-byte file gets the blocking alert instead.
                        if (logFile.exists() && logFile.isFile() && logFile.length() > 0) {
                            uploadLogFile(logFile);
                        } else {
                            new AlertDialog.Builder(TFLogFileListActivity.this)
                                    .setTitle("无法上传")
                                    .setMessage("文件或为空！")
                                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                });
                return view;
            }
        };
        logListView.setAdapter(logAdapter);
        logListView.setOnItemClickListener(this);

        File logDir = DebugManager.logDirectory;
        if (logDir.exists()) {
            logFiles = logDir.listFiles();

            // File.compareTo compares path strings, and negating it gives descending order, so
            // app_2.log sorts before app_1.log. listFiles() itself promises no order.
            if (logFiles != null) Arrays.sort(logFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    return -file.compareTo(t1);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores clicks when the array is null or empty and when the position is out of range.
        if (logFiles != null && logFiles.length > 0 && i >= 0 && i < logFiles.length) {
            Intent intent = new Intent(this, TFLogFileViewActivity.class);
            // File is Serializable, so it travels in the extra and is read back with
            // getSerializableExtra.
            intent.putExtra(TFLogFileViewActivity.EXTRA_FILE, logFiles[i]);
            startActivity(intent);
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

    /**
     * May be called from any thread. The dialog is created once, and later calls only change its
     * message.
     */
    private void showProgress(final String msg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(TFLogFileListActivity.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.setMessage(msg);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Dismissing the dialog and setting the field to null makes the next showProgress build a
     * fresh dialog.
     */
    private void hideProgress() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    private void showUploadSuccess(final File logFile) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The link is serverUrl followed by GetLog?logName= and the file name. The file
                // app_1.log, for example, gives serverUrl + GetLog?logName=app_1.log.
                final String url = DebugManager.serverUrl + "GetLog?logName=" + logFile.getName();
                new AlertDialog.Builder(TFLogFileListActivity.this)
                        .setTitle("文件上传成功")
                        .setMessage(url)
                        .setPositiveButton("复制并发送", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The URL is copied to the clipboard and also offered through a
                                // share chooser; the null check covers a missing clipboard
                                // service.
                                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                if (clipboardManager != null) {
                                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Text", url));
                                }

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                                sendIntent.setType("text/plain");

                                Intent mailIntent = Intent.createChooser(sendIntent, "分享到");
                                startActivity(mailIntent);
                                dialog.dismiss();
                            }

                        })
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    private void showToast(final String text) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TFLogFileListActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the progress dialog first, then does all file and network I/O on a new thread, because
     * Android refuses network access on the main thread.
     */
    private void uploadLogFile(final File logFile) {
        showProgress("正在上传文件...");

        Runnable r = new Runnable() {
            // Decodes the whole response body into one string, reading 1024 chars at a time until
            // read() returns -1.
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
            public void run() {
                try {
                    URL url = new URL(DebugManager.serverUrl + "SaveLog");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The request body is the raw file bytes; the file name, its length and
                    // DebugManager.uploadPassword travel in headers.
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Password", DebugManager.uploadPassword);
                    conn.setRequestProperty("File-Name", logFile.getName());
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    conn.setRequestProperty("Content-Length", String.valueOf(logFile.length()));
                    conn.setUseCaches(false);
                    // Both timeouts are 20 seconds; going over either one throws, and the catch
                    // below reports that as a network error.
                    conn.setConnectTimeout(20 * 1000);
                    conn.setReadTimeout(20 * 1000);
                    conn.setRequestProperty("Accept-Charset", "utf-8");
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    FileInputStream fis = new FileInputStream(logFile);
                    OutputStream os = conn.getOutputStream();
                    byte[] buffer = new byte[8192];
                    int size;
                    // Copies the file in 8192-byte chunks until read() returns -1.
                    while ((size = fis.read(buffer)) > -1) {
                        os.write(buffer, 0, size);
                    }

                    // getInputStream waits for the reply and throws an IOException for HTTP error
                    // statuses, which also lands in the catch.
                    InputStream is = conn.getInputStream();
                    final String response = readStream(is, Charset.forName("UTF-8"));
                    hideProgress();
                    // Success is decided only by whether the body contains the fixed success text;
                    // any other reply, even one with status 200, shows the server-error toast.
                    if (response.contains("成功")) {
                        showUploadSuccess(logFile);
                    } else {
                        showToast("文件上传失败，服务器内部错误！\n请检查服务器或者参数！");
                    }
                } catch (Exception e) {
                    // hideProgress is called on both paths, so the non-cancelable dialog is
                    // dismissed on failure too.
                    hideProgress();
                    showToast("文件上传失败，网络错误！\n" + e.getLocalizedMessage());
                }
            }
        };
        new Thread(r).start();
    }

}
