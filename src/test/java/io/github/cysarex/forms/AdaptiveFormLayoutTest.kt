/*
 * Checks AdaptiveFormLayout by composing it at a chosen width and comparing the root bounds of
 * text nodes. The form helper places it in a column fixed at 300 dp tall whose width reads a
 * mutable state. A test changes width.value and the form recomposes at the new breakpoint. The
 * fields helper gives each label an input whose text is the label plus -in, so a label and its
 * input can be located separately.
 */
package io.github.cysarex.forms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class AdaptiveFormLayoutTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * 1000.dp is Expanded, so tests see three columns until they change the width.
     */
    private val width = mutableStateOf(1000.dp)

    // "end" follows the form in a Column, so its top is the form's bottom.
    private fun form(labels: LabelPosition = LabelPosition.Top, sticky: Boolean = false, content: AdaptiveFormScope.() -> Unit) =
        rule.setContent {
            Column(Modifier.requiredSize(width.value, 300.dp)) {
                AdaptiveFormLayout(labelPosition = labels, stickyActionsOnCompact = sticky, content = content)
                BasicText("end")
            }
        }

    private fun at(text: String) = rule.onNodeWithText(text).getUnclippedBoundsInRoot()

    private fun AdaptiveFormSectionScope.fields(vararg labels: String, span: Int = 1) =
        labels.forEach { field(it, span = span) { BasicText("$it-in", Modifier.fillMaxWidth()) } }

    @Test
    fun sectionsShowAndColumnsFollowBreakpoints() {
        form {
            section("Profile", "About you") { fields("A", "B", "C") }
            section { fields("D"); fields("Wide", span = 5) }
        }
        rule.onNodeWithText("About you").assertExists()
        // Each width sits just on one side of a breakpoint edge; the number of A, B and C sharing
        // A's top is the number of columns in use.
        for ((edge, columns) in listOf(599 to 1, 600 to 2, 839 to 2, 840 to 3)) {
            width.value = edge.dp
            assertEquals(columns, listOf("A", "B", "C").count { at(it).top == at("A").top })
        }
        // Span 5 is cut to the 3 columns, which no longer fit beside D, so it takes the next row alone.
        assertTrue(at("Wide").top > at("D-in").bottom && at("Wide").left == at("D").left && at("Wide-in").right <= 840.dp)
        width.value = 1300.dp
        // Past 1200.dp the form is expected to stop growing, so the row spans 1200 dp, within 1
        // dp, from the first column's left edge.
        assertEquals(1200f, (at("Wide-in").right - at("A").left).value, 1f)
    }

    @Test
    fun labelsMarkRequiredAndFollowPosition() {
        form(LabelPosition.Start) { section { field("Req", required = true) { BasicText("Req-in") }; fields("Opt") } }
        rule.onAllNodesWithText("*").assertCountEquals(1)
        // With Start labels at 1000.dp, the input lies right of the star yet begins above the
        // label's bottom, so label and input share a row; at 400.dp the input must move below the
        // label.
        assertTrue(at("Req-in").left > at("*").right && at("Req-in").top < at("Req").bottom)
        width.value = 400.dp
        assertTrue(at("Req-in").top >= at("Req").bottom)
    }

    @Test
    fun validationMessageShowsUnderItsFieldOnly() {
        form { section { field("Mail", validationMessage = AdaptiveValidationMessage("Bad mail")) { BasicText("Mail-in") }; fields("Name") } }
        rule.onAllNodesWithText("Bad mail").assertCountEquals(1)
        // Ending left of the Name label keeps the message inside the first column.
        assertTrue(at("Bad mail").top >= at("Mail-in").bottom && at("Bad mail").right < at("Name").left)
    }

    @Test
    fun actionsKeepOrderAndVanishWhenNone() {
        val actions = mutableStateOf(true)
        form {
            section { fields("A") }
            if (actions.value) {
                dangerAction { BasicText("Delete") }
                primaryAction { BasicText("Save") }
                secondaryAction { BasicText("Cancel") }
            }
        }
        for (formWidth in listOf(1000, 400)) {
            width.value = formWidth.dp
            // Danger was added first, yet Save, Cancel and Delete must run left to right at both
            // widths, so order follows each action's kind, not the call order.
            assertTrue(at("Save").right < at("Cancel").left && at("Cancel").right < at("Delete").left)
        }
        actions.value = false
        assertEquals(at("A-in").bottom + 12.dp, at("end").top)
    }

    @Test
    fun actionBarSticksOnlyOnCompactWithActions() {
        val actions = mutableStateOf(true)
        width.value = 400.dp
        form(sticky = true) {
            section { fields("A", "B", "C", "D", "E", "F") }
            if (actions.value) primaryAction { BasicText("Save") }
        }
        // At 400.dp with actions, the bar sits 12 dp above the form's end while the last field
        // reaches below the bar's top, inside one scrollable node; removing the actions removes
        // that node.
        assertEquals(at("end").top, at("Save").bottom + 12.dp)
        assertTrue(at("F-in").bottom > at("Save").top)
        rule.onAllNodes(hasScrollAction()).assertCountEquals(1)
        actions.value = false
        rule.onAllNodes(hasScrollAction()).assertCountEquals(0)
        actions.value = true
        width.value = 1000.dp
        assertTrue(at("Save").top > at("F-in").bottom)
    }

    @Test
    fun recompositionShowsNewContentOnce() {
        val label = mutableStateOf("Name")
        val extra = mutableStateOf(false)
        form {
            section { field(label.value) { BasicText("in") }; if (extra.value) fields("Mail") }
            primaryAction { BasicText("Save") }
        }
        label.value = "Full name"
        extra.value = true
        // Exactly one of each text and none of the old label shows that the builder's new pass
        // replaces the previous one instead of adding to it.
        for (text in listOf("Full name", "Mail", "Save")) rule.onAllNodesWithText(text).assertCountEquals(1)
        rule.onAllNodesWithText("Name").assertCountEquals(0)
    }
}
