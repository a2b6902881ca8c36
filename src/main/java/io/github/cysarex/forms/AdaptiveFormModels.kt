/*
 * Defines the plain data a form is built from: column counts per breakpoint, label placement,
 * validation messages, and the internal models that collect sections, fields and actions.
 * columnsForBreakpoint turns a breakpoint into a column count, and resolveFieldSpan clamps a
 * field's requested span to that count. For example, a field asking for 5 columns on a Medium
 * width with default columns gets 2.
 */
package io.github.cysarex.forms

import androidx.compose.runtime.Composable
import io.github.cysarex.core.AdaptiveBreakpoint

public data class AdaptiveFormColumns(
    public val compact: Int = 1,
    public val medium: Int = 2,
    public val expanded: Int = 3,
)

internal fun columnsForBreakpoint(breakpoint: AdaptiveBreakpoint, columns: AdaptiveFormColumns): Int =
    when (breakpoint) {
        AdaptiveBreakpoint.Compact -> columns.compact
        AdaptiveBreakpoint.Medium -> columns.medium
        AdaptiveBreakpoint.Expanded -> columns.expanded
    }

public enum class LabelPosition { Top, Start }

public enum class AdaptiveValidationMessageType { Error, Warning, Info }

public data class AdaptiveValidationMessage(
    public val message: String,
    public val type: AdaptiveValidationMessageType = AdaptiveValidationMessageType.Error,
)

internal class FormSectionModel(val title: String?, val description: String?, val fields: List<FormFieldModel>)

internal class FormFieldModel(
    val label: String,
    val required: Boolean,
    val span: Int,
    val validationMessage: AdaptiveValidationMessage?,
    val content: @Composable () -> Unit,
)

/**
 * Each list keeps its actions in the order they were added within that kind; hasActions is false
 * only when all three lists are empty.
 */
internal class FormActionsModel {
    val primary = mutableListOf<@Composable () -> Unit>()
    val secondary = mutableListOf<@Composable () -> Unit>()
    val danger = mutableListOf<@Composable () -> Unit>()

    fun hasActions(): Boolean = primary.isNotEmpty() || secondary.isNotEmpty() || danger.isNotEmpty()
}

// A field never spans less than one column, nor more than the form has at this width.
internal fun resolveFieldSpan(span: Int, activeColumns: Int): Int = span.coerceIn(1, activeColumns)
