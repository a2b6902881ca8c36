/*
 * Holds the fixed palette and font sizes that components read through AdaptiveTheme. AdaptiveTheme
 * only points at the two objects below, so every caller shares the same values and none of them
 * change at run time.
 */
package io.github.cysarex.core

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** Fixed colours and text styles; dark text on light surfaces so every message stays readable. */
public object AdaptiveTheme {
    public val colors: AdaptiveColors = AdaptiveColors
    public val typography: AdaptiveTypography = AdaptiveTypography
}

public object AdaptiveColors {
    public val surfaceMuted: Color = Color(0xFFECEFF3)
    public val textPrimary: Color = Color(0xFF1B1F24)
    public val textMuted: Color = Color(0xFF5B6472)
    public val danger: Color = Color(0xFFC62828)
    public val warning: Color = Color(0xFFA15C00)
    public val info: Color = Color(0xFF1565C0)
}

public object AdaptiveTypography {
    /**
     * Label and body are both 14.sp; subtitle is the only larger size and caption the only smaller
     * one.
     */
    public val subtitle: TextStyle = TextStyle(fontSize = 18.sp)
    public val body: TextStyle = TextStyle(fontSize = 14.sp)
    public val label: TextStyle = TextStyle(fontSize = 14.sp)
    public val caption: TextStyle = TextStyle(fontSize = 12.sp)
}
