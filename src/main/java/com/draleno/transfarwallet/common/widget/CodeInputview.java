/*
 * Phone-number or code input row with a "get code" button that runs a resend countdown. A text
 * watcher spaces a typed number as 3-4-4, shows the clear button and enables the button only for
 * 11 digits while no countdown runs, and reports each change to CodeClickCallBack. A button click
 * either asks the callback to fetch a code (when isCheckRegister is set, leaving the caller to
 * start the countdown) or calls startTime directly. startTime notifies the callback and starts a
 * worker thread that lowers currentSecond once a second and posts each value to mHandler, which
 * updates the button text. The callback must be set before the text changes or the button is
 * clicked.
 */
package com.draleno.transfarwallet.common.widget;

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
import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.common.BalanceMasker;

public class CodeInputview extends LinearLayout {

    private EditText phoneEdit;
    private ImageView clearBtn;
    private TextView codeTv;
    private TextView leftTitleTv;
    private int defaultSecond = 30;
    private int currentSecond;
    private String phonenumber;
    private boolean isCheckRegister = false;
    private Thread mThread;
    private boolean isCodeInput = false;
    private boolean isStarting = false;
    private CodeClickCallBack codeClickCallBack;
    private TextView receiveTv;
    /**
     * Shared by every startTime call; each call wraps it in a new Thread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The looper is quit before Looper.loop() at the end, so the worker thread ends after
            // the countdown.
            Looper.prepare();
            currentSecond = defaultSecond;
            // The loop ends at zero or as soon as isStarting is cleared by reset or by the
            // handler. With defaultSecond 30 it posts 29, 28 … 0, one per second, so the button
            // first reads "29s后重发".
            while (currentSecond > 0 && isStarting) {
                try {
                    currentSecond--;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = currentSecond;
                    mHandler.sendMessage(msg);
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
     * Built with the no-argument constructor, it binds to the looper of the thread that constructs
     * the view, so handleMessage runs there while the worker thread only sends messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int second = msg.arg1;
                if (second == 0) {
                    if (receiveTv != null) {
                        receiveTv.setVisibility(VISIBLE);
                    }
                    // Clearing the flag lets afterTextChanged enable the button again for an
                    // 11-digit number.
                    isStarting = false;
                    codeTv.setEnabled(true);
                    codeTv.setClickable(true);
                    codeTv.setText("重发验证码");
                } else {
                    codeTv.setEnabled(false);
                    codeTv.setClickable(false);
                    codeTv.setText(second + "s后重发");
                }
            }
            super.handleMessage(msg);
        }
    };

    public CodeInputview(Context context) {
        this(context, null);
    }

    public CodeInputview(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.ui_code, this);
        leftTitleTv = (TextView) findViewById(R.id.tv_lefttile);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        clearBtn = (ImageView) findViewById(R.id.button_clear);
        codeTv = (TextView) findViewById(R.id.tv_code);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!phoneEdit.isEnabled()) {
                    return;
                }
                // Spacing runs only in phone mode. Typing a 4th character turns "1381" into "138
                // 1", and a 9th turns "138 12345" into "138 1234 5". The nested setText fires this
                // watcher again with count equal to the whole new length, so neither branch
                // repeats.
                if (isCodeInput == false) {
                    int len = s.toString().length();
                    if (count == 1) {
                        if (len == 4 || len == 9) {
                            phoneEdit.setText(s.toString().substring(0, len - 1) + " " + s.toString().substring(len - 1));
                            phoneEdit.setSelection(phoneEdit.getText().toString().length());
                        }
                    } else if (count == 0) {
                        if (len > 0) {
                            String temp = s.toString().substring(len - 1);
                            if (temp.equals(" ")) {
                                phoneEdit.setText(s.toString().trim());
                                phoneEdit.setSelection(phoneEdit.getText().toString().length());
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!phoneEdit.isEnabled()) {
                    return;
                }
                if (isCodeInput) {
                    if (!s.toString().equals("")) {
                        clearBtn.setVisibility(VISIBLE);
                    } else {
                        clearBtn.setVisibility(INVISIBLE);
                    }
                } else {
                    if (!s.toString().equals("")) {
                        // Spaces are stripped before counting, so "138 1234 5678" counts as 11
                        // digits.
                        if (s.toString().replace(" ", "").trim().length() == 11 && isStarting == false) {
                            codeTv.setEnabled(true);
                        } else {
                            codeTv.setEnabled(false);
                        }
                        clearBtn.setVisibility(VISIBLE);
                    } else {
                        codeTv.setEnabled(false);
                        clearBtn.setVisibility(INVISIBLE);
                    }
                }
                codeClickCallBack.onPhoneEditChanged();

            }
        });
        codeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In code mode, or when the edit is disabled by setPhoneNumber, the number stored
                // by setCodeInput or setPhoneNumber is used instead of the text.
                if (!isCodeInput && phoneEdit.isEnabled()) {
                    phonenumber = phoneEdit.getText().toString().replace(" ", "").trim();
                }
                if (phonenumber.length() == 11) {
                    if (isCheckRegister) {
                        codeClickCallBack.onGetCodeClicked();
                    } else {
                        startTime();
                    }
                } else {
                    ToastUtil.show(R.string.phonenumber_error);
                }


            }
        });
        // Emptying the text runs the watcher, which hides this button and, in phone mode, disables
        // codeTv.
        clearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
                phoneEdit.requestFocus();
            }

        });
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public String getPhoneEditValue() {
        return phoneEdit.getText().toString();
    }

    /**
     * Stops the countdown loop and clears the input; codeTv is re-enabled only in code-input mode.
     */
    public void reset() {
        if (receiveTv != null) {
            receiveTv.setVisibility(VISIBLE);
        }
        // The worker sees the cleared flag at its next loop check. The setText below runs the
        // watcher, which in phone mode leaves codeTv disabled for the now-empty text.
        isStarting = false;
        phoneEdit.setText("");
        codeTv.setClickable(true);
        if (isCodeInput) {
            codeTv.setEnabled(true);
        }
        codeTv.setText("获取验证码");
    }

    public void setCheckRegister(boolean checkRegister) {
        isCheckRegister = checkRegister;
    }

    /**
     * Switches the watcher from phone spacing to plain clear-button handling. The button click
     * then always uses tempPhoneNum.
     */
    public void setCodeInput(String tempPhoneNum, boolean isCodeInput) {
        phonenumber = tempPhoneNum;
        this.isCodeInput = isCodeInput;
        codeTv.setEnabled(true);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * If a countdown is running, the loop continues from this value. Otherwise startTime begins a
     * new countdown, whose worker starts from defaultSecond.
     */
    public void setCurrentSecond(int second) {
        currentSecond = second;
        if (!isStarting) {
            startTime();
        }
    }

    public void setFilters(InputFilter[] filters) {
        phoneEdit.setFilters(filters);
    }

    public void setHint(String hint) {
        phoneEdit.setHint(hint);
    }

    public void setLeftTitleTv(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftTitleTv.setText(text);
            leftTitleTv.setVisibility(VISIBLE);
        }
    }

    public void setOnItemClickListener(CodeClickCallBack clickCallBack) {
        codeClickCallBack = clickCallBack;
    }

    /**
     * Disabling the edit makes the watcher return at once, so the masked text neither gets spaced
     * nor triggers onPhoneEditChanged. Clicks then use tempPhoneNum.
     */
    public void setPhoneNumber(String tempPhoneNum) {
        phonenumber = tempPhoneNum;
        codeTv.setEnabled(true);
        phoneEdit.setEnabled(false);
        phoneEdit.setText(BalanceMasker.mask(tempPhoneNum));
        phoneEdit.setTextColor(getResources().getColor(R.color.black_main));
    }

    public void setReceiveTv(TextView receiveTv) {
        this.receiveTv = receiveTv;
    }

    /**
     * Read by the worker when a countdown starts, so it takes effect from the next startTime.
     */
    public void setSecond(int second) {
        defaultSecond = second;
    }


    /**
     * isStarting is set before the thread starts so the loop condition holds on its first check.
     * In check-register mode the click handler has already called onGetCodeClicked, so it is not
     * repeated here.
     */
    public void startTime() {
        mThread = new Thread(runnable);
        if (!isCheckRegister) {
            codeClickCallBack.onGetCodeClicked();
        }
        isStarting = true;
        mThread.start();
    }


    public interface CodeClickCallBack {
        void onGetCodeClicked();

        void onPhoneEditChanged();
    }
}
