/*
 * Drives the debug screens end to end. The entrance activity is found by resolving the debug deep
 * link through the package manager, and each button tap's started intent is built into the next
 * activity. Tests fill DebugManager's static fields as a debug build would, or leave them as a
 * release build does, and send uploads and API calls to the StubServer. DebugManager,
 * TFEnvironment and H5Urls keep static state, and the StubServer outlives a single test. tearDown
 * therefore resets every field and stops the server, so each test starts from the same state.
 */
package com.draleno.android.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.common.config.TFEnvironmentDebug;
import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.utils.FileLogger;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The debug screens, opened by the developer's link that the manifest resolves to the entrance,
 * with DebugManager filled as a debug build's WalletApplication fills it (TFEnvironmentDebug), or
 * as the shipped build leaves it (only the log directory, which every build's WalletApplication sets).
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    private Application app;

    @Before
    public void setUp() {
        // The application supplies the files directory that holds the log folder and the package
        // manager that the tests query.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        DebugManager.envConfigs = null;
        DebugManager.currentEnvName = null;
        DebugManager.envChangeListener = null;
        DebugManager.logDirectory = null;
        DebugManager.serverUrl = null;
        DebugManager.uploadPassword = null;
        // Re-reads the configured base URLs and rebuilds the H5 page URLs derived from them,
        // undoing what the environment switch wrote.
        TFEnvironment.baseApiUrl = TFEnvironment.setting("baseApiUrl");
        TFEnvironment.baseH5Url = TFEnvironment.setting("baseH5Url");
        H5Urls.init();
        StubServer.stop();
    }

    @Test
    public void theSwitchedEnvironmentIsWhereRequestsAndPagesGo() throws Exception {
        // The StubServer's URL is later typed into the baseApiUrl row, so API calls made after
        // switching reach it.
        String standIn = StubServer.start();
        TFEnvironment.baseApiUrl = TFEnvironment.setting("baseApiUrl");
        debugBuild();
        TFEnvSwitchActivity envSwitch = open(entrance(), R.id.goSwitchEnvironmentButton, TFEnvSwitchActivity.class);
        RadioGroup envs = envSwitch.findViewById(R.id.radioGroup);
        // A debug build starts with TFEnvironmentDebug's environment checked.
        assertEquals(TFEnvironmentDebug.ENV_NAME, ((RadioButton) envs.findViewById(envs.getCheckedRadioButtonId())).getText());
        editor(envSwitch, "baseApiUrl").setText(standIn);
        editor(envSwitch, "baseH5Url").setText("http://h5.test/wallet/");
        // Pressing back is what applies the edited rows; the asserts check TFEnvironment and the
        // derived H5Urls right after.
        envSwitch.onBackPressed();
        assertEquals(standIn, TFEnvironment.baseApiUrl);
        // agreementUrl is rebuilt from the new H5 base with its relative path appended.
        assertEquals("http://h5.test/wallet/agreement/user.html", H5Urls.agreementUrl);

        final BaseResponseModel[] answer = new BaseResponseModel[1];
        WalletApi.getInstance().getAppProtocol(() -> envSwitch, "02", new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                answer[0] = model;
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
            }
        });
        // LoggedIn.await polls until the callback stores a model; the StubServer's call log then
        // shows the request reached it by name.
        LoggedIn.await(() -> answer[0] != null);
        assertTrue(StubServer.calls().stream().anyMatch(call -> "get_app_protocol".equals(call.name)));
    }

    @Test
    public void aReleaseBuildLeavesTheEnvironmentSwitchShutAndListsItsLogs() throws Exception {
        // One line is logged before anything else, so the log directory holds exactly one file,
        // and the list must show it as its only row.
        FileLogger.info("release", "发布版日志");
        Activity entrance = entrance();
        // Without environment configs the button only shows a toast and starts no screen.
        entrance.findViewById(R.id.goSwitchEnvironmentButton).performClick();
        assertEquals("请先添加环境配置！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entrance).getNextStartedActivity());

        ListView rows = open(entrance, R.id.goLogListButton, TFLogFileListActivity.class).findViewById(R.id.listView);
        TextView only = rows.getAdapter().getView(0, null, rows).findViewById(R.id.titleView);
        // Comparing the whole directory listing with a one-element array also asserts that the
        // directory holds a single file.
        assertArrayEquals(new File(app.getFilesDir(), "log").list(), new String[]{only.getText().toString()});
    }

    @Test
    public void listsShowsAndUploadsTheLogFiles() throws Exception {
        TFLogFileListActivity list = logList();
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(DebugManager.logDirectory.list().length, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        String name = ((TextView) row.findViewById(R.id.titleView)).getText().toString();
        File logFile = new File(DebugManager.logDirectory, name);

        // Tapping a row starts the viewer; building it from that intent shows the file's contents,
        // including the line logList logged.
        rows.performItemClick(row, 0, 0);
        Intent shown = shadowOf(list).getNextStartedActivity();
        TFLogFileViewActivity viewer = Robolectric.buildActivity(TFLogFileViewActivity.class, shown).setup().get();
        assertTrue(((TextView) viewer.findViewById(R.id.textView)).getText().toString().contains("I/debug 调试日志 第一行"));

        // The upload shows a progress dialog first; dialogMessage ignores that dialog, so waiting
        // for a non-null message waits for the result.
        row.findViewById(R.id.uploadButton).performClick();
        LoggedIn.await(() -> dialogMessage() != null);
        // The result dialog shows a download link made of serverUrl, the GetLog path and the file
        // name; the server must hold the file's exact bytes, and fetching the link returns them.
        String link = DebugManager.serverUrl + "GetLog?logName=" + name;
        assertEquals(link, dialogMessage());
        assertArrayEquals(Files.readAllBytes(logFile.toPath()), StubServer.state().logs.get(name));
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(StubServer.state().logs.get(name), in.readAllBytes());
        }
    }

    @Test
    public void anEmptyFileOrARefusedUploadIsReported() throws Exception {
        // Adds an empty log file; the next line takes the list's last row, expecting this file
        // there.
        assertTrue(new File(app.getFilesDir(), "log/00000000000000000").createNewFile());
        ListView rows = logList().findViewById(R.id.listView);
        // Uploading an empty file is refused with a dialog, without sending anything.
        rows.getAdapter().getView(rows.getCount() - 1, null, rows).findViewById(R.id.uploadButton).performClick();
        assertEquals("文件或为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // With an upload password set, the first row's upload is refused; the test waits for the
        // failure toast and checks that the server stored nothing.
        DebugManager.uploadPassword = "123456";
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.uploadButton).performClick();
        LoggedIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件上传失败，服务器内部错误！"));
        assertTrue(StubServer.state().logs.isEmpty());
    }

    @Test
    public void showsThePackageItsSigningAndTheDevice() throws Exception {
        // Installs a known signature on the package info, so the screen's text can be compared
        // with Signature's own toCharsString and hashCode.
        Signature signature = new Signature(new byte[]{0x30, 0x0d, 0x06, 0x09});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        TFInformationActivity info = open(entrance(), R.id.goInformationButton, TFInformationActivity.class);
        DisplayMetrics screen = info.getResources().getDisplayMetrics();
        assertEquals("Application ID: " + app.getPackageName(), text(info, R.id.applicationIdView));
        assertEquals("VersionName: 1.0", text(info, R.id.versionNameView));
        assertEquals("VersionCode: 1", text(info, R.id.versionCodeView));
        assertEquals("Signature: " + signature.toCharsString(), text(info, R.id.signatureView));
        assertEquals("Signature HashCode: " + signature.hashCode(), text(info, R.id.signatureHashCodeView));
        assertEquals("Manufacturer: " + Build.MANUFACTURER, text(info, R.id.deviceManufacturerView));
        assertEquals("Model: " + Build.MODEL, text(info, R.id.deviceModelView));
        // Screen size comes from the activity's display metrics, so the assertion follows whatever
        // display Robolectric configures.
        assertEquals("Screen: " + screen.widthPixels + "x" + screen.heightPixels, text(info, R.id.deviceResolutionView));
    }

    /** What WalletApplication does when TFWBuildConfig.IS_DEBUG is set. */
    private void debugBuild() {
        TFEnvironmentDebug.install(new File(app.getFilesDir(), "log"));
    }

    /** The log list of a debug build whose app logged a line, its uploads going to the stand-in. */
    private TFLogFileListActivity logList() throws ClassNotFoundException {
        // The server is running and a line is logged before the debug setup, so logList always has
        // at least one file to show.
        StubServer.start();
        FileLogger.info("debug", "调试日志 第一行");
        debugBuild();
        // Assigned after debugBuild, so uploads go to the StubServer's /log/ path whatever install
        // set.
        DebugManager.serverUrl = StubServer.url() + "/log/";
        return open(entrance(), R.id.goLogListButton, TFLogFileListActivity.class);
    }

    /** The entrance, as the link com.draleno.transfarwallet://debug opens it. */
    private Activity entrance() throws ClassNotFoundException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.draleno.transfarwallet://debug"));
        // MATCH_DEFAULT_ONLY resolution shows the manifest's intent filter routes the link; the
        // class is loaded by the resolved name, not named in the test.
        ResolveInfo found = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        return Robolectric.buildActivity(Class.forName(found.activityInfo.name).asSubclass(Activity.class), link).setup().get();
    }

    /** Taps a button of the entrance and builds the screen it starts. */
    private static <T extends Activity> T open(Activity entrance, int button, Class<T> screen) {
        entrance.findViewById(button).performClick();
        Intent next = shadowOf(entrance).getNextStartedActivity();
        // Fails if the button started a different screen, before that screen is built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Returns the editor of the config row whose title equals key, failing the test when no row
     * has that title.
     */
    private static EditText editor(Activity envSwitch, String key) {
        ViewGroup items = envSwitch.findViewById(R.id.configItemGroup);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (key.equals(((TextView) item.findViewById(R.id.title)).getText().toString())) {
                return item.findViewById(R.id.editor);
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** The message of the dialog on top, leaving the upload's progress dialog out. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no dialog, the top one is the progress dialog, or it has been
        // dismissed.
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing()
                ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
