/*
 * Opens a desktop window with a sample form of two sections and three actions, each field backed
 * by its own text state. The four states are created once inside remember, so typed text survives
 * recomposition, and are then destructured into named values. Because the Account section reads
 * name.value while it is built, the required message follows what is in the name field. Input and
 * Action draw a text field and a clickable label from basic text primitives.
 */
package io.github.cysarex.example

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import io.github.cysarex.core.AdaptiveTheme
import io.github.cysarex.forms.AdaptiveFormLayout
import io.github.cysarex.forms.AdaptiveValidationMessage
import io.github.cysarex.forms.AdaptiveValidationMessageType.Info
import io.github.cysarex.forms.LabelPosition

// Opens a resizable window: widen it to see one, two, then three columns.
public fun main(): Unit = application {
    Window(onCloseRequest = ::exitApplication, title = "Adaptive form") {
        val fields = remember { List(4) { mutableStateOf("") } }
        val (name, email, street, city) = fields
        AdaptiveFormLayout(
            Modifier.background(Color.White).padding(16.dp),
            labelPosition = LabelPosition.Start,
            stickyActionsOnCompact = true,
        ) {
            section("Account", "Who you are and how to reach you.") {
                // takeIf returns the message only while the name is empty and null otherwise,
                // which leaves the field without a message.
                val missing = AdaptiveValidationMessage("Name is required").takeIf { name.value.isEmpty() }
                field("Name", required = true, validationMessage = missing) { Input(name) }
                field("Email", validationMessage = AdaptiveValidationMessage("Used only for receipts", Info)) { Input(email) }
            }
            section("Address") {
                // At two or three columns Street covers two of them; at one column its span is
                // clamped to one.
                field("Street", span = 2) { Input(street) }
                field("City") { Input(city) }
            }
            primaryAction { Action("Save", AdaptiveTheme.colors.info) { println("Saved ${name.value}") } }
            secondaryAction { Action("Cancel", AdaptiveTheme.colors.textMuted) { fields.forEach { it.value = "" } } }
            dangerAction { Action("Delete", AdaptiveTheme.colors.danger) { println("Deleted ${name.value}") } }
        }
    }
}

@Composable
private fun Input(state: MutableState<String>) {
    // The value and the change callback share one state, so each keystroke is stored and shown on
    // the next recomposition.
    BasicTextField(state.value, { state.value = it }, Modifier.fillMaxWidth().background(AdaptiveTheme.colors.surfaceMuted).padding(8.dp))
}

@Composable
private fun Action(text: String, color: Color, onClick: () -> Unit) {
    BasicText(text, Modifier.background(color).clickable(onClick = onClick).padding(12.dp, 10.dp), TextStyle(Color.White))
}
