/*
 * Describes a home page payload as immutable data: four identity strings, a header holding an
 * optional icon path plus actions, and a list of widgets, each carrying an id, a name and a widget
 * type.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomePageResponseModel(
    val id: String,
    val name: String,
    val type: String,
    val experienceId: String,
    val header: HomePageHeaderModel,
    val widgets: List<WidgetModel>
) {

    data class HomePageHeaderModel(
        val iconPath: String?,
        val actions: List<ActionModel>
    )

    data class WidgetModel(
        val id: String,
        val name: String,
        val widgetType: String,
    )

}
