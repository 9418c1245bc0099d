package com.mia.commons.display;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builders for styled text: colour, size, strikethrough and style spans, and text drawn over a
 * drawable.
 */
public class TextSpans {

    /**
     * To create a TextSpan for styling.
     */
    public static class SpannableBuilder {
        private CharSequence text;
        private int start;
        private int end;
        private String pattern;
        private SpanStyle style;
        private boolean findAll;

        /**
         * Create a SpannableBuilder for the text from start to its end
         *
         * @param text The CharSequence to use.
         */
        public SpannableBuilder(CharSequence text, int start) {
            // A null text gets end 0, but build() returns null for null text anyway.
            this(text, start, (text == null) ? 0 : text.length());
        }

        /**
         * Create a SpannableBuilder for the text from start to end.
         *
         * @param text The CharSequence to use.
         */
        public SpannableBuilder(CharSequence text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.style = new SpanStyle();
        }

        /**
         * Create a SpannableBuilder for the text, using pattern
         *
         * @param text The CharSequence to use.
         */
        public SpannableBuilder(CharSequence text, String pattern) {
            // start and end stay 0 here, so ranges come only from pattern matches.
            this.text = text;
            this.pattern = pattern;
            this.style = new SpanStyle();
        }

        /**
         * Enable strikethrough
         *
         * @return self
         */
        public SpannableBuilder enableStrikethrough() {
            return setStrikethrough(true);
        }

        /**
         * Set text size
         *
         * @param textSize text size in pixels
         * @return self
         */
        public SpannableBuilder setTextSize(final int textSize) {
            style.textSize = textSize;
            return this;
        }

        /**
         * Set text size
         *
         * @param textSize text size, in dp if inDp is true, else in pixels
         * @param inDp     the textsize is in dp
         * @return self
         */
        public SpannableBuilder setTextSizeDip(final int textSize, final boolean inDp) {
            // dpToPx rounds to whole pixels, e.g. 14dp at density 2.0 gives 28px.
            style.textSize = (inDp ? DisplayUtils.dpToPx(textSize) : textSize);
            return this;
        }

        /**
         * Set custom span
         *
         * @param spanObj The custom span
         * @return self
         */
        public SpannableBuilder setCustomSpan(final Object spanObj) {
            style.customSpan = spanObj;
            return this;
        }

        /**
         * Set strikethrough
         *
         * @param strikethrough true to use strikethrough; false to ignore strikethrough
         * @return self
         */
        public SpannableBuilder setStrikethrough(final boolean strikethrough) {
            style.strikethrough = strikethrough;
            return this;
        }

        /**
         * Build the span and return
         *
         * @return SpannableString if success, otherwise null
         */
        public SpannableString build() {
            if (text == null) {
                return null;
            }
            SpannableString span =
                    (text instanceof SpannableString) ? (SpannableString) text : new SpannableString(text);
            ArrayList<Range> rangeArrayList = new ArrayList<Range>();
            // use regular expression to construct ranges
            if (!TextUtils.isEmpty(pattern)) {
                // The pattern is compiled on every build. While findAll is false, only the first
                // match is styled.
                Matcher m = Pattern.compile(pattern).matcher(text);
                // A zero-length match yields an empty range, which the loop below skips.
                while (m.find()) {
                    rangeArrayList.add(new Range(m.start(), m.end()));
                    if (!findAll) {
                        break;
                    }
                }
            } else {
                // without a pattern, use the start..end range
                if (start != end && end > start) {
                    rangeArrayList.add(new Range(start, end));
                }
            }
            // apply style to ranges
            if (!rangeArrayList.isEmpty()) {
                for (Range r : rangeArrayList) {
                    if (r.start == r.end || r.end <= r.start) {
                        continue;
                    }
                    // A colour of 0 means "unset", so fully transparent black can never be
                    // applied.
                    if (style.color != 0) {
                        span.setSpan(new ForegroundColorSpan(style.color), r.start, r.end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // A size of 0 or less leaves the size unchanged.
                    if (style.textSize > 0) {
                        span.setSpan(new AbsoluteSizeSpan(style.textSize), r.start, r.end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (style.strikethrough) {
                        span.setSpan(new StrikethroughSpan(), r.start, r.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // style defaults to 0 (Typeface.NORMAL), so a NORMAL StyleSpan is added unless
                    // setStyle is given a negative value.
                    if (style.style >= 0) {
                        span.setSpan(new StyleSpan(style.style), r.start, r.end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The same span object is reused for every range. A Spannable holds one
                    // position per object, so with several ranges only the last one keeps it.
                    if (style.customSpan != null) {
                        span.setSpan(style.customSpan, r.start, r.end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return span;
        }

        /**
         * Set text color
         *
         * @param color The color in rgb
         * @return self
         */
        public SpannableBuilder setColor(final int color) {
            style.color = color;
            return this;
        }

        /**
         * Set text color using color resource id
         *
         * @param colorResId color resource id
         * @return self
         */
        public SpannableBuilder setColorRes(final int colorResId) {
            // The colour resource is resolved now, not at build time, and must exist.
            style.color = DisplayUtils.getColor(colorResId);
            return this;
        }

        /**
         * The value is a Typeface style constant passed to StyleSpan.
         */
        public SpannableBuilder setStyle(final int style) {
            this.style.style = style;
            return this;
        }
    }

    /**
     * The ImageSpan that supports centering
     */
    private static class CenteredImageSpan extends ImageSpan {
        private float textSize;
        private int color;
        private float padding;

        public CenteredImageSpan(final Drawable drawable, final float textSize, final int color, final float padding) {
            super(drawable);
            this.textSize = textSize;
            this.color = color;
            this.padding = padding;
        }

        /**
         * Draws the drawable centred vertically on the line's text, then draws the spanned
         * characters on top of it.
         */
        @Override
        public void draw(final Canvas canvas, final CharSequence text,
                         final int start, final int end, final float x,
                         final int top, final int y, final int bottom, final Paint paint) {
            // image to draw
            Drawable b = getDrawable();
            // font metrics of text to be replaced
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Midpoint of ascent and descent around baseline y, minus half the drawable height.
            // E.g. y=40, ascent=-30, descent=8 gives middle 29. A drawable 20 tall then gets
            // transY 19 and spans 19..39.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
            // save/restore keeps the translation from shifting later drawing on this canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);

            // textSize is kept in dp and converted on every draw.
            paint.setTextSize(DisplayUtils.dpToPx(textSize));
            paint.setColor(color);

            // font metrics of the text drawn on the image
            Paint.FontMetricsInt labelFm = paint.getFontMetricsInt();
            // Baseline is relative to the translated canvas. E.g. drawable height 40, ascent -22,
            // descent 6 gives 14+20-6=28, so the glyphs cover 6..34 and are centred at 20.
            int textBaseline = (labelFm.descent - labelFm.ascent) / 2 + b.getBounds().bottom / 2 - labelFm.descent;
            canvas.drawText(text.subSequence(start, end).toString(),
                    DisplayUtils.dpToPx(padding),
                    textBaseline,
                    paint);

            canvas.restore();
        }
    }

    /**
     * To create a ImageSpan with text for styling.
     */
    public static class ImageSpanBuilder {
        private int resId;
        private String text;
        private float horizontalPadding;
        private float verticalPadding;
        private float textSize;
        private int color;

        /**
         * Create an ImageSpanBuilder drawing the text over a drawable
         *
         * @param resId The drawable resource id to use.
         * @param text  The text to draw.
         */
        public ImageSpanBuilder(int resId, String text) {
            this.resId = resId;
            this.text = text;
        }

        /**
         * Throws for resId 0 or null text. textSize defaults to 0, so set it before building.
         */
        public ImageSpan build() {
            if (resId == 0) {
                throw new IllegalArgumentException("shapeResId == 0");
            }
            if (text == null) {
                throw new IllegalArgumentException("text cannot be null");
            }
            Drawable b = DisplayUtils.getResources().getDrawable(resId);

            Paint p = new Paint();
            // Measured with a fresh default Paint, so the width reflects the default typeface, not
            // the host view's paint.
            p.setTextSize(DisplayUtils.dpToPx(textSize));

            // horizontal dimension = text width + padding
            int width = Math.round(p.measureText(text)) + DisplayUtils.dpToPx(horizontalPadding * 2);
            // E.g. textSize 12 and vertical padding 3 gives 18dp, which is 36px at density 2.0.
            int height = DisplayUtils.dpToPx(textSize + verticalPadding * 2);

            b.setBounds(0, 0, width, height);
            // Padding is passed in dp. The span converts it when drawing.
            return new CenteredImageSpan(b, textSize, color, horizontalPadding);
        }

        public ImageSpanBuilder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public ImageSpanBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public ImageSpanBuilder setHorizontalPadding(float padding) {
            this.horizontalPadding = padding;
            return this;
        }

        public ImageSpanBuilder setVerticalPadding(float padding) {
            this.verticalPadding = padding;
            return this;
        }
    }

    /**
     * Span styles for TextSpan
     */
    private static class SpanStyle {
        /**
         * Zero defaults: color 0 and textSize 0 mean unset. style 0 still applies NORMAL.
         */
        int color;
        int textSize;
        boolean strikethrough;
        int style;
        Object customSpan;
    }

    /**
     * Text range for TextSpan
     */
    private static class Range {
        /**
         * end is exclusive, as with Spanned.
         */
        int start;
        int end;

        public Range(final int start, final int end) {
            this.start = start;
            this.end = end;
        }
    }
}
