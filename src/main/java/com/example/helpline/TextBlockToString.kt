/*
 * Turns an ML Kit text block into plain text, joining each line's elements with spaces and the
 * lines with newlines.
 */
package com.example.helpline

import com.google.mlkit.vision.text.Text

object TextBlockToString : (Text.TextBlock) -> CharSequence {
    override fun invoke(block: Text.TextBlock): CharSequence {
        return block.lines.joinToString("\n", transform = { line ->
            line.elements.joinToString(" ", transform = { element -> element.text })
        })
    }
}
