/*
 * Lets the user pick one of DebugManager's environment configs and edit its key-value pairs.
 * onCreate adds one radio button per config, tags it with the config, uses its list index as the
 * id, and then checks the current config. Each check rebuilds the editor rows for that config.
 * Edits are written straight into the config's values map. Leaving by back or up stores the
 * config's name in DebugManager.currentEnvName and notifies envChangeListener.
 */
package com.draleno.android.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Map;

public class TFEnvSwitchActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup envRadioGroup;
    private LinearLayout configItemContainer;
    private DebugManager.EnvConfig currentConfig;

    @Override
    public void onBackPressed() {
        // Applied on every back, including the action bar up button, whether or not anything was
        // edited; currentConfig is set by the initial check in onCreate, and stays null only when
        // there are no configs.
        if (currentConfig != null) {
            applyConfig(currentConfig);
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag set in onCreate carries the EnvConfig itself, so the config needs no lookup by
        // index.
        final DebugManager.EnvConfig config = (DebugManager.EnvConfig) ((RadioButton) group.findViewById(checkedId)).getTag();
        LayoutInflater inflater = getLayoutInflater();
        // The previous config's rows are dropped first, so only the newly checked config's entries
        // are shown.
        configItemContainer.removeAllViews();
        for (Map.Entry<String, String> entry : config.values.entrySet()) {
            View view = inflater.inflate(R.layout.tf_view_env_config_editor, configItemContainer, false);
            TextView titleText = (TextView) view.findViewById(R.id.title);
            EditText editText = (EditText) view.findViewById(R.id.editor);
            final String key = entry.getKey();
            final String value = entry.getValue();
            titleText.setText(key);
            editText.setText(value);
            // Each watcher captures its own key and config, so every change to a row's text writes
            // the new text into that key of the map.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    config.values.put(key, editable.toString());
                    currentConfig = config;
                }
            });
            configItemContainer.addView(view);
        }
        // When the config is not enabled, its rows are disabled rather than hidden, so the values
        // stay visible but can't be edited.
        setChildrenEnabled(configItemContainer, config.enabled);
        currentConfig = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("环境配置");
        setContentView(R.layout.tf_activity_env_switch);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        envRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        configItemContainer = (LinearLayout) findViewById(R.id.configItemGroup);
        // This runs only after TFDebugEntranceActivity has checked that envConfigs, currentEnvName
        // and envChangeListener are set.
        int configCount = DebugManager.envConfigs.size();
        int checkedId = 0;
        for (int i = 0; i < configCount; ++i) {
            DebugManager.EnvConfig config = DebugManager.envConfigs.get(i);
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(config.name);
            radioButton.setTextSize(13);
            radioButton.setTextColor(0xFF333333);
            radioButton.setTag(config);
            radioButton.setId(i);
            // With configs dev, test and prod and currentEnvName test, checkedId becomes 1. If no
            // name matches, it stays 0 and the first config is checked.
            if (DebugManager.currentEnvName.equals(config.name)) {
                checkedId = i;
            }
            envRadioGroup.addView(radioButton);
        }
        // The listener is attached before check(), so the initial check also builds the rows and
        // sets currentConfig.
        envRadioGroup.setOnCheckedChangeListener(this);
        if (configCount > 0) {
            envRadioGroup.check(checkedId);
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
     * Recurses depth-first to reach nested EditTexts; the container passed in is left unchanged.
     */
    private void setChildrenEnabled(ViewGroup vg, boolean enabled) {
        int viewCount = vg.getChildCount();
        for (int i = 0; i < viewCount; ++i) {
            View view = vg.getChildAt(i);
            if (view instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) view, enabled);
            }
            view.setEnabled(enabled);
        }
    }

    private void applyConfig(DebugManager.EnvConfig config) {
        DebugManager.currentEnvName = config.name;
        // The name is stored before the listener runs, so the listener already sees the new
        // current name.
        DebugManager.envChangeListener.onEnvChanged(config);
    }

}
