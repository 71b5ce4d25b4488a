/*
 * Displays a phone-number or code field with a "get code" button that runs a resend countdown.
 * Typed numbers are shown in 3-4-4 groups, and the button is enabled only for 11 digits while no
 * countdown is running. When the button is clicked, the listener is notified and a worker thread
 * starts, which sends one message per second to a handler. The handler updates the button's label
 * and re-enables it at zero. The shared flag tag links the text watcher, the worker loop, the
 * handler and resetState.
 */
package com.draleno.uilib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.uilib.R;

public class CodeInputView extends LinearLayout {

    private EditText phoneEdit;
    private ImageView clearButton;
    private CodeInputListener listener;
    private TextView codeButton;
    private TextView leftTitleTv;
    private String phoneNumber;
    private TextView receiveTv;
    /**
     * Countdown length in seconds, changed by setSecond; the worker reads it only when a countdown
     * starts.
     */
    private int totalSeconds = 30;
    private int currentSecond;
    /**
     * True while a countdown runs. The worker loop checks it on each tick, the handler clears it
     * at zero, and resetState clears it to stop the loop early. It also keeps the text watcher
     * from re-enabling the button mid-countdown.
     */
    private boolean tag = false;
    /**
     * When true, a valid click only notifies the listener, and the caller starts the countdown
     * later, for example through setCurrentSecond; when false, a click starts the countdown
     * directly.
     */
    private boolean checkRegister = false;
    /**
     * In code-input mode the watcher skips digit grouping and button enabling, and only toggles
     * the clear button.
     */
    private boolean codeInputMode = false;

    public void setReceiveTv(TextView receiveTv) {
        this.receiveTv = receiveTv;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public String getPhoneEditValue() {
        return phoneEdit.getText().toString();
    }


    public void setCheckRegister(boolean checkRegister) {
        this.checkRegister = checkRegister;
    }


    /**
     * The given number is used on later clicks because the click handler reads the field only
     * outside code-input mode.
     */
    public void setCodeInput(String phoneNumber, boolean codeInput) {
        this.phoneNumber = phoneNumber;
        this.codeInputMode = codeInput;
        codeButton.setEnabled(true);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Starts a countdown only if none is running, so repeated calls during a countdown do not
     * spawn extra threads.
     */
    public void setCurrentSecond(int currentSecond) {
        this.currentSecond = currentSecond;
        if (!tag) {
            startCountdown();
        }
    }

    public void setFilters(InputFilter[] filters) {
        phoneEdit.setFilters(filters);
    }

    public void setHint(String hint) {
        phoneEdit.setHint(hint);
    }

    public void setLeftTitleTv(String title) {
        if (!TextUtils.isEmpty(title)) {
            leftTitleTv.setText(title);
            leftTitleTv.setVisibility(VISIBLE);
        }
    }

    public interface CodeInputListener {
        void onGetCodeClicked();

        void onPhoneEditChanged();
    }

    public void setOnItemClickListener(CodeInputListener listener) {
        this.listener = listener;
    }


    /**
     * The field is disabled before setText so the watcher returns early and does not regroup the
     * masked text or call the listener.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        codeButton.setEnabled(true);
        phoneEdit.setEnabled(false);
        phoneEdit.setText(maskPhone(phoneNumber));
        phoneEdit.setTextColor(getResources().getColor(R.color.black_main));
    }

    public void setSecond(int second) {
        totalSeconds = second;
    }

    private Thread thread;

    /**
     * Calls onGetCodeClicked only when checkRegister is false, because in the other mode the click
     * has already notified the listener; this way each valid click notifies it exactly once.
     */
    public void startCountdown() {
        thread = new Thread(runnable);
        if (!checkRegister) {
            listener.onGetCodeClicked();
        }
        tag = true;
        thread.start();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            //倒计时
            currentSecond = totalSeconds;
            // With totalSeconds at 30, the loop posts 29, 28 … 0, one value per second, so the
            // label counts down from 29s and switches to the resend text on the message for 0.
            while (currentSecond > 0 && tag) {
                try {
                    currentSecond--;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = currentSecond;
                    handler.sendMessage(message);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Looper.myLooper().quit();
            Looper.loop();
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates the view, normally the UI
     * thread, so views are changed only here and never from the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int second = msg.arg1;
                // Zero ends the countdown: the button becomes usable again, and the optional
                // receiveTv is shown.
                if (second == 0) {
                    if (receiveTv != null) {
                        receiveTv.setVisibility(VISIBLE);
                    }
                    tag = false;
                    codeButton.setEnabled(true);
                    codeButton.setClickable(true);
                    codeButton.setText("重发验证码");
                } else {
                    codeButton.setEnabled(false);
                    codeButton.setClickable(false);
                    codeButton.setText(second + "s后重发");
                }
            }
            super.handleMessage(msg);
        }
    };

    public CodeInputView(Context context) {
        this(context, null);
    }

    /**
     * Replaces the characters at positions 3 to 6 with asterisks, so "13812345678" becomes
     * "138****5678". Input of six characters or fewer, or empty input, gives an empty string.
     */
    private String maskPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() <= 6) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            char c = phoneNumber.charAt(i);
            if (i >= 3 && i <= 6) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.ui_code, this);
        leftTitleTv = findViewById(R.id.tv_lefttile);
        phoneEdit = findViewById(R.id.edit_phone);
        clearButton = findViewById(R.id.button_clear);
        codeButton = findViewById(R.id.tv_code);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!phoneEdit.isEnabled()) {
                    return;
                }
                if (codeInputMode) {
                    return;
                }
                int textLength = s.toString().length();
                // A count of 1 means one character was typed. When the length reaches 4, "1381"
                // becomes "138 1", and at 9 characters "138 12345" becomes "138 1234 5". The
                // nested setText runs the watcher again, but the new lengths are 5 and 10, so no
                // further space is inserted.
                if (count == 1) {
                    // 输入时按 3-4-4 格式插入空格
                    if (textLength == 4 || textLength == 9) {
                        phoneEdit.setText(s.toString().substring(0, textLength - 1) + " " + s.toString().substring(textLength - 1));
                        phoneEdit.setSelection(phoneEdit.getText().toString().length());
                    }
                } else if (count == 0) {
                    // 删除时去掉末尾的空格
                    if (textLength > 0 && s.toString().substring(textLength - 1).equals(" ")) {
                        // After a deletion leaves a trailing space, for example "138 " from "138
                        // 1", trimming drops the space and moves the cursor to the end.
                        phoneEdit.setText(s.toString().trim());
                        phoneEdit.setSelection(phoneEdit.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!phoneEdit.isEnabled()) {
                    return;
                }
                if (codeInputMode) {
                    if (!s.toString().equals("")) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (!s.toString().equals("")) {
                        // 当手机号为11位且未在倒计时时，按钮可用
                        if (s.toString().replace(" ","").trim().length() == 11 && !tag) {
                            codeButton.setEnabled(true);
                        } else {
                            codeButton.setEnabled(false);
                        }
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        codeButton.setEnabled(false);
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                }

                // Runs on every edit while the field is enabled, so a listener must be registered
                // before any such edit.
                listener.onPhoneEditChanged();
            }
        });
        // In phone mode the number is read from the field without its spaces; otherwise it comes
        // from setPhoneNumber or setCodeInput. Only an 11-character result proceeds, and anything
        // else shows an error toast.
        codeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!codeInputMode && phoneEdit.isEnabled()) {
                    phoneNumber = phoneEdit.getText().toString().replace(" ","").trim();
                }

                if (phoneNumber.length() == 11) {
                    if (checkRegister) {
                        listener.onGetCodeClicked();
                    } else {
                        startCountdown();
                    }
                } else {
                    ToastUtil.show(R.string.phonenumber_error);
                }
            }
        });
        // Clearing the text runs the watcher, which hides this button and, in phone mode, disables
        // the code button.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
                phoneEdit.requestFocus();
            }
        });
    }

    /**
     * Setting tag to false makes the worker leave its loop at the next check, and the label
     * returns to its initial text.
     */
    public void resetState() {
        if (receiveTv != null) {
            receiveTv.setVisibility(View.VISIBLE);
        }
        tag = false;
        phoneEdit.setText("");
        codeButton.setClickable(true);
        codeButton.setText("获取验证码");
    }
}
