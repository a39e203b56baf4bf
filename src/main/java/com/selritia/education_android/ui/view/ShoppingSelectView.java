/*
 * Turns a product's stock units into rows of tappable choices, one row per attribute. setData
 * collects the distinct value ids at each position of every unit's underscore-separated key.
 * addRow then builds a title and a horizontally scrolling strip of chips for each row. A tap
 * repaints its row through mark and passes the choice to the listener, and each row keeps its own
 * single selection.
 */
package com.selritia.education_android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritia.education_android.listener.OnSelectedListener;
import com.selritia.education_android.model.Bean.ProductInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The attribute picker of a product: one row of choices per attribute, built from the product's
 * stock units (a unit's valueKey holds its value ids in attribute order, its attribute values the
 * matching texts). Picking a choice marks it in its row and reports (row title, choice text,
 * value id, attribute index) to the listener.
 */
public class ShoppingSelectView extends LinearLayout {
    private OnSelectedListener onSelectedListener;

    public ShoppingSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void setData(ProductInfo productInfo) {
        // Old rows are always removed first, so null or incomplete data leaves the view empty.
        removeAllViews();
        if (productInfo == null || productInfo.getAttributes() == null || productInfo.getInventories() == null) {
            return;
        }
        int attributeCount = productInfo.getAttributes().size();
        // One LinkedHashMap per attribute keeps a single entry per value id, in the order the
        // units list them.
        List<Map<Integer, String>> rows = new ArrayList<>();
        for (int i = 0; i < attributeCount; i++) {
            rows.add(new LinkedHashMap<Integer, String>());
        }
        for (ProductInfo.InventoriesBean inventory : productInfo.getInventories()) {
            if (inventory.getValueKey() == null) {
                continue;
            }
            // The key "12_30" gives id 12 for attribute 0 and id 30 for attribute 1. Ids past the
            // attribute count are ignored, and a shorter key adds nothing to the later rows.
            String[] ids = inventory.getValueKey().split("_");
            List<ProductInfo.AttributeValuesGroup> groups = inventory.getInventoriesAttributeValues();
            for (int i = 0; i < attributeCount && i < ids.length; i++) {
                int valueId;
                try {
                    valueId = Integer.parseInt(ids[i].trim());
                } catch (NumberFormatException e) {
                    // A part that is not a number is skipped for this attribute only; the unit's
                    // other parts still count.
                    continue;
                }
                // When the unit has no value text for this position, the raw id part becomes the
                // label.
                String text = ids[i];
                if (groups != null && i < groups.size() && groups.get(i).getAttributeValues() != null
                        && !groups.get(i).getAttributeValues().isEmpty()) {
                    text = groups.get(i).getAttributeValues().get(0).getAttributesValuesValue();
                }
                // When several units share a value id, the label from the first unit wins.
                if (!rows.get(i).containsKey(valueId)) {
                    rows.get(i).put(valueId, text);
                }
            }
        }
        for (int i = 0; i < attributeCount; i++) {
            addRow(i, rows.get(i));
        }
    }

    private void addRow(final int attributeIndex, Map<Integer, String> values) {
        // The title is the fixed prefix followed by the 1-based row index. The listener receives
        // it as the row title.
        final String title = "规格" + (attributeIndex + 1);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setPadding(dp(12), dp(8), dp(12), dp(4));
        addView(titleView);

        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        final LinearLayout choices = new LinearLayout(getContext());
        choices.setOrientation(HORIZONTAL);
        choices.setPadding(dp(8), 0, dp(8), dp(4));
        scrollView.addView(choices);
        addView(scrollView);

        for (Map.Entry<Integer, String> entry : values.entrySet()) {
            final int valueId = entry.getKey();
            final String text = entry.getValue();
            final TextView choice = new TextView(getContext());
            choice.setText(text);
            choice.setGravity(Gravity.CENTER);
            choice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            choice.setPadding(dp(12), dp(5), dp(12), dp(5));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            choices.addView(choice, params);
            mark(choice, false);
            choice.setOnClickListener(v -> {
                // Every chip in this row is repainted, so only the tapped one is selected and
                // other rows are untouched. Tapping a chip that is already selected still reports
                // it.
                for (int k = 0; k < choices.getChildCount(); k++) {
                    mark((TextView) choices.getChildAt(k), choices.getChildAt(k) == choice);
                }
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(title, text, valueId, attributeIndex);
                }
            });
        }
    }

    private void mark(TextView choice, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setColor(selected ? Color.rgb(0xFF, 0x8A, 0x00) : Color.rgb(0xF0, 0xF0, 0xF0));
        choice.setBackground(background);
        choice.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        choice.setSelected(selected);
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 5 dp at density 1.5
        // is 7.5, which gives 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
