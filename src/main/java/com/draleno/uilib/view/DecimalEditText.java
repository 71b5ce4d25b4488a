/*
 * Limits an EditText to a configurable number of digits after the decimal point, through an input
 * filter installed at construction. The limit comes from the decimalNumber attribute, defaulting
 * to 2, and can be changed later with setDecimalNumber.
 */
package com.draleno.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.draleno.uilib.R;

public class DecimalEditText extends EditText {

    private static final int DEFAULT_DECIMAL_NUMBER = 2;

    private int decimalNumber = DEFAULT_DECIMAL_NUMBER;

    public DecimalEditText(Context context) {
        this(context, null, R.attr.editTextStyle);
    }

    public int getDecimalNumber() {
        return decimalNumber;
    }

    public void setDecimalNumber(int decimalNumber) {
        this.decimalNumber = decimalNumber;
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    private void addDecimalFilter(){

        // Returning null accepts the edit unchanged, and returning "" rejects it.
        final InputFilter rtn = new InputFilter(){
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                String dValue = dest.toString();
                // A point typed into an empty field becomes "0.", so the text never starts with a
                // bare point.
                if (src.equals(".") && dValue.length() ==0){
                    return "0.";
                }

                if (dValue.contains(".")){
                    int index = dValue.indexOf(".");
                    // Counts the decimals after an edit behind the point: those there, less the
                    // replaced ones, plus the inserted ones; with 2 decimals, typing at the end of
                    // "3.14" gives len 3, so it is rejected.
                    int len = dValue.length() - index - 1 - (dend - dstart) + (end - start);
                    // Only edits after the point are limited, so digits can still be added to the
                    // integer part of "3.14".
                    if (dstart > index && len >= decimalNumber + 1){
                        return "";
                    }
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so this is the field's only filter unless
        // setFilters is called again. The filter reads decimalNumber on each edit, so a later
        // setDecimalNumber takes effect at once.
        this.setFilters(new InputFilter[]{rtn});
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DecimalEditText);
        decimalNumber = attributes.getInt(R.styleable.DecimalEditText_decimalNumber, 2);
        attributes.recycle();

        addDecimalFilter();
    }
}
