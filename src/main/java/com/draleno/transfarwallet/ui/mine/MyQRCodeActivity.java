/*
 * Asks the server once, when the screen opens, for receive-code content, and draws the first
 * returned string as a 480-by-480 QR image. The static encode helper turns any text into a
 * black-on-white ARGB bitmap and does not touch the activity's state.
 */
package com.draleno.transfarwallet.ui.mine;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWMakeQrcodeResponseModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的二维码: 向服务端申请收款码内容并生成二维码图片
 */
public class MyQRCodeActivity extends BaseActivity {

    private static final int SIZE = 480;
    private ImageView qrImg;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_my_qrcode;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_my_qrcode_title));
        qrImg = (ImageView) findViewById(R.id.scr1_img_my_qrcode);
        // 收款码: 不指定金额, 生成一个
        WalletApi.getInstance().makeQrcode(this, "收款", "", "1", new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                java.util.ArrayList<String> codes = ((TFWMakeQrcodeResponseModel) model).getData();
                // Only the first string is shown; a null or empty list leaves the image view
                // unchanged.
                if (codes != null && !codes.isEmpty()) {
                    qrImg.setImageBitmap(encode(codes.get(0)));
                }
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    static Bitmap encode(String content) {
        try {
            // Width and height are both requested as SIZE, which the loop below relies on when it
            // indexes the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major layout: pixel (x, y) sits at y*SIZE+x, so (3, 2) lands at index
                    // 963. Set bits become opaque black and clear bits opaque white.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure yields null, which the caller hands straight to setImageBitmap.
            return null;
        }
    }
}
