/*
 * Builds styled text segment by segment. Each append records where its segment starts, and each
 * style call covers the text from that start to the current end.
 */
package com.draleno.transfarwallet.common.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * 富文本拼接: 每段文字 append 之后的 setXxx 作用于这一段
 */
public class RxTextTool {

    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Holds the offset of the latest segment only. After a second append, style calls no
         * longer reach the first segment.
         */
        private int start;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            start = builder.length();
            // A null segment is appended as an empty string.
            builder.append(text == null ? "" : text);
            return this;
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            return span(clickSpan);
        }

        private Builder span(Object what) {
            // Example: getBuilder("Total ").append("12.00").setBold() puts bold on offsets 6 to 11
            // only. EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge unstyled.
            builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the live builder, not a copy, so later append calls still change it.
            return builder;
        }

        public void into(TextView textView) {
            textView.setText(builder);
        }
    }
}
