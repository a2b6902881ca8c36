/*
 * Sorts the width given to some content into one of three breakpoints and passes the result to
 * that content as its receiver. AdaptiveContent reads its own maximum width, breakpointFor
 * classifies it, and the lambda reads adaptiveInfo from the scope, which only this module can
 * construct.
 */
package io.github.cysarex.core

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public enum class AdaptiveBreakpoint { Compact, Medium, Expanded }

public data class AdaptiveInfo(public val breakpoint: AdaptiveBreakpoint) {
    public val isCompact: Boolean get() = breakpoint == AdaptiveBreakpoint.Compact
}

public class AdaptiveContentScope internal constructor(public val adaptiveInfo: AdaptiveInfo)

/**
 * Each upper bound is exclusive: 599.dp is Compact, 600.dp and 839.dp are Medium, and 840.dp is
 * Expanded.
 */
internal fun breakpointFor(width: Dp): AdaptiveBreakpoint = when {
    width < 600.dp -> AdaptiveBreakpoint.Compact
    width < 840.dp -> AdaptiveBreakpoint.Medium
    else -> AdaptiveBreakpoint.Expanded
}

@Composable
public fun AdaptiveContent(
    modifier: Modifier = Modifier,
    content: @Composable AdaptiveContentScope.() -> Unit,
) {
    // The breakpoint follows the width this content is given, not the window's, so a form inside a
    // narrow pane lays out as compact.
    BoxWithConstraints(modifier) {
        AdaptiveContentScope(AdaptiveInfo(breakpointFor(maxWidth))).content()
    }
}
