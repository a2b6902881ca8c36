/*
 * Collects a form's description from a builder lambda into plain models. AdaptiveFormScopeImpl
 * records each section by running the section's lambda against a fresh AdaptiveFormSectionScope
 * and keeping the fields that scope gathered. It routes each action into one of three lists.
 * clear() has to run before the builder is replayed, or the sections and actions from the previous
 * pass would stay and appear twice.
 */
package io.github.cysarex.forms

import androidx.compose.runtime.Composable

public interface AdaptiveFormScope {
    public fun section(title: String? = null, description: String? = null, content: AdaptiveFormSectionScope.() -> Unit)

    public fun primaryAction(content: @Composable () -> Unit)

    public fun secondaryAction(content: @Composable () -> Unit)

    public fun dangerAction(content: @Composable () -> Unit)
}

public class AdaptiveFormSectionScope internal constructor() {
    internal val fields = mutableListOf<FormFieldModel>()

    public fun field(
        label: String,
        required: Boolean = false,
        span: Int = 1,
        validationMessage: AdaptiveValidationMessage? = null,
        content: @Composable () -> Unit,
    ) {
        fields += FormFieldModel(label, required, span, validationMessage, content)
    }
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
        // The section lambda runs at once, so its fields reflect whatever state it reads right
        // now; apply returns the scope, and its fields list is kept as the section's list.
        sections += FormSectionModel(title, description, AdaptiveFormSectionScope().apply(content).fields)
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
