/*
 * Adapts a list of PopupListItem entries into popup rows. The constructor reads dimensions, the
 * font scale and colors once. getView then inflates or reuses a row, sets its height and padding
 * by position, and calls bindRedDot, bindIcon, bindTitle and updateCheckState in that order to set
 * the row up for the current item. setOverrideTextColor and setSelectedTextColor change colors
 * that later binds use.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.coui.appcompat.reddot.COUIHintRedDot;
import com.support.appcompat.R;

import java.util.List;

/**
 * Adapter for popup list rows built from PopupListItem items. Rows are recycled through a ViewHolder stored
 * as the row's tag.
 */
public class PopupListAdapter extends BaseAdapter {
    /**
     * Taken once from the configuration at construction and passed with titleTextSize to
     * FontScaleLimit.textSize in bindTitle.
     */
    public float fontScale;
    // content width
    public int contentMinWidthWithCheckbox;
    public Context context;
    /**
     * Backs getCount, getItem and getView; positions index it directly.
     */
    public List<PopupListItem> items;
    public int itemMinHeight;

    // padding
    public int itemPaddingVertical;
    // title
    public float titleTextSize;
    /**
     * Title margins in px chosen by bindIcon: titleMarginLeft as the start margin with an icon,
     * titleMarginNoIcon as start and end without one, titleMarginRight as the end margin with an
     * icon when there is no red dot and no checkbox.
     */
    public int titleMarginLeft;
    public int titleMarginNoIcon;
    public int titleMarginRight;
    /**
     * Shared by every row's checkbox; it overrides the class name reported in that checkbox's
     * accessibility node info.
     */
    public View.AccessibilityDelegate accessibilityDelegate;
    /**
     * Default title color, applied first in bindTitle on every bind.
     */
    public ColorStateList textColorLight;
    /**
     * Title color and checkbox tint for checked items; read from the theme with a resource color
     * as fallback, and replaceable through setSelectedTextColor.
     */
    public int selectedTextColor;
    /**
     * Extra padding added only at the top of the first row and the bottom of the last, or both for
     * a single row, with the minimum height raised to match.
     */
    public int paddingVertical;
    /**
     * Null until setOverrideTextColor gets a non-null value; once set, it takes precedence over
     * item colors for every title.
     */
    public ColorStateList overrideTextColor;

    public PopupListAdapter(Context context, List<PopupListItem> items) {
        this.context = context;
        this.items = items;
        final Resources resources = context.getResources();
        paddingVertical = resources.getDimensionPixelSize(R.dimen.coui_popup_list_padding_vertical);
        itemPaddingVertical = resources
                .getDimensionPixelSize(R.dimen.coui_popup_list_window_item_padding_top_and_bottom);
        itemMinHeight = resources.getDimensionPixelSize(R.dimen.coui_popup_list_window_item_min_height);
        contentMinWidthWithCheckbox = resources
                .getDimensionPixelOffset(R.dimen.coui_popup_list_window_content_min_width_with_checkbox);
        titleMarginNoIcon = context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_margin_with_no_icon);
        titleMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_margin_left);
        titleMarginRight = context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_margin_right);
        // Stored in pixels. At bind time it is passed with fontScale to FontScaleLimit.textSize, and the result is
        // applied as a px size.
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_text_size);
        fontScale = context.getResources().getConfiguration().fontScale;
        accessibilityDelegate = new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
            }
        };

        // Index 1 in the getColor call below refers to couiColorPrimaryTextOnPopup, the second
        // attribute in this array.
        TypedArray a = context.obtainStyledAttributes(new int[]{
                R.attr.couiPopupListWindowTextColor,
                R.attr.couiColorPrimaryTextOnPopup});
        textColorLight = AppCompatResources.getColorStateList(this.context,
                R.color.coui_popup_list_window_text_color_light);
        selectedTextColor = a.getColor(1, this.context.getResources().getColor(
                R.color.coui_popup_list_selected_text_color));
        // Recycled once the color is read; the TypedArray must not be used after this.
        a.recycle();
    }

    /**
     * Shows either the checkbox or the arrow, never both: a submenu arrow takes the place of a
     * checkbox. Checkable items force the content minimum width to contentMinWidthWithCheckbox,
     * while other items reset it to 0 only when it still holds that value, so a width set
     * elsewhere is kept.
     */
    public final void updateCheckState(LinearLayout content, CheckBox checkBox, ImageView arrow, TextView title,
                                       PopupListItem item, boolean isEnable) {
        boolean hasSubMenu = item.hasSubMenu();
        if (item.isCheckable()) {
            if (content.getMinimumWidth() != contentMinWidthWithCheckbox) {
                content.setMinimumWidth(contentMinWidthWithCheckbox);
            }
            // checkBox display priority is lower than arrow
            if (hasSubMenu) {
                arrow.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                arrow.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(item.isChecked());
                checkBox.setEnabled(isEnable);
                // checked items use the selected text color
                if (item.isChecked()) {
                    // Overrides the color bindTitle set, which works because getView calls
                    // bindTitle before this method.
                    title.setTextColor(selectedTextColor);
                    Drawable tintDrawable = checkBox.getButtonDrawable();
                    DrawableCompat.setTintList(tintDrawable, ColorStateList.valueOf(selectedTextColor));
                }
            }
        } else {
            if (content.getMinimumWidth() == contentMinWidthWithCheckbox) {
                content.setMinimumWidth(0);
            }
            checkBox.setVisibility(View.GONE);
            int visibility = hasSubMenu ? View.VISIBLE : View.GONE;
            arrow.setVisibility(visibility);
        }
    }

    /**
     * An icon shows when the item has a non-zero icon id or a Drawable, and a Drawable takes
     * precedence over the id. The end margin is set only when the red dot number is -1 and the
     * item is not checkable; otherwise it is 0.
     */
    public final void bindIcon(ImageView iconView, TextView titleView, PopupListItem item, boolean isEnable) {
        final LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        if (item.getIconId() != 0 || item.getIcon() != null) {
            iconView.setVisibility(View.VISIBLE);
            titleParams.setMarginStart(titleMarginLeft);
            if (item.getRedDotNumber() == -1 && !item.isCheckable()) {
                titleParams.setMarginEnd(titleMarginRight);
            } else {
                titleParams.setMarginEnd(0);
            }
            Drawable icon = item.getIcon() == null ? context.getResources().getDrawable(item.getIconId()) : item.getIcon();
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(View.GONE);
            titleParams.setMarginStart(titleMarginNoIcon);
            if (item.getRedDotNumber() == -1 && !item.isCheckable()) {
                titleParams.setMarginEnd(titleMarginNoIcon);
            } else {
                titleParams.setMarginEnd(0);
            }
        }

        // Setting the params again makes the title view lay out with the changed margins.
        titleView.setLayoutParams(titleParams);
    }

    /**
     * 设置标题颜色
     *
     * @param textColor 标题颜色
     */
    public void setOverrideTextColor(ColorStateList textColor) {
        // A null argument is ignored, so once set, the override cannot be cleared through this
        // method.
        if (textColor == null) {
            return;
        }
        overrideTextColor = textColor;
    }

    /**
     * Maps the item's number to a dot mode: -1 hides the dot with mode 0, 0 shows it with mode 1,
     * and any other value shows it with mode 2. Example: 5 gives mode 2 and a visible dot showing
     * 5.
     */
    public final void bindRedDot(PopupListItem item, COUIHintRedDot redDot) {
        redDot.setPointNumber(item.getRedDotNumber());
        int point = item.getRedDotNumber();
        switch (point) {
            case 0:
                redDot.setPointMode(1);
                redDot.setVisibility(View.VISIBLE);
                break;
            case -1:
                redDot.setPointMode(0);
                redDot.setVisibility(View.GONE);
                break;
            default:
                redDot.setPointMode(2);
                redDot.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public final void bindTitle(TextView titleView, PopupListItem item, boolean isEnable) {
        titleView.setEnabled(isEnable);
        // The text appearance is applied again on each bind, before the color and size set below,
        // so those values are the ones that end up on the view.
        titleView.setTextAppearance(R.style.couiTextAppearanceHeadline6);
        titleView.setText(item.getTitle());
        // Default color comes first so a recycled row drops its old color. Precedence is override,
        // then item.getTitleColors(), then item.getTitleColor() when non-negative.
        titleView.setTextColor(textColorLight);
        if (overrideTextColor != null) {
            titleView.setTextColor(overrideTextColor);
        } else if (item.getTitleColors() != null) {
            titleView.setTextColor(item.getTitleColors());
        } else if (item.getTitleColor() >= 0) {
            titleView.setTextColor(item.getTitleColor());
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontScaleLimit.textSize(titleTextSize, fontScale, 5));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so an id refers to whatever item is at that position when
     * asked.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Inflates a row and caches its child views in a ViewHolder tag only when no view is given to
     * recycle; a reused row gets its properties set again because it still shows the state of the
     * item it held before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.coui_popup_list_window_item, parent,
                    false);

            //icon
            viewHolder.icon = convertView.findViewById(
                    R.id.popup_list_window_item_icon);
            //title
            viewHolder.title = convertView.findViewById(
                    R.id.popup_list_window_item_title);
            viewHolder.content = convertView.findViewById(R.id.content);
            //red dot
            viewHolder.redDot = convertView.findViewById(R.id.red_dot);

            viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            viewHolder.arrow = convertView.findViewById(R.id.arrow);

            // The checkbox lookup may come back null; only when it is found does it get the shared
            // delegate and lose its background.
            if (viewHolder.checkBox != null) {
                viewHolder.checkBox.setAccessibilityDelegate(accessibilityDelegate);
                viewHolder.checkBox.setBackground(null);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example with paddingVertical 8 and itemPaddingVertical 4: a lone row gets 12 at top and
        // bottom, the first of several rows 12 top and 4 bottom, the last 4 top and 12 bottom, and
        // middle rows 4 at both.
        if (getCount() == 1) {
            convertView.setMinimumHeight(itemMinHeight + paddingVertical * 2);
            convertView.setPadding(0, itemPaddingVertical + paddingVertical,
                    0, itemPaddingVertical + paddingVertical);
        } else if (position == 0) {
            convertView.setMinimumHeight(itemMinHeight + paddingVertical);
            convertView.setPadding(0, itemPaddingVertical + paddingVertical, 0, itemPaddingVertical);
        } else if (position == getCount() - 1) {
            convertView.setMinimumHeight(itemMinHeight + paddingVertical);
            convertView.setPadding(0, itemPaddingVertical, 0, itemPaddingVertical + paddingVertical);
        } else {
            convertView.setMinimumHeight(itemMinHeight);
            convertView.setPadding(0, itemPaddingVertical, 0, itemPaddingVertical);
        }

        boolean isEnable = items.get(position).isEnabled();
        // The item's enabled flag is set on the row and also handed to each bind step.
        convertView.setEnabled(isEnable);

        bindRedDot(items.get(position), viewHolder.redDot);
        bindIcon(viewHolder.icon, viewHolder.title, items.get(position), isEnable);
        bindTitle(viewHolder.title, items.get(position), isEnable);
        // The row's root is cast to LinearLayout and passed as the content whose minimum width
        // updateCheckState adjusts.
        updateCheckState((LinearLayout) convertView, viewHolder.checkBox, viewHolder.arrow, viewHolder.title, items.get(position), isEnable);

        return convertView;
    }

    /**
     * Holds a row's child views, found once at inflation, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public COUIHintRedDot redDot;
        public CheckBox checkBox;
        public ImageView arrow;
        public LinearLayout content;
    }
}
