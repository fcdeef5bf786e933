/*
 * Renders navigation sections as an expandable list, with a header holder per section and an item
 * holder per entry. Item rows show a label, an optional icon, a badge for positive notification
 * counts and a NavigationClickListener. A non-empty titled section gets a header with title,
 * optional icon and expand/collapse arrow, and a divider only when the section before it has no
 * title. An untitled section gets a bare divider unless it is at position 0, while a null or empty
 * section hides everything. AppState's navigation-list icon position decides where icons appear:
 * ALL or ITEM for items, ALL or MENU_GROUP for headers.
 */
package com.banking.bankinglibrary.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.AppState
import app.ui.clicks.NavigationClickListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import app.expandable.SectionAdapter
import app.expandable.SectionHeaderHolder
import app.expandable.SectionItemHolder
import app.expandable.SectionPosition
import section.SectionItem2
import theme.ThemeColors

public class MoreSectionAdapter(sectionList: ArrayList<out SectionItem2<*>>) :
    SectionAdapter(sectionList, true) {
    /**
     * Each view is looked up once and may be null if the header layout lacks that id, so every use
     * below is null-checked.
     */
    class MoreSectionHeaderViewHolder(view: View) : SectionHeaderHolder(view) {
        public val titleView: TextView?
        public val layoutView: LinearLayout?
        public val dividerView: View?
        public val iconView: ImageView?

        public val expandCollapseIcon: ImageView?

        init {
            val titleView: TextView? =
                itemView.findViewById<TextView>(R.id.more_section_header)

            this.titleView = titleView
            val layoutView: LinearLayout? =
                itemView.findViewById<LinearLayout>(R.id.more_section_header_layout)

            this.layoutView = layoutView
            val dividerView: View? = itemView.findViewById<View>(R.id.section_divider)
            this.dividerView = dividerView
            val iconView: ImageView? =
                itemView.findViewById<ImageView>(R.id.more_section_header_icon)

            this.iconView = iconView
            val expandCollapseIcon: ImageView? =
                itemView.findViewById<ImageView>(R.id.section_expand_collapse_image)

            this.expandCollapseIcon = expandCollapseIcon
        }

        /**
         * Turns the arrow from 180 to 360 degrees about its own centre in 300 ms; fillAfter keeps
         * the end angle once the animation finishes, and nothing happens when the arrow view is
         * missing.
         */
        public override fun expand() {
            val rotate: RotateAnimation = RotateAnimation(
                180f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.setDuration(300)
            rotate.setFillAfter(true)
            val imageView: ImageView? = this.expandCollapseIcon
            if (imageView != null) {
                imageView.setAnimation(rotate)
            }
        }

        /**
         * Runs the expand rotation in reverse, 360 back to 180 degrees, so the arrow returns to
         * the angle expand started from.
         */
        public override fun collapse() {
            val rotate: RotateAnimation = RotateAnimation(
                360f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.setDuration(300)
            rotate.setFillAfter(true)
            val imageView: ImageView? = this.expandCollapseIcon
            if (imageView != null) {
                imageView.setAnimation(rotate)
            }
        }
    }

    /**
     * Item-row views, each nullable like the header's; numberView is looked up but every item bind
     * hides it.
     */
    class MoreSectionItemViewHolder(view: View) : SectionItemHolder(view) {
        public val titleView: TextView?
        public val iconView: ImageView?
        public val numberView: TextView?
        public val badgeView: TextView?

        init {
            val titleView: TextView? =
                itemView.findViewById<TextView>(R.id.more_section_item_title)

            this.titleView = titleView
            val iconView: ImageView? =
                itemView.findViewById<ImageView>(R.id.more_section_icon)

            this.iconView = iconView
            val numberView: TextView? =
                itemView.findViewById<TextView>(R.id.more_section_item_number)

            this.numberView = numberView
            val badgeView: TextView? =
                itemView.findViewById<TextView>(R.id.more_section_badge)

            this.badgeView = badgeView
        }
    }

    /**
     * sectionTypePosition indexes into the section's own item list, not the flat adapter position.
     */
    public override fun onBindItemViewHolder(
        holder: SectionItemHolder,
        sectionItem: SectionItem2<*>?,
        sectionTypePosition: Int
    ) {
        val viewHolder = holder as MoreSectionItemViewHolder
        // The cast throws when sectionItem is null or the element at that index is not an Item.
        val item = sectionItem?.getItems()?.get(sectionTypePosition) as Item
        val titleView: TextView? = viewHolder.titleView
        if (titleView != null) {
            // The same label serves as the accessibility description, so screen readers announce
            // what is shown.
            titleView.text = item.fetchLabel()
        }
        if (titleView != null) {
            titleView.contentDescription = item.fetchLabel()
        }
        if (titleView != null) {
            titleView.setTextColor(Utils.getColorValue(R.color.more_page_text_color))
        }

        val iconView: ImageView? = viewHolder.iconView
        if (iconView != null) {
            // An item icon needs both a URL and an icon position of ALL or ITEM; MENU_GROUP or any
            // other position hides item icons.
            if ((item.iconUrl != null) && (
                    (AppState.getNavigationListIconPosition() == NavigationListWidget.IconPosition.ALL) ||
                        (AppState.getNavigationListIconPosition() == NavigationListWidget.IconPosition.ITEM)
                    )
            ) {
                iconView.visibility = View.VISIBLE
                item.loadIcon(iconView)
                // A theme tint equal to white is swapped for black; any other tint is applied
                // unchanged.
                if (ThemeColors.getIconTintColor() == Utils.getColorValue(R.color.white)) {
                    iconView.setColorFilter(Utils.getColorValue(R.color.black))
                } else {
                    iconView.setColorFilter(ThemeColors.getIconTintColor())
                }
            } else {
                // Hiding the icon explicitly matters because a recycled row may still show the
                // icon of the item it held before.
                iconView.visibility = View.GONE
            }
        }
        // Every bind replaces the click listener, so a recycled row never keeps the previous
        // item's action.
        viewHolder.itemView.setOnClickListener(NavigationClickListener(1, item, viewHolder))
        val badgeView: TextView? = viewHolder.badgeView

        // Only a positive counter shows the badge: a counter of 3 shows "3", while 0 or a negative
        // value hides it.
        if ((badgeView != null) && (item.notificationCounter > 0)) {
            val number = item.notificationCounter.toString()
            badgeView.text = number
            badgeView.contentDescription = number
            badgeView.visibility = View.VISIBLE
        } else if (badgeView != null) {
            badgeView.visibility = View.GONE
        }

        val numberView: TextView? = viewHolder.numberView
        // The number view is always hidden in this adapter, whatever the item holds.
        if (numberView != null) {
            numberView.visibility = View.GONE
        }
    }

    /**
     * isFirst below decides whether a titled header draws a divider above itself.
     */
    public override fun onBindHeaderViewHolder(
        holder: SectionHeaderHolder,
        sectionTypePosition: Int,
        sectionItem: SectionItem2<*>?
    ) {
        val viewHolder = holder as MoreSectionHeaderViewHolder
        // Position 0 always counts as first; for a later header, first means the previous flat
        // entry belongs to a group whose title is null or empty.
        var isFirst = true
        if (sectionTypePosition > 0) {
            val sectionIndex = this.sectionIndex
            // Maps the previous flat position to its group; for a header at flat position 5, the
            // group of entry 4 is checked.
            val positionWrapper: SectionPosition =
                sectionIndex.getPosition(sectionTypePosition - 1)

            val section = sectionIndex.groups.get(
                positionWrapper.groupPos
            )
            val title = section.getTitle()
            isFirst = TextUtils.isEmpty(title)
        }
        // Default divider params: the smallest dimension as height with large top and bottom
        // margins, applied before branching so a recycled divider does not keep margins from
        // another header.
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.height = Utils.getDimensionValue(R.dimen.margin_padding_smallest).toInt()
        params.setMargins(
            0,
            Utils.getDimensionValue(R.dimen.margin_padding_large).toInt(), 0,
            Utils.getDimensionValue(R.dimen.margin_padding_large).toInt()
        )
        val dividerView: View? = viewHolder.dividerView
        if (dividerView != null) {
            dividerView.setLayoutParams(params)
        }
        val layoutView: LinearLayout? = viewHolder.layoutView
        if (layoutView != null) {
            // Clicks are off by default, and only the titled-section branch turns them back on.
            layoutView.setClickable(false)
        }
        val expandCollapseIcon: ImageView? = viewHolder.expandCollapseIcon
        val titleView: TextView? = viewHolder.titleView
        val iconView: ImageView? = viewHolder.iconView

        // Three cases: non-empty with a title, non-empty without a title, and null or empty.
        if ((sectionItem != null) && (sectionItem.getItemCount() > 0) &&
            !TextUtils.isEmpty(sectionItem.getTitle())
        ) {
            if (layoutView != null) {
                layoutView.visibility = View.VISIBLE
            }
            if (layoutView != null) {
                layoutView.setClickable(true)
            }
            if (titleView != null) {
                titleView.visibility = View.VISIBLE
            }
            if (titleView != null) {
                titleView.text = sectionItem.getTitle()
            }
            if (titleView != null) {
                titleView.contentDescription = sectionItem.getTitle()
            }
            if (titleView != null) {
                titleView.setTextColor(
                    Utils.getColorValue(
                        R.color.more_page_text_color
                    )
                )
            }

            // A header icon needs a URL and an icon position of ALL or MENU_GROUP, so under ITEM
            // only rows carry icons.
            if ((sectionItem.getIconUrl() != null) && (
                    (AppState.getNavigationListIconPosition() == NavigationListWidget.IconPosition.ALL) ||
                        (AppState.getNavigationListIconPosition() == NavigationListWidget.IconPosition.MENU_GROUP)
                    )
            ) {
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                }

                if (iconView != null) {
                    // Glide is given the application context, so the load follows the app's
                    // lifecycle rather than the screen's.
                    Glide.with(Utils.appContext).load(sectionItem.getIconUrl()).into(iconView)
                }

                if (ThemeColors.getIconTintColor() == Utils.getColorValue(R.color.white)) {
                    if (iconView != null) {
                        iconView.setColorFilter(Utils.getColorValue(R.color.black))
                    }
                } else if (iconView != null) {
                    iconView.setColorFilter(ThemeColors.getIconTintColor())
                }
            } else if (iconView != null) {
                iconView.visibility = View.GONE
            }
            if (expandCollapseIcon != null) {
                expandCollapseIcon.visibility = View.VISIBLE
            }
            // Consecutive titled sections get no divider between them; a first titled section
            // keeps one, with its bottom margin cut from large to very small.
            if (isFirst) {
                // This changes the same params object already set on the divider, and setting it
                // again makes the new margins take effect.
                params.setMargins(
                    0,
                    Utils.getDimensionValue(R.dimen.margin_padding_large).toInt(), 0,
                    Utils.getDimensionValue(R.dimen.margin_padding_very_small).toInt()
                )
                if (dividerView != null) {
                    dividerView.setLayoutParams(params)
                }
                if (dividerView != null) {
                    dividerView.visibility = View.VISIBLE
                }
            } else if (dividerView != null) {
                dividerView.visibility = View.GONE
            }
        } else if ((sectionItem != null) && (sectionItem.getItemCount() > 0) &&
            TextUtils.isEmpty(sectionItem.getTitle())
        ) {
            // An untitled section after position 0 becomes a bare, non-clickable divider that
            // separates it from the section above.
            if (sectionTypePosition != 0) {
                if (layoutView != null) {
                    layoutView.visibility = View.VISIBLE
                }
                if (titleView != null) {
                    titleView.visibility = View.GONE
                }
                if (iconView != null) {
                    iconView.visibility = View.GONE
                }
                if (expandCollapseIcon != null) {
                    expandCollapseIcon.visibility = View.GONE
                }

                if (dividerView != null) {
                    dividerView.visibility = View.VISIBLE
                }
                if (layoutView != null) {
                    layoutView.setClickable(false)
                }
            } else {
                // An untitled section at position 0 has nothing above it to separate, so its whole
                // header is hidden.
                if (layoutView != null) {
                    layoutView.visibility = View.GONE
                }
                if (titleView != null) {
                    titleView.visibility = View.GONE
                }
                if (iconView != null) {
                    iconView.visibility = View.GONE
                }
                if (expandCollapseIcon != null) {
                    expandCollapseIcon.visibility = View.GONE
                }

                if (dividerView != null) {
                    dividerView.visibility = View.GONE
                }
            }
        } else {
            // A null or empty section hides every header view, leaving no visible header for it.
            if (layoutView != null) {
                layoutView.visibility = View.GONE
            }
            if (titleView != null) {
                titleView.visibility = View.GONE
            }
            if (iconView != null) {
                iconView.visibility = View.GONE
            }
            if (expandCollapseIcon != null) {
                expandCollapseIcon.visibility = View.GONE
            }

            if (dividerView != null) {
                dividerView.visibility = View.GONE
            }
        }
    }

    /**
     * parent must be non-null: its context builds the inflater, and it also supplies the inflated
     * row's layout params.
     */
    public override fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val context = parent?.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.more_section_item_row, parent, false)
        return MoreSectionItemViewHolder(view)
    }

    /**
     * Same inflation as item rows, using the header layout and holder type.
     */
    public override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val context = parent?.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.more_section_header, parent, false)
        return MoreSectionHeaderViewHolder(view)
    }
}
