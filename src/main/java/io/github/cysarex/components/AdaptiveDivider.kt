/*
 * Draws a full-width line one dp tall, filled with the theme's muted text colour at 30 percent
 * opacity, to separate blocks in a column.
 */
package io.github.cysarex.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.cysarex.core.AdaptiveTheme

@Composable
public fun AdaptiveDivider(modifier: Modifier = Modifier) {
    Spacer(modifier.fillMaxWidth().height(1.dp).background(AdaptiveTheme.colors.textMuted.copy(alpha = 0.3f)))
}
