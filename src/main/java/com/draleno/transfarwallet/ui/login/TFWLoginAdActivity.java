/*
 * Full-screen ad shown before moving on to the main screen or the login screen. onCreate reads a
 * locally saved ad image path and an optional BannerInfo from ObjectCache, shows the image, counts
 * the showing in StaticPrefs and starts a countdown. When the countdown ends it opens
 * TFWMainActivity if UserPrefs holds a token, and LoginActivity otherwise. Tapping skip takes the
 * same route at once, while tapping the image opens a web page instead. When the intent flags a
 * new request, the banner's first image is downloaded through Picasso and saved, so a later launch
 * shows it.
 */
package com.draleno.transfarwallet.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.bradeno.wallet.library.common.ImageUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.entity.BannerInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class TFWLoginAdActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Number shown on the skip label. skipRunnable decrements it after each display and navigates
     * once it drops below 1.
     */
    private int countdown = 3;
    private TextView skipText;
    private ImageView adImageView;
    private Intent intent;
    private BannerInfo bannerInfo;
    private int bannerShowTimes;
    private String adImagePath;

    private boolean isNewRequest;
    private boolean isLogin;

    /**
     * The handler is created with the activity on the main thread, so skipRunnable may touch views
     * directly. onClick removes pending runs before leaving.
     */
    private final Handler handler = new Handler();
    private final Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Trace with countdown 3: show 3 and wait 1100 ms, show 2 and wait 1700 ms, show 1
                // and wait 1100 ms, then find 0 and navigate. That is about 3.9 s in all.
                if (countdown < 1) {
                    if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                        intent = new Intent(TFWLoginAdActivity.this, TFWMainActivity.class);
                    } else {
                        intent = new Intent(TFWLoginAdActivity.this, LoginActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    return;
                }
                String time = System.currentTimeMillis() + "";
                FileLogger.error("跳转时间---" + countdown + "---", time + "");
                // Post-decrement: the label shows the old value while countdown already holds the
                // next one. So the 1700 ms wait follows the label showing 2.
                skipText.setText("跳过" + String.valueOf(countdown--));
                if (countdown == 1) {
                    handler.postDelayed(this, 1700);
                } else {
                    handler.postDelayed(this, 1100);
                }
            } catch (Exception e) {
                // An exception ends the countdown, because the Runnable is not posted again.
                e.printStackTrace();
            }
        }
    };

    /**
     * Kept in a field so the Target stays reachable during the download, since Picasso holds
     * targets only weakly.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The saved path goes to "loginAdImgPath", which onCreate reads on a later launch. An
            // empty path from saveBitmap leaves the old value in place.
            String path = ImageUtil.saveBitmap(TFWLoginAdActivity.this, bitmap, "adImg");
            if (!TextUtils.isEmpty(path)) {
                StaticPrefs.putString("loginAdImgPath", path);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfwlogin_ad);
        isNewRequest = getIntent().getBooleanExtra("isNewRequest", false);
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        skipText = (TextView) findViewById(R.id.tv_ad_skip);
        adImageView = (ImageView) findViewById(R.id.img_start_ad);
        bannerShowTimes = StaticPrefs.getInt("loginBannerShowTimes", 0);
        adImagePath = StaticPrefs.getString("loginAdImgPath", "");
        bannerInfo = (BannerInfo) ObjectCache.get("loginAdObj");

        skipText.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        // The window is made translucent below, so content starts under the status bar. The bar's
        // height is added to the skip label's top margin to keep the label below it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) skipText.getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin + getStatusBarHeight(this);
        skipText.setLayoutParams(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        loadAdImage(adImagePath);
    }

    /**
     * Used below API 21: makes the status bar translucent and adds a status-bar-high coloured View
     * at the top of the decor view, so the colour shows through the bar.
     */
    private void addStatusBarPlaceholder(int color) {
        Window content = getWindow();
        content.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) content.getDecorView();
        View childView = new View(content.getContext());
        int statusBarHeight = getStatusBarHeight(content.getContext());
        //设置控件高度、宽度
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.gravity = Gravity.TOP;
        childView.setLayoutParams(lp);
        //设置控件颜色
        childView.setBackgroundColor(color);
        //添加到DecorView中
        decorView.addView(childView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColorApi21(int color) {
        Window window = getWindow();
        // Translucency is cleared and system bar backgrounds are enabled, because
        // setStatusBarColor only takes effect with that flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setStatusBarColorApi23(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Asks Palette, in the background, for a single colour from the bitmap. When generation
     * finishes, the first swatch's RGB value is applied to the status bar.
     */
    private void applyPaletteColor(Bitmap bitmap) {
        Palette.Builder builder = new Palette.Builder(bitmap);
        builder.maximumColorCount(1);
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                List<Palette.Swatch> swatches = palette.getSwatches();
                Palette.Swatch swatch = swatches.get(0);
                if (swatch != null) {
                    int rgb = swatch.getRgb();
                    setStatusBarColor(rgb);
                }
            }
        });
    }

    /**
     * Chooses by SDK_INT: below 21 the placeholder view, 21 and 22 setStatusBarColorApi21, and 23
     * and up setStatusBarColorApi23. Window.setStatusBarColor needs API 21.
     */
    private void setStatusBarColor(int color) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < 21) {
            addStatusBarPlaceholder(color);
        } else if (currentapiVersion >= 21 && currentapiVersion < 23) {
            setStatusBarColorApi21(color);
        } else if (currentapiVersion >= 23) {
            setStatusBarColorApi23(color);
        }
    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns 0 when no such
     * resource exists, so the margin added in onCreate is then unchanged.
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    private void loadAdImage(String imgPath) {
        try {
            // An empty or missing path throws FileNotFoundException, an IOException. The catch
            // then still starts the countdown, but the Picasso download below is not started.
            FileInputStream fileInputStream = new FileInputStream(imgPath);
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            adImageView.setImageBitmap(bitmap);
            // Each shown cached image raises loginBannerShowTimes by one, for example from 4 to 5.
            if (!TextUtils.isEmpty(imgPath)) {
                bannerShowTimes++;
                StaticPrefs.putInt("loginBannerShowTimes", bannerShowTimes);
            }
            handler.post(skipRunnable);
            // Downloads only when the intent set isNewRequest and the cached BannerInfo has a
            // first image with a non-empty URL. The bitmap reaches picassoTarget asynchronously,
            // after the countdown has already begun.
            if (isNewRequest && bannerInfo != null && bannerInfo.getImageList() != null && !bannerInfo.getImageList().isEmpty()
                    && !TextUtils.isEmpty(bannerInfo.getImageList().get(0).getImgurl())) {
                String urlRequestImg = bannerInfo.getImageList().get(0).getImgurl();
                Picasso.with(this).load(urlRequestImg).into(picassoTarget);
            }
        } catch (IOException e) {
            handler.post(skipRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ad_skip:
                // Removing the pending run first stops skipRunnable from starting a second screen
                // after this one.
                handler.removeCallbacks(skipRunnable);
                if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                    intent = new Intent(this, TFWMainActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.img_start_ad:
                handler.removeCallbacks(skipRunnable);
                // The string stored under this key is used as the address of the page to open.
                String adLinkUrl = StaticPrefs.getString("loginAdClickShowTimes", "");
                // On a new request, the previously stored link is opened and the banner's current
                // link is stored under the same key for later. bannerInfo must be non-null on this
                // path.
                if (isNewRequest) {
                    if (!TextUtils.isEmpty(adLinkUrl)) {
                        StaticPrefs.putString("loginAdClickShowTimes", bannerInfo.getLinkurl());
                        // webLoginAdFrom records which screen should follow the web page, using
                        // the same token test as the countdown.
                        if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                            StaticPrefs.putString("webLoginAdFrom", "TFWMainActivity");
                        } else {
                            StaticPrefs.putString("webLoginAdFrom", "LoginActivity");
                        }
                        CommonWebViewActivity.show(this, false, adLinkUrl, "");
                        finish();
                    }
                } else {
                    if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                        StaticPrefs.putString("webLoginAdFrom", "TFWMainActivity");
                    } else {
                        StaticPrefs.putString("webLoginAdFrom", "LoginActivity");
                    }
                    CommonWebViewActivity.show(this, false, adLinkUrl, "");
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the ad cannot be left that way. Every other key returns false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
