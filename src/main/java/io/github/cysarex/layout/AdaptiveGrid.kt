/*
 * Lays items out in rows of equal-width columns, each item covering as many columns as its span.
 * The builder lambda fills AdaptiveGridScope with span and content pairs in call order. The
 * measure pass walks them in that same order, tracking the current column, the row's top and the
 * row's tallest item, then places every item at the offset it recorded.
 */
package io.github.cysarex.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.constrainHeight

public class AdaptiveGridScope internal constructor() {
    internal val items = mutableListOf<Pair<Int, @Composable () -> Unit>>()

    public fun item(span: Int = 1, content: @Composable () -> Unit) {
        items += span to content
    }
}

// An item that does not fit in what is left of a row starts the next one, so spans never split.
@Composable
public fun AdaptiveGrid(
    modifier: Modifier = Modifier,
    columns: Int,
    horizontalGap: Dp,
    verticalGap: Dp,
    content: AdaptiveGridScope.() -> Unit,
) {
    val items = AdaptiveGridScope().apply(content).items
    // Each item is wrapped in a Box so that it is measured as one child, whatever it emits.
    Layout({ items.forEach { Box { it.second() } } }, modifier) { measurables, constraints ->
        val gapX = horizontalGap.roundToPx()
        val gapY = verticalGap.roundToPx()
        // The width left after the gaps is shared evenly and any remainder is dropped: 1000 px
        // with 3 columns and a 24 px gap gives (1000 - 48) / 3 = 317.
        val columnWidth = ((constraints.maxWidth - gapX * (columns - 1)) / columns).coerceAtLeast(0)
        var column = 0
        var rowTop = 0
        var rowHeight = 0
        val offsets = mutableListOf<IntOffset>()
        val placeables = measurables.mapIndexed { index, measurable ->
            val span = items[index].first
            if (column + span > columns) {
                column = 0
                rowTop += rowHeight + gapY
                rowHeight = 0
            }
            // At that column width, a span of 2 is fixed at 317 * 2 + 24 = 658 px, which includes
            // the one gap it covers.
            val placeable = measurable.measure(Constraints.fixedWidth(columnWidth * span + gapX * (span - 1)))
            offsets += IntOffset(column * (columnWidth + gapX), rowTop)
            column += span
            rowHeight = maxOf(rowHeight, placeable.height)
            placeable
        }
        // The height is the last row's bottom, kept inside the incoming constraints.
        layout(constraints.maxWidth, constraints.constrainHeight(rowTop + rowHeight)) {
            placeables.forEachIndexed { index, placeable -> placeable.place(offsets[index]) }
        }
    }
}
