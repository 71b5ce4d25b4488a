/*
 * Scans QR codes from the camera preview or from a picked image and sends the decoded text to the
 * matching flow. The camera opens when the surface is created and is released when the surface
 * goes or the view is destroyed. Each scan pass asks for one preview frame, converts it to JPEG on
 * a background HandlerThread, decodes it with QrDecoder, and posts the result back to the main
 * thread. The spotting flag gates every stage: a miss asks for the next frame, while a hit clears
 * the flag and calls onSpotted, and scanning resumes only through startSpot.
 */
package com.draleno.transfarwallet.ui.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.qrscan.camera.CameraManager;
import com.draleno.qrscan.decode.QrDecoder;
import com.draleno.qrscan.view.ViewfinderView;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.common.TFWWebFragment;
import com.draleno.transfarwallet.ui.common.WebLauncher;
import com.draleno.transfarwallet.ui.scanpayment.ScanPaymentFlow;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 扫一扫: 相机预览逐帧交给 QrDecoder 识别, 也可从相册选图识别.
 * 银联二维码进入扫码付款(ScanPaymentFlow), 网址在网页中打开, 其他内容直接显示;
 * 处理完一个码后需 startSpot() 才继续识别
 */
public class TFWScanFragment extends TFWBaseActivityFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code for the image picker, checked again in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 1;

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CameraManager cameraManager;
    private QrDecoder decoder;
    /**
     * Opened in surfaceCreated and set to null by closeCamera, so null here means there is no live
     * preview.
     */
    private Camera camera;
    /**
     * Frame conversion and decoding run on this thread to keep the main thread free; it is quit in
     * onDestroyView.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Decode results are posted here because they touch views and fragment state.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while another frame is wanted; clearing it also discards results for frames already
     * queued on the decode thread.
     */
    private boolean spotting;
    private boolean unionPayOnly;
    private boolean redEnvelope;

    /**
     * Defaults to showing the album and accepting every kind of code.
     */
    public static void open(Activity activity) {
        open(activity, true, false);
    }

    /**
     * @param showAlbum    是否可从相册选图
     * @param unionPayOnly 只识别银联二维码(付款)
     */
    public static void open(Activity activity, boolean showAlbum, boolean unionPayOnly) {
        Bundle args = new Bundle();
        args.putBoolean("showAlbum", showAlbum);
        args.putBoolean("unionPayOnly", unionPayOnly);
        // The flags travel as a Bundle and are read back in initView.
        ActivityLauncher.launch(activity, TFWScanFragment.class, args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.scr2_scan_title));
        Bundle args = getArguments();
        // With no arguments the album is shown, and with arguments a missing key also defaults to
        // shown; unionPayOnly and redEnvelope default to false.
        boolean showAlbum = args == null || args.getBoolean("showAlbum", true);
        unionPayOnly = args != null && args.getBoolean("unionPayOnly", false);
        redEnvelope = args != null && args.getBoolean("isRedEnvelope", false);
        surfaceView = (SurfaceView) findViewById(R.id.surface_scan);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_scan);
        cameraManager = new CameraManager(getActivity());
        viewfinderView.setCameraManager(cameraManager);
        decoder = new QrDecoder(getActivity());
        View album = findViewById(R.id.tv_scan_album);
        album.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        // The thread and its handler must exist before the surface callback can deliver frames to
        // onPreviewFrame.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Registered last, so surfaceCreated always finds the decoder and decodeHandler ready.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onDestroyView() {
        closeCamera();
        // closeCamera runs first, so no new frames are posted to the thread being quit.
        decodeThread.quit();
        super.onDestroyView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera and throws if it
            // cannot; the catch then releases whatever was opened and shows a toast.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview for portrait use; the frame bytes passed to
            // onPreviewFrame are not rotated.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            startSpot();
        } catch (Exception e) {
            closeCamera();
            ToastUtil.showToast(getString(R.string.scr2_scan_camera_failed));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        // Cleared first, so decode results already posted to the main thread are dropped by the
        // spotting check there.
        spotting = false;
        if (camera != null) {
            // The callback is removed before stopPreview and release, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 开始(继续)识别: 取下一帧预览交给识别线程
     */
    public void startSpot() {
        spotting = true;
        viewfinderView.clearResultBitmap();
        if (camera != null) {
            // A one-shot callback delivers a single frame, so each frame must be requested again;
            // this call is what keeps scanning going after a miss.
            camera.setOneShotPreviewCallback(this);
        }
    }

    public void finishActivityAfterTransition() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Frames that arrive after spotting is cleared are ignored.
        if (!spotting || data == null) {
            return;
        }
        // The preview size is read here, on the callback's thread, because the decode runnable
        // gets only the byte array and this size.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The frame is treated as NV21, the default preview format, and compressed to a
                // JPEG at quality 90 so BitmapFactory can build a Bitmap for the decoder.
                YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
                byte[] jpeg = out.toByteArray();
                final Result result = decoder.decode(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached, or scanning stopped, while decoding
                        // ran; in either case the result is dropped.
                        if (!isAdded() || !spotting) {
                            return;
                        }
                        if (result == null) {
                            // A miss asks for the next frame, which closes the scan loop.
                            startSpot();
                        } else {
                            onSpotted(result.getText());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without a content Uri.
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Decoded on the main thread, unlike camera frames; loadBitmap returns null when the image
        // cannot be opened or read.
        Result result = decoder.decode(loadBitmap(data.getData()));
        if (result == null) {
            // A picked image without a code only shows a toast and leaves the camera loop as it
            // was.
            ToastUtil.showToast(getString(R.string.scr2_scan_not_found));
            return;
        }
        onSpotted(result.getText());
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            // Any exception while opening or decoding becomes a null return; the finally block
            // closes the stream whether or not decodeStream succeeds.
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 识别出一个码: 识别暂停, 由后续流程决定继续(startSpot)或关闭
     */
    void onSpotted(String text) {
        // Cleared so that pending frame results are dropped; scanning resumes only when the dialog
        // closes or the next flow calls startSpot.
        spotting = false;
        // The order matters: the payment check comes first so payment links never reach the web
        // branches, and unionPayOnly rejects everything else before any link is opened.
        if (isUnionPayCode(text)) {
            ScanPaymentFlow.startPayment(this, text);
        } else if (unionPayOnly) {
            showText(getString(R.string.scr2_scan_not_union_pay));
        } else if (redEnvelope && (text.startsWith("http://") || text.startsWith("https://"))) {
            // 网页调起扫出的红包链接: 同"红包"功能, 在钱包网页中打开
            CommonWebViewActivity.show(getActivity(), text, false);
            // The scan screen closes after the hand-off, so nothing restarts scanning here.
            finishActivityAfterTransition();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            // Links that do not come from a red-envelope scan open through WebLauncher and
            // TFWWebFragment instead.
            WebLauncher.Builder builder = new WebLauncher.Builder(getActivity(), text);
            TFWWebFragment.openWeb(builder);
            finishActivityAfterTransition();
        } else {
            // Plain text is shown in a dialog, and dismissing that dialog resumes scanning.
            showText(text);
        }
    }

    /**
     * 银联二维码: qr.95516.com 的网址
     */
    static boolean isUnionPayCode(String text) {
        // Returns false for null, and the prefixes must match exactly, so any other host or letter
        // case falls through to the web branches.
        return text != null && (text.startsWith("https://qr.95516.com/") || text.startsWith("http://qr.95516.com/"));
    }

    private void showText(String text) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.scr2_scan_result)
                .setMessage(text)
                .setPositiveButton(R.string.scr2_confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including the back key, so scanning always
                        // resumes after the dialog.
                        startSpot();
                    }
                })
                .show();
    }
}
