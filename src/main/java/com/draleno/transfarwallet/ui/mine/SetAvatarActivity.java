/*
 * Avatar screen with two sources: a cached local image whose path is stored in preferences keyed
 * by party id, and the server record fetched under KEY_NAME, whose first URL is shown as text. A
 * picked or captured image is first written to a fixed per-user file in app storage and then
 * uploaded. Only after the upload succeeds is the cache path stored, the preview replaced, the
 * broadcast sent and the server record reloaded. A failed read stops before any upload.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.utils.StaticPrefs;
import com.bradeno.wallet.library.common.UserPrefs;
import com.draleno.android.common.net.request.upload.UploadCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWUserHeadInforResponseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置头像: 显示服务器上的头像(getPartyHead), 从相册选择或拍照后上传(uploadHead),
 * 成功后本地路径存为"zstx_path_"+partyid并广播"update_userinfo", 个人信息页与"我的"页据此刷新头像.
 */
public class SetAvatarActivity extends BaseActivity implements View.OnClickListener {

    /** 头像图片的keyname(转账、账单详情按此名读取头像) */
    static final String KEY_NAME = "个性头像";
    /**
     * These request codes tell onActivityResult whether the result holds a content URI (pick) or a
     * thumbnail Bitmap extra (take).
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_TAKE = 2;

    private ImageView avatarImg;
    private TextView urlTv;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_set_avatar;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr3_avatar_title));
        avatarImg = (ImageView) findViewById(R.id.scr3_img_avatar);
        urlTv = (TextView) findViewById(R.id.scr3_tv_avatar_url);
        findViewById(R.id.scr3_btn_avatar_pick).setOnClickListener(this);
        findViewById(R.id.scr3_btn_avatar_take).setOnClickListener(this);
        String path = StaticPrefs.getString("zstx_path_" + UserPrefs.getPartyId(), "");
        // An empty or stale path is not a file, so nothing is decoded and the view keeps its
        // layout image. The server lookup runs either way.
        if (new File(path).isFile()) {
            avatarImg.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        loadHead();
    }

    private void loadHead() {
        AccountService.getInstance().getPartyHead(this, UserPrefs.getPartyId(), KEY_NAME, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                TFWUserHeadInforResponseModel head = (TFWUserHeadInforResponseModel) model;
                // Only the first entry's URL is shown; a null or empty list leaves the text
                // unchanged.
                if (head.getData() != null && !head.getData().isEmpty()) {
                    urlTv.setText(head.getData().get(0).getUrl());
                }
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr3_btn_avatar_pick) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        } else if (v.getId() == R.id.scr3_btn_avatar_take) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or camera returns a result that is not OK, or no intent at all, and
        // both cases end here without a message.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The file name is the same every time for a given party, so a new avatar overwrites the
        // previous copy instead of adding files.
        File file = new File(getFilesDir(), "avatar_" + UserPrefs.getPartyId() + ".jpg");
        boolean saved = false;
        if (requestCode == REQUEST_PICK && data.getData() != null) {
            saved = copy(data.getData(), file);
        } else if (requestCode == REQUEST_TAKE && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(file)) {
                saved = ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                saved = false;
            }
        }
        // This covers a failed copy or compress and also an unrecognised request code, because
        // saved stays false in all three cases.
        if (!saved) {
            ToastUtil.show(getString(R.string.scr3_avatar_read_failed));
            return;
        }
        upload(file.getAbsolutePath());
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read stops returning data. Any exception from opening,
            // reading or writing makes the method return false, and the caller then drops the
            // upload.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void upload(final String path) {
        AccountService.getInstance().uploadHead(path, KEY_NAME, new UploadCallback<BaseResponseModel, String>() {
            @Override
            public void onSuccess(int requestId, BaseResponseModel result) {
                // The path is stored only after a successful upload, so the cached image is one
                // the server has accepted.
                StaticPrefs.putString("zstx_path_" + UserPrefs.getPartyId(), path);
                avatarImg.setImageBitmap(BitmapFactory.decodeFile(path));
                ToastUtil.show(getString(R.string.scr3_avatar_success));
                // 个人信息页与"我的"页收到后刷新头像
                sendBroadcast(new Intent("update_userinfo"));
                // Reloads the server record so the URL text reflects the new upload.
                loadHead();
            }

            @Override
            public void onFail(int requestId, int errorCode, String error) {
                ToastUtil.show(error);
            }
        });
    }
}
