package com.tomergoldst.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A small stand-in for the tooltip library, which is not served: one tooltip, drawn as a plain
 * bubble (a TextView on the builder's colour) beside its anchor inside its root. Only the members
 * the viewers call.
 */
public class ToolTip {
    // position: where the bubble sits next to the anchor
    private static final int ABOVE = 0, BELOW = 1, LEFT = 2, RIGHT = 3;
    // align: which part of the anchor's side the bubble lines up with
    private static final int ALIGN_CENTER = 0, ALIGN_START = 1, ALIGN_END = 2;

    /**
     * What the tooltip is made from: the anchor, the root that takes the bubble and the position.
     */
    public static class Builder {
        final Context context;
        final View anchor;
        final ViewGroup root;
        final int position;
        /** Alignment along the anchor: ALIGN_CENTER, ALIGN_START or ALIGN_END. */
        public int align;
        /** Background colour of the bubble. */
        public int backgroundColor;

        public Builder(Context context, View anchor, ViewGroup root, int position) {
            this.context = context;
            this.anchor = anchor;
            this.root = root;
            this.position = position;
        }
    }

    private final Builder builder;
    private TextView bubble;

    public ToolTip(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (bubble != null) return;
        bubble = new TextView(builder.context);
        bubble.setBackgroundColor(builder.backgroundColor);
        bubble.setTextColor(Color.luminance(builder.backgroundColor) > 0.5f ? Color.BLACK : Color.WHITE);
        int pad = Math.round(8 * builder.context.getResources().getDisplayMetrics().density);
        bubble.setPadding(pad, pad / 2, pad, pad / 2);
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = bubble.getMeasuredWidth(), h = bubble.getMeasuredHeight();

        Rect anchor = new Rect(0, 0, builder.anchor.getWidth(), builder.anchor.getHeight());
        builder.root.offsetDescendantRectToMyCoords(builder.anchor, anchor);
        int x, y;
        if (builder.position == LEFT || builder.position == RIGHT) {
            x = builder.position == LEFT ? anchor.left - w : anchor.right;
            y = align(anchor.top, anchor.bottom, h);
        } else {
            x = align(anchor.left, anchor.right, w);
            y = builder.position == BELOW ? anchor.bottom : anchor.top - h;
        }
        // keep the bubble inside the root
        x = Math.max(0, Math.min(x, builder.root.getWidth() - w));
        y = Math.max(0, Math.min(y, builder.root.getHeight() - h));

        builder.root.addView(bubble, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble.setTranslationX(x - builder.root.getPaddingLeft());
        bubble.setTranslationY(y - builder.root.getPaddingTop());
    }

    private int align(int start, int end, int size) {
        if (builder.align == ALIGN_START) return start;
        if (builder.align == ALIGN_END) return end - size;
        return start + (end - start - size) / 2;
    }

    void dismiss() {
        if (bubble == null) return;
        builder.root.removeView(bubble);
        bubble = null;
    }
}
