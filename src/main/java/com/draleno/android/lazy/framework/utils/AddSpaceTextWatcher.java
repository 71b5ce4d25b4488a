/*
 * Groups the text of an EditText with spaces as the user types. On each change it strips all
 * spaces, regroups the characters by the chosen pattern and caps the result at maxLength. It then
 * writes the result back and moves the cursor so it stays after the same number of non-space
 * characters. The constructor installs the length filter and registers the watcher, so creating an
 * instance is enough. A formatting flag stops the write-back from re-entering format through
 * afterTextChanged.
 */
package com.draleno.android.lazy.framework.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时自动插入空格分组的TextWatcher（银行卡号每4位一组，手机号3-4-4，身份证号6-8-4），
 * 创建时即挂到EditText上，maxLength为含空格的最大长度
 */
public class AddSpaceTextWatcher implements TextWatcher {

    /**
     * defaultType and bankCardNumberType both fall to the default case in insertSpaces, which
     * makes groups of four.
     */
    public enum SpaceType {
        /** 每4位一组 */
        defaultType,
        /** 银行卡号：每4位一组 */
        bankCardNumberType,
        /** 手机号：3-4-4 */
        mobilePhoneNumberType,
        /** 身份证号：6-8-4 */
        IDCardNumberType
    }

    private final EditText editText;
    /**
     * Counts spaces too; 0 or less means no filter and no cap.
     */
    private final int maxLength;
    private SpaceType spaceType = SpaceType.defaultType;
    /**
     * True only while format writes to the Editable, because that write fires afterTextChanged
     * again.
     */
    private boolean formatting;

    public AddSpaceTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
        if (maxLength > 0) {
            // setFilters replaces any filters already set on the EditText.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.addTextChangedListener(this);
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType == null ? SpaceType.defaultType : spaceType;
        // Reformats the current text at once with the new pattern.
        format(editText.getText());
    }

    /**
     * 去掉空格后的文本
     */
    public String getTextWithoutSpace() {
        // Also the value returned by getRawText.
        return editText.getText().toString().replace(" ", "");
    }

    /**
     * 同getTextWithoutSpace()
     */
    public String getRawText() {
        return getTextWithoutSpace();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        format(s);
    }

    private void format(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // getSelectionEnd is negative when there is no selection, so the cursor then counts as
        // being at the end.
        int cursor = editText.getSelectionEnd() < 0 ? text.length() : editText.getSelectionEnd();
        // The cursor is kept after the same number of characters, not counting spaces.
        int charsBeforeCursor = text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
        // Example with the mobile pattern: "1381234" becomes "138 1234".
        String formatted = insertSpaces(text.replace(" ", ""));
        if (maxLength > 0 && formatted.length() > maxLength) {
            // trim drops a trailing space left by the cut; with maxLength 5, "1234 5678" is cut to
            // "1234 " and trimmed to "1234".
            formatted = formatted.substring(0, maxLength).trim();
        }
        // Returning early when nothing changed keeps the user's cursor and ends the loop that the
        // write-back would start.
        if (formatted.equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        int position = 0;
        int counted = 0;
        // Walks the formatted text until charsBeforeCursor non-space characters are passed. For
        // "1381234" with the cursor after "1381" (4 characters), position ends at 5 in "138 1234",
        // just after the second '1'.
        while (position < formatted.length() && counted < charsBeforeCursor) {
            if (formatted.charAt(position) != ' ') {
                counted++;
            }
            position++;
        }
        // Clamped because the length filter can make the written text shorter than formatted.
        editText.setSelection(Math.min(position, editText.getText().length()));
    }

    private String insertSpaces(String digits) {
        int[] groups;
        switch (spaceType) {
            case mobilePhoneNumberType:
                groups = new int[]{3, 4, 4};
                break;
            case IDCardNumberType:
                groups = new int[]{6, 8, 4};
                break;
            default:
                groups = new int[]{4};
                break;
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        int group = 0;
        while (index < digits.length()) {
            // Once the pattern is used up, its last size repeats: 6-8-4 continues with 4, 4, and
            // 3-4-4 continues with 4.
            int size = groups[Math.min(group, groups.length - 1)];
            int end = Math.min(index + size, digits.length());
            // A space goes only between groups, never first or last.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(digits, index, end);
            index = end;
            group++;
        }
        return builder.toString();
    }
}
