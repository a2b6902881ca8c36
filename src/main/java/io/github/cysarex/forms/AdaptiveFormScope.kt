package io.github.cysarex.forms

import androidx.compose.runtime.Composable

/** The receiver of [AdaptiveFormLayout]'s content: it adds sections and actions in order. */
public interface AdaptiveFormScope {
    public fun section(
        title: String? = null,
        description: String? = null,
        content: AdaptiveFormSectionScope.() -> Unit,
    )

    public fun primaryAction(content: @Composable () -> Unit)

    public fun secondaryAction(content: @Composable () -> Unit)

    public fun dangerAction(content: @Composable () -> Unit)
}

/** The receiver of a section's content: it adds the section's fields in order. */
public interface AdaptiveFormSectionScope {
    public fun field(
        label: String,
        required: Boolean = false,
        span: Int = 1,
        validationMessage: AdaptiveValidationMessage? = null,
        content: @Composable () -> Unit,
    )
}

internal class AdaptiveFormScopeImpl : AdaptiveFormScope {
    val sections = mutableListOf<FormSectionModel>()
    // A fresh model on each clear(), so FormActions sees a new instance and redraws.
    var actions = FormActionsModel()
        private set

    fun clear() {
        sections.clear()
        actions = FormActionsModel()
    }

    fun hasActions(): Boolean = actions.hasActions()

    override fun section(title: String?, description: String?, content: AdaptiveFormSectionScope.() -> Unit) {
        val fields = mutableListOf<FormFieldModel>()
        val sectionScope = object : AdaptiveFormSectionScope {
            override fun field(
                label: String,
                required: Boolean,
                span: Int,
                validationMessage: AdaptiveValidationMessage?,
                content: @Composable () -> Unit,
            ) {
                fields += FormFieldModel(label, required, span, validationMessage, content)
            }
        }
        sectionScope.content()
        sections += FormSectionModel(title, description, fields)
    }

    override fun primaryAction(content: @Composable () -> Unit) {
        actions.primary += content
    }

    override fun secondaryAction(content: @Composable () -> Unit) {
        actions.secondary += content
    }

    override fun dangerAction(content: @Composable () -> Unit) {
        actions.danger += content
    }
}
