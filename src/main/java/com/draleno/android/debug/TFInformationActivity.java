/*
 * Shows the app's package name, version name and code, and its first signing signature with that
 * signature's hash code. It also shows the device manufacturer, model and screen size in pixels.
 * All values are read once in onCreate and written into fixed text views.
 */
package com.draleno.android.debug;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.TextView;

public class TFInformationActivity extends Activity {

    private TextView applicationIdView;
    private TextView versionNameView;
    private TextView versionCodeView;
    private TextView signatureView;
    private TextView signatureHashCodeView;
    private TextView deviceManufacturerView;
    private TextView deviceModelView;
    private TextView deviceResolutionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("应用和设备信息");
        setContentView(R.layout.tf_activity_information);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        applicationIdView = (TextView) findViewById(R.id.applicationIdView);
        versionCodeView = (TextView) findViewById(R.id.versionCodeView);
        versionNameView = (TextView) findViewById(R.id.versionNameView);
        signatureView = (TextView) findViewById(R.id.signatureView);
        signatureHashCodeView = (TextView) findViewById(R.id.signatureHashCodeView);

        deviceManufacturerView = (TextView) findViewById(R.id.deviceManufacturerView);
        deviceModelView = (TextView) findViewById(R.id.deviceModelView);
        deviceResolutionView = (TextView) findViewById(R.id.deviceResolutionView);

        PackageManager packageManager = getPackageManager();
        String applicationId = getPackageName();
        // If the app's own package is not found, the catch leaves all five app fields empty, and
        // the device fields below are still filled.
        try {
            // GET_SIGNATURES is needed for packageInfo.signatures to be filled; only the first
            // entry is shown.
            PackageInfo packageInfo = packageManager.getPackageInfo(applicationId, PackageManager.GET_SIGNATURES);
            applicationIdView.setText("Application ID: " + applicationId);
            versionNameView.setText("VersionName: " + packageInfo.versionName);
            versionCodeView.setText("VersionCode: " + packageInfo.versionCode);
            // toCharsString gives the signature bytes as hex characters; the next line shows
            // Signature.hashCode() of the same entry.
            signatureView.setText("Signature: " + packageInfo.signatures[0].toCharsString());
            signatureHashCodeView.setText("Signature HashCode: " + packageInfo.signatures[0].hashCode());
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }

        deviceManufacturerView.setText("Manufacturer: " + Build.MANUFACTURER);
        deviceModelView.setText("Model: " + Build.MODEL);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width and height come from DisplayMetrics in pixels, shown as for example Screen:
        // 1080x2340.
        deviceResolutionView.setText("Screen: " + dm.widthPixels + "x" + dm.heightPixels);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
