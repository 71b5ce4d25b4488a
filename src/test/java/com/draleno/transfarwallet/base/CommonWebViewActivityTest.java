/*
 * Drives CommonWebViewActivity, opened from the home screen's function keys or launched directly,
 * and checks what the page sees: the address built for it, the values the tf56 bridge returns, and
 * the javascript: callbacks the activity loads back. show picks up the opened activity, its
 * WebView and the bridge object. It then replays a finished load of the first address, so bridge
 * answers that depend on the current page start from the app's own page. Each test logs in against
 * the stub server in setUp, and tearDown clears the activity stack and stops the server, so no
 * screen or server state carries over.
 */
package com.draleno.transfarwallet.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.common.TFWPictureSelectDialog;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.transfarwallet.ui.qrscan.CaptureActivity;
import com.draleno.transfarwallet.wxapi.WXPayEntryActivity;
import com.megvii.livenesslib.LivenessActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.analytics.MobclickAgent;

import cn.com.bsfit.android.fingerprint.FRMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * H5 pages in CommonWebViewActivity, opened by the home page's keys: the address the app builds,
 * the title, tel: links, the file chooser, and the tf56 bridge and pay scheme a page calls
 * (Robolectric's WebView runs no script, so the test calls them as a page would).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CommonWebViewActivityTest {

    // The stub server's account that setUp logs in; tests read its party id and bind cards on it.
    private StubState.Account account;
    private CommonWebViewActivity page;
    private WebView web;
    // The object the activity registered with the WebView under the script name tf56; tests call
    // its methods as page script would.
    private CommonWebViewActivity.CommonWebviewUtil bridge;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        // The same password the pay-password test types in.
        account.tradePassword = "123456";
        // Granted in advance so the activity's camera, location and call-phone checks pass without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE");
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    /** Taps the home key and takes the page it opens. */
    private void open(String function) throws Exception {
        TFWMainActivity main = MainScreen.open();
        // The cast fails the test if the key opens anything but the web page activity.
        show((CommonWebViewActivity) MainScreen.next(MainScreen.tapFunction(main, function)));
    }

    private void show(CommonWebViewActivity opened) {
        page = opened;
        web = page.findViewById(R.id.webview);
        // Robolectric's shadow keeps the objects added with addJavascriptInterface, so the bridge
        // can be fetched by its script name.
        bridge = (CommonWebViewActivity.CommonWebviewUtil) shadowOf(web).getJavascriptInterface("tf56");
        visit(loaded());
    }

    /** The page at the address starts and finishes loading, as the WebView reports it (Robolectric's loads nothing). */
    private void visit(String url) {
        // Started comes before finished, in the order a real WebView reports them; the favicon
        // argument is null.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    private String loaded() {
        // This is the last address given to loadUrl, which includes the javascript: calls the
        // activity makes into the page, so tests read the page's callbacks here.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theViolationKeyOpensItsPageWithTheSessionAndThePageSetsItsChrome() throws Exception {
        open("违章查询");
        String token = StaticPrefs.getString("token");

        // The test joins the base straight onto the path, so it expects baseH5Url to end with a
        // slash. The token follows app_stoken, and the app then adds a resource parameter.
        assertEquals(TFEnvironment.baseH5Url + "traffic/violation.html?app_stoken=" + token + "&resource=1011010101", loaded());
        // While the page is the app's own, the bridge hands out the session token, the party id,
        // the device fingerprint and an app identity.
        assertEquals(token, bridge.getAppStoken());
        assertEquals(account.partyid, bridge.htmlGetPartyid());
        assertEquals(FRMS.FINGERPRINT, bridge.getWalletClientDfp());
        assertEquals("1004001", bridge.getAppIdentity());
        bridge.htmlSetTitle("违章记录");
        // The bridge's changes reach the views later, so the test waits on them rather than
        // asserting at once.
        LoggedIn.await(() -> page.getToolbar().getVisibility() == View.VISIBLE);
        assertEquals("违章记录", ((TextView) page.findViewById(R.id.bar_centertitle)).getText().toString());
        // The menu JSON's title becomes the toolbar's right-hand text, and a tap on it calls the
        // named function in the page, seen below as the javascript:showRecords() load.
        bridge.setOptionsMenu("{\"visible\":\"true\",\"title\":\"还款记录\",\"function\":\"showRecords\"}");
        LoggedIn.await(() -> page.findViewById(R.id.bar_righttv).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.bar_righttv).performClick();
        LoggedIn.await(() -> "javascript:showRecords()".equals(loaded()));
        bridge.hideNavigationBar();
        LoggedIn.await(() -> page.getToolbar().getVisibility() == View.GONE);
        // a link to an outside page: the bridge keeps the session and the device to the app's own pages
        visit("https://www.example.com/");
        // Once the outside page is reported, each session or device getter answers null, except
        // the fingerprint, which answers an empty string.
        assertNull(bridge.getAppStoken());
        assertNull(bridge.htmlGetPartyid());
        assertNull(bridge.deviceInfo());
        assertEquals("", bridge.getWalletClientDfp());
        bridge.finishPage();
        LoggedIn.await(page::isFinishing);
    }

    @Test
    public void thePageAsksForThePayPasswordANewCardAndLiveness() throws Exception {
        open("园区服务");
        // This key's address is the stub server's page as it is: no H5 base, token or resource
        // parameter is added.
        assertEquals(StubServer.url() + "/static/park.html", loaded());

        bridge.callSecurityPayPassword();
        MainScreen.typePayPassword(page, "123456");
        // The result comes back through h5CallBackSecurityPwd, and the next line checks that the
        // typed digits are not what it carries.
        LoggedIn.await(() -> loaded().startsWith("javascript:h5CallBackSecurityPwd('"));
        assertFalse(loaded().contains("123456"));
        bridge.newfunbankcard();
        Intent card = shadowOf(page).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), card.getComponent().getClassName());
        // The from extra carries the web page's class name, telling the card screen where it was
        // opened from.
        assertEquals("CommonWebViewActivity", card.getStringExtra("from"));
        bridge.callLiveness();
        assertEquals(LivenessActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aBankPageOpenedByDepositReturnsThereOnceTheCardIsBound() throws Exception {
        LoggedIn.bindCard(account, false);
        // as the deposit screen opens the bank's page when a card needs signing
        Activity deposit = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument names the screen the page returns to once binding succeeds, as the
        // intent checked below shows.
        CommonWebViewActivity.showChannalDataUrl(deposit, false, H5Urls.bindCardFnUrl + "?bat=储蓄卡", "DepositActivity");
        show((CommonWebViewActivity) MainScreen.next(deposit));

        bridge.bindCardForward("储蓄卡");
        // Binding finishes later, so the test waits until an activity has been started before
        // taking it.
        LoggedIn.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("验证成功", back.getStringExtra("third_msg"));
        // A successful 储蓄卡 binding also records isBindDepositCard in the shared preferences.
        assertTrue(StaticPrefs.getBoolean("isBindDepositCard", false));
    }

    @Test
    public void telLinksAskBeforeDiallingAndTheFileChooserHandsBackAPicture() throws Exception {
        open("园区服务");
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4008001234"));
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Robolectric's package manager knows no dialer or gallery, so each intent gets a handler
        // registered for it to resolve to.
        for (Intent intent : new Intent[]{dial, pick}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new android.content.pm.ActivityInfo();
            app.activityInfo.packageName = "com.example.system";
            app.activityInfo.name = "Handler";
            shadowOf(page.getPackageManager()).addResolveInfoForIntent(intent, app);
        }

        // True means the activity handles tel: itself instead of letting the WebView load it. It
        // first asks in a dialog that repeats the number.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话4008001234?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoggedIn.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(dial.getData(), shadowOf(page).getNextStartedActivity().getData());

        // A one-slot array lets the lambda store what it receives, since a lambda can only capture
        // effectively final locals.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // The chooser's parameters are passed as null; the activity answers by showing its
        // picture-source dialog.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // The dialog fragment exists before its view does, so the test waits for both before
        // tapping pick-photo.
        LoggedIn.await(() -> pictureDialog() != null && pictureDialog().getView() != null);
        pictureDialog().getView().findViewById(R.id.btn_pick_photo).performClick();
        Intent picking = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Delivering RESULT_OK with the picture's content Uri makes the activity hand that Uri to
        // the page's callback as the array's first element.
        shadowOf(page).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0][0]);
    }

    @Test
    public void payingInThePageReportsTheResultToThePage() throws Exception {
        open("园区服务");
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertEquals("{\"result\":\"true\"}", bridge.supportPayType("alipay"));
        assertNull(bridge.supportPayType("bitcoin"));
        PayTask.setNextResult("9000", "paid", "");
        assertTrue(client.shouldOverrideUrlLoading(web, doPay("cb1", "alipay", "alipay-order-1")));
        assertEquals(js("cb1", "true"), loaded()); // the payment started
        // Loading a blank page clears the last address, so a later callback with the same text can
        // be told apart from the first.
        web.loadUrl("about:blank");
        LoggedIn.await(() -> js("cb1", "true").equals(loaded())); // paid
        client.shouldOverrideUrlLoading(web, doPay("cb2", "alipay", "alipay-order-2"));
        LoggedIn.await(() -> js("cb2", "false").equals(loaded())); // the stand-in cancels

        // A WeChat order is a JSON object passed inside the tn string, which doPay quotes.
        String order = "{\"appId\":\"wx1\",\"partnerId\":\"p1\",\"prepayId\":\"pp1\",\"nonceStr\":\"n1\",\"timeStamp\":\"1\",\"paySign\":\"s1\"}";
        client.shouldOverrideUrlLoading(web, doPay("cb3", "wxpay", order));
        web.loadUrl("about:blank");
        // The entry activity is built with the response extras a WeChat answer carries; the result
        // it reads is passed back to the page under cb3.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", -2)).setup();
        LoggedIn.await(() -> js("cb3", "false").equals(loaded())); // WeChat answers: cancelled
    }

    private static String doPay(String callback, String type, String order) throws Exception {
        // Wraps the order as {"tn": order, "type": type} and URL-encodes it. For cb1 with
        // alipay-order-1, the data decodes to {"tn":"alipay-order-1","type":"alipay"}.
        // JSONObject.quote escapes the quotes of a JSON order so it stays a single string.
        return "tf56://pay?action=doPay&callback=" + callback + "&data="
                + Uri.encode("{\"tn\":" + org.json.JSONObject.quote(order) + ",\"type\":\"" + type + "\"}");
    }

    private static String js(String callback, String result) {
        // js("cb1", "true") gives javascript:JSBridgeCB('cb1','{"result":"true"}'), the call the
        // activity loads to answer a payment.
        return "javascript:JSBridgeCB('" + callback + "','{\"result\":\"" + result + "\"}')";
    }

    @Test
    public void thePageSharesAndCountsItsEvents() throws Exception {
        // Added under the 生活服务 group before the main screen opens, so the home page lists the key.
        StubServer.state().addFunction("生活服务", "商圈消费", StubServer.url() + "/static/shops.html");
        open("商圈消费");
        // A title the page reports is shown in the middle of the toolbar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "商圈消费");
        assertEquals("商圈消费", ((TextView) page.findViewById(R.id.bar_centertitle)).getText().toString());

        // Together, setShareBtnVisibility and doShare make the right-hand image appear; tapping it
        // opens a popup with the share targets.
        bridge.setShareBtnVisibility("true");
        bridge.doShare("{\"shareTitle\":\"附近商圈\",\"shareUrl\":\"" + StubServer.url() + "/static/shops.html\",\"shareContent\":\"优惠\",\"iconUrl\":\"\"}");
        LoggedIn.await(() -> page.findViewById(R.id.bar_rightimg).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.bar_rightimg).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wechat).performClick();
        assertEquals("失败了", ShadowToast.getTextOfLatestToast()); // WeChat isn't installed
        bridge.doStatistic("{\"eventId\":\"h5_shops\"}");
        // doStatistic passes the page's eventId through to the analytics agent.
        assertEquals("h5_shops", MobclickAgent.lastEvent);
    }

    // NATIVE graphics give Bitmap real pixels and real PNG compression, so the scanner can decode
    // the code from the picture.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScanThePageOpensShowsTheDecodedRedEnvelopeLinkInTheWalletsWebPage() throws Exception {
        open("园区服务");
        bridge.openScanQrcode();
        CaptureActivity scan = (CaptureActivity) MainScreen.next(page);
        String link = StubServer.url() + "/static/packet.html?id=88";
        // A 300 by 300 matrix holding the link's QR code, one entry per pixel.
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels run row by row: index i is column i % 300 and row i / 300, so i = 301 is (1,
            // 1).
            pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/9");
        // Registering the stream makes the scanner's content resolver return the PNG for this
        // picture's Uri.
        shadowOf(scan.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));

        scan.findViewById(R.id.tv_scan_album).performClick();
        // Answers the album pick with the picture; the scanner decodes it and opens the next
        // screen.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        Activity web = MainScreen.next(scan);
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private TFWPictureSelectDialog pictureDialog() {
        // Returns null until the activity has added the dialog fragment, which the waits above
        // rely on.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TFWPictureSelectDialog) {
                return (TFWPictureSelectDialog) fragment;
            }
        }
        return null;
    }
}
