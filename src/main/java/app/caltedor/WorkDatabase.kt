/*
 * Top-level helpers that wrap a work spec's id in a holder and return ImageGlyph factories.
 */
package app.caltedor

import a2.WorkSpec
import a2.toWorkSpecId

fun ImageGlyph.wrapWorkSpec(spec: WorkSpec): WorkSpecIdHolder =
    holderFor(spec.toWorkSpecId())

fun getDefaultFactory(): ImageGlyph = ImageGlyph.default

fun getFactory(
    testing: Boolean
): ImageGlyph = ImageGlyph.getFactory(testing)
