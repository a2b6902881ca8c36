/*
 * Renders a form whose sections, fields and actions are gathered by running the caller's scope
 * lambda on every composition, then drawn either as a plain column or as a scrolling column with a
 * bar of actions pinned at the bottom. AdaptiveFormLayout derives a column count from the current
 * breakpoint and fills one remembered scope object. It passes that object to StandardForm or
 * CompactStickyForm. Both draw each section through FormSection, which places every field in an
 * AdaptiveGrid cell using FormFieldItem. Because the same scope instance is reused across
 * recompositions, it is cleared before the lambda runs.
 */
package io.github.cysarex.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import io.github.cysarex.components.AdaptiveDivider
import io.github.cysarex.core.AdaptiveContent
import io.github.cysarex.core.AdaptiveInfo
import io.github.cysarex.core.AdaptiveTheme
import io.github.cysarex.core.AdaptiveTokens
import io.github.cysarex.layout.AdaptiveGrid

@Composable
public fun AdaptiveFormLayout(
    modifier: Modifier = Modifier,
    columns: AdaptiveFormColumns = AdaptiveFormColumns(),
    labelPosition: LabelPosition = LabelPosition.Top,
    stickyActionsOnCompact: Boolean = false,
    maxWidth: Dp = AdaptiveTokens.Widths.form,
    content: AdaptiveFormScope.() -> Unit,
) {
    AdaptiveContent(modifier.fillMaxWidth()) {
        // The column count derived here drives the grid width, each field's span and the label
        // placement further down.
        val activeColumns = columnsForBreakpoint(adaptiveInfo.breakpoint, columns)
        // remember keeps one scope object for the life of this composition.
        val formState = remember { AdaptiveFormScopeImpl() }
        // clear() runs before content() on every pass, so the builder refills the reused instance
        // rather than a fresh one.
        formState.clear()
        formState.content()

        Box(Modifier.fillMaxWidth()) {
            // The width is capped at maxWidth but still fills the parent when the parent is
            // narrower, while the outer Box spans the full width.
            Box(Modifier.widthIn(max = maxWidth).fillMaxWidth()) {
                // All three conditions must hold for the pinned layout. For example, a compact
                // screen whose form declares no actions still falls through to StandardForm.
                if (adaptiveInfo.isCompact && stickyActionsOnCompact && formState.hasActions()) {
                    CompactStickyForm(activeColumns, formState, labelPosition)
                } else {
                    StandardForm(adaptiveInfo, activeColumns, formState, labelPosition)
                }
            }
        }
    }
}

// formState is the same remembered instance on every pass, so skipping would hide refilled content.
@Composable
@NonSkippableComposable
private fun StandardForm(
    adaptiveInfo: AdaptiveInfo,
    activeColumns: Int,
    formState: AdaptiveFormScopeImpl,
    defaultLabelPosition: LabelPosition,
) {
    Column(Modifier.fillMaxWidth()) {
        // Only the second and later sections get a divider, so the first section sits flush at the
        // top.
        formState.sections.forEachIndexed { index, section ->
            FormSection(section, activeColumns, defaultLabelPosition, showDivider = index > 0)
        }

        // Actions follow the last section inline and scroll with the form, unlike the pinned bar
        // in CompactStickyForm.
        if (formState.hasActions()) {
            Spacer(Modifier.height(AdaptiveTokens.Spacing.large))
            FormActions(formState.actions, isCompact = adaptiveInfo.isCompact)
        }
    }
}

@Composable
@NonSkippableComposable
private fun CompactStickyForm(
    activeColumns: Int,
    formState: AdaptiveFormScopeImpl,
    defaultLabelPosition: LabelPosition,
) {
    // The scroll position is remembered across recompositions, so refilling the form does not jump
    // it back to the top.
    val scrollState = rememberScrollState()
    Box(Modifier.fillMaxSize()) {
        // Bottom padding keeps the last fields clear of the pinned action bar.
        Column(
            Modifier.fillMaxSize()
                .verticalScroll(scrollState)
                .padding(bottom = AdaptiveTokens.Sizes.buttonHeight + AdaptiveTokens.Spacing.large * 2),
        ) {
            formState.sections.forEachIndexed { index, section ->
                FormSection(section, activeColumns, defaultLabelPosition, showDivider = index > 0)
            }
            // The trailing spacer adds room below the final section, on top of the bottom padding.
            Spacer(Modifier.height(AdaptiveTokens.Spacing.large * 2))
        }
        // This Box is declared after the Column inside the same Box, so it is drawn over the
        // scrolled content. The muted background hides fields that pass beneath it.
        Box(
            Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(AdaptiveTheme.colors.surfaceMuted)
                .padding(AdaptiveTokens.Spacing.medium),
        ) {
            // The pinned bar always uses the compact action row, whatever the breakpoint info
            // says.
            FormActions(formState.actions, isCompact = true)
        }
    }
}

@Composable
private fun FormSection(
    section: FormSectionModel,
    activeColumns: Int,
    defaultLabelPosition: LabelPosition,
    showDivider: Boolean,
) {
    Column(Modifier.fillMaxWidth().padding(vertical = AdaptiveTokens.Spacing.medium)) {
        if (showDivider) {
            AdaptiveDivider()
            Spacer(Modifier.height(AdaptiveTokens.Spacing.large))
        }
        // A missing title adds neither text nor its spacer. A long title is cut to one ellipsized
        // line.
        section.title?.let {
            BasicText(
                text = it,
                style = AdaptiveTheme.typography.subtitle.copy(
                    color = AdaptiveTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.height(AdaptiveTokens.Spacing.small))
        }
        section.description?.let {
            BasicText(it, style = AdaptiveTheme.typography.body.copy(color = AdaptiveTheme.colors.textMuted))
            Spacer(Modifier.height(AdaptiveTokens.Spacing.medium))
        }
        // The grid takes the same column count as the layout, so a field's span is resolved
        // against that count.
        AdaptiveGrid(
            columns = activeColumns,
            horizontalGap = AdaptiveTokens.Spacing.medium,
            verticalGap = AdaptiveTokens.Spacing.medium,
        ) {
            section.fields.forEach { field ->
                item(span = resolveFieldSpan(field.span, activeColumns)) {
                    FormFieldItem(field, defaultLabelPosition, activeColumns)
                }
            }
        }
    }
}

@Composable
private fun FormFieldItem(
    field: FormFieldModel,
    defaultLabelPosition: LabelPosition,
    activeColumns: Int,
) {
    // A single column forces labels above the field. For example, a side placement default with
    // activeColumns = 1 still resolves to Top, while 2 columns keep the default.
    val resolvedLabelPosition = if (activeColumns == 1) LabelPosition.Top else defaultLabelPosition
    Column(Modifier.fillMaxWidth()) {
        if (resolvedLabelPosition == LabelPosition.Top) {
            FieldLabel(field)
            Spacer(Modifier.height(AdaptiveTokens.Spacing.small))
            field.content()
        } else {
            // Any placement other than Top puts the label and the control in one row, centered
            // vertically.
            Row(verticalAlignment = Alignment.CenterVertically) {
                FieldLabel(field)
                Spacer(Modifier.width(AdaptiveTokens.Spacing.small))
                // The control fills the width left over after the label and the spacer.
                Box(Modifier.fillMaxWidth()) { field.content() }
            }
        }
        // The validation message sits below the field in both label layouts, and is left out
        // entirely when null.
        field.validationMessage?.let {
            Spacer(Modifier.height(AdaptiveTokens.Spacing.small))
            ValidationMessageView(it)
        }
    }
}

@Composable
private fun FieldLabel(field: FormFieldModel) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        BasicText(
            text = field.label,
            style = AdaptiveTheme.typography.label.copy(
                color = AdaptiveTheme.colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // A required field gets an asterisk in the danger color after its label.
        if (field.required) {
            Spacer(Modifier.width(AdaptiveTokens.Spacing.small))
            BasicText(
                "*",
                style = AdaptiveTheme.typography.label.copy(
                    color = AdaptiveTheme.colors.danger,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
        }
    }
}

@Composable
private fun ValidationMessageView(message: AdaptiveValidationMessage) {
    // The when covers all three message types, each mapped to its own theme color.
    val color = when (message.type) {
        AdaptiveValidationMessageType.Error -> AdaptiveTheme.colors.danger
        AdaptiveValidationMessageType.Warning -> AdaptiveTheme.colors.warning
        AdaptiveValidationMessageType.Info -> AdaptiveTheme.colors.info
    }
    BasicText(message.message, style = AdaptiveTheme.typography.caption.copy(color = color))
}

@Composable
private fun FormActions(actions: FormActionsModel, isCompact: Boolean) {
    // Nothing is emitted when there are no actions, so callers may pass an empty model.
    if (!actions.hasActions()) return
    // Both branches place primary, then secondary, then danger actions in that order. They differ
    // only in the gap size and the vertical alignment.
    if (isCompact) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AdaptiveTokens.Spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            actions.primary.forEach { it() }
            actions.secondary.forEach { it() }
            actions.danger.forEach { it() }
        }
    } else {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AdaptiveTokens.Spacing.medium),
            verticalAlignment = Alignment.Top,
        ) {
            actions.primary.forEach { it() }
            actions.secondary.forEach { it() }
            actions.danger.forEach { it() }
        }
    }
}
