/*
 * Groups fixed spacing, button height and form width values into nested objects, read as
 * AdaptiveTokens.Spacing.medium and the like.
 */
package io.github.cysarex.core

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public object AdaptiveTokens {
    public object Spacing {
        public val small: Dp = 4.dp
        public val medium: Dp = 12.dp
        public val large: Dp = 24.dp
    }

    public object Sizes {
        public val buttonHeight: Dp = 40.dp
    }

    public object Widths {
        // Wide enough for three columns of fields on an expanded window.
        public val form: Dp = 1200.dp
    }
}
