/*
 * Collects a name, an ID number and photos of both sides of an ID card, then uploads them through
 * AccountService. Each image tap opens the system picker with its own request code. The picked
 * image is copied into the app cache under a fixed name, and that path is both stored and decoded
 * for the preview. Upload is refused until all four values exist, and the party type in UserPrefs
 * picks the enterprise or the personal upload call.
 */
package com.draleno.transfarwallet.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.common.UserPrefs;
import com.draleno.android.common.net.request.upload.UploadCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传身份证照片(正反面); 证件即将到期时用于重新上传
 */
public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra set by startMe; when true, the tip text is replaced with the expiring message.
     */
    private static final String KEY_EXPIRING = "isExpiring";
    /**
     * The request code tells onActivityResult which side was picked; any code other than
     * REQUEST_FRONT is treated as the back side.
     */
    private static final int REQUEST_FRONT = 1;
    private static final int REQUEST_BACK = 2;

    private EditText nameEdit;
    private EditText idCardEdit;
    private ImageView frontImg;
    private ImageView backImg;
    /**
     * Cache paths of the copied images; each stays null until a pick for that side returns, and
     * upload checks both.
     */
    private String frontPath;
    private String backPath;

    public static void startMe(Activity activity, boolean isExpiring) {
        activity.startActivity(new Intent(activity, UploadPhotoActivity.class).putExtra(KEY_EXPIRING, isExpiring));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_upload_photo;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_upload_photo_title));
        if (getIntent().getBooleanExtra(KEY_EXPIRING, false)) {
            ((TextView) findViewById(R.id.scr1_tv_upload_tip)).setText(R.string.scr1_upload_photo_expiring);
        }
        nameEdit = (EditText) findViewById(R.id.scr1_edit_upload_name);
        idCardEdit = (EditText) findViewById(R.id.scr1_edit_upload_id_card);
        frontImg = (ImageView) findViewById(R.id.scr1_img_id_front);
        backImg = (ImageView) findViewById(R.id.scr1_img_id_back);
        frontImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        findViewById(R.id.scr1_btn_upload_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scr1_img_id_front || id == R.id.scr1_img_id_back) {
            // ACTION_GET_CONTENT with an image type lets any app that offers images answer; the
            // tapped view decides the request code.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, id == R.id.scr1_img_id_front ? REQUEST_FRONT : REQUEST_BACK);
        } else if (id == R.id.scr1_btn_upload_photo) {
            upload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, keeps the earlier photo and path.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Fixed names mean a new pick for the same side overwrites the earlier copy in the cache.
        String path = copyToCache(data.getData(), requestCode == REQUEST_FRONT ? "id_front.jpg" : "id_back.jpg");
        if (requestCode == REQUEST_FRONT) {
            frontPath = path;
            frontImg.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            backPath = path;
            backImg.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    private String copyToCache(Uri uri, String name) {
        File file = new File(getCacheDir(), name);
        // Both streams are in try-with-resources, so they close even when reading throws.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at end of stream; a read of 0 would
            // also end the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            ToastUtil.show(getString(R.string.scr1_upload_photo_read_failed));
            return null;
        }
    }

    private void upload() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || frontPath == null || backPath == null) {
            ToastUtil.show(getString(R.string.scr1_upload_photo_hint));
            return;
        }
        // Only success closes the screen, returning RESULT_OK. On failure the error text is shown
        // and the entered data stays for another try.
        UploadCallback<BaseResponseModel, String> callback = new UploadCallback<BaseResponseModel, String>() {
            @Override
            public void onSuccess(int requestId, BaseResponseModel result) {
                ToastUtil.show(getString(R.string.scr1_upload_photo_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int requestId, int errorCode, String error) {
                ToastUtil.show(error);
            }
        };
        // 企业用户上传法人证件
        if ("企业".equals(UserPrefs.getPartyType())) {
            AccountService.getInstance().uploadEnterpriseIdCard(name, idCard, frontPath, backPath, callback);
        } else {
            AccountService.getInstance().uploadIdCard(name, idCard, frontPath, backPath, callback);
        }
    }
}
