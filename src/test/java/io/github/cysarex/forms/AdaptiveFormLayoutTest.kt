package io.github.cysarex.forms

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class AdaptiveFormLayoutTest {
    @get:Rule
    val rule = createComposeRule()

    private fun setForm(width: Dp, content: AdaptiveFormScope.() -> Unit) = rule.setContent {
        Box(Modifier.size(width, 600.dp)) { AdaptiveFormLayout(content = content) }
    }

    @Test
    fun recompositionShowsNewContentOnce() {
        val label = mutableStateOf("Name")
        val extra = mutableStateOf(false)
        setForm(1000.dp) {
            section("Profile") {
                field(label.value) { BasicText("input") }
                if (extra.value) field("Email") { BasicText("email input") }
            }
            primaryAction { BasicText("Save") }
        }
        label.value = "Full name"
        extra.value = true
        rule.waitForIdle()
        rule.onNodeWithText("Full name").assertIsDisplayed()
        rule.onNodeWithText("Email").assertIsDisplayed()
        assertEquals(0, rule.onAllNodesWithText("Name").fetchSemanticsNodes().size)
        assertEquals(1, rule.onAllNodesWithText("Save").fetchSemanticsNodes().size)
    }
}
