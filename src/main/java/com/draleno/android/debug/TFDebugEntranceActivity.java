/*
 * Debug menu screen with three buttons that open the environment switch screen, the log file list
 * and the app and device information screen. The environment button opens its screen only after
 * checking that DebugManager has configs, a current name and a change listener, because
 * TFEnvSwitchActivity reads all three without null checks. When DebugManager's create and destroy
 * hooks are set, they receive this activity in onCreate and onDestroy.
 */
package com.draleno.android.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class TFDebugEntranceActivity extends Activity implements View.OnClickListener {

    private Button switchEnvironmentButton;
    private Button logListButton;
    private Button informationButton;

    @Override
    public void onClick(View view) {
        // The checks run in order, so the toast reports only the first missing setting.
        if (view == switchEnvironmentButton) {
            if (DebugManager.envConfigs == null) {
                Toast.makeText(this, "请先添加环境配置！", Toast.LENGTH_SHORT).show();
            } else if (DebugManager.currentEnvName == null) {
                Toast.makeText(this, "请设置当前环境配置名称！", Toast.LENGTH_SHORT).show();
            } else if (DebugManager.envChangeListener == null) {
                Toast.makeText(this, "请设置环境配置监视器！", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, TFEnvSwitchActivity.class));
            }
        } else if (view == logListButton) {
            startActivity(new Intent(this, TFLogFileListActivity.class));
        } else if (view == informationButton) {
            startActivity(new Intent(this, TFInformationActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("调试");
        setContentView(R.layout.tf_activity_debug_entrance);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        switchEnvironmentButton = (Button) findViewById(R.id.goSwitchEnvironmentButton);
        logListButton = (Button) findViewById(R.id.goLogListButton);
        informationButton = (Button) findViewById(R.id.goInformationButton);

        switchEnvironmentButton.setOnClickListener(this);
        logListButton.setOnClickListener(this);
        informationButton.setOnClickListener(this);

        // The create hook is called after the views and click listeners are set up.
        DebugManager.DebugContextListener listener = DebugManager.createListener;
        if (listener != null) {
            listener.onActivityLifecycle(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The destroy hook runs before super.onDestroy(), so it receives the activity before the
        // platform tears it down.
        DebugManager.DebugContextListener listener = DebugManager.destroyListener;
        if (listener != null) {
            listener.onActivityLifecycle(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow, enabled in onCreate, acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
