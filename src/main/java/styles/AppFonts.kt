package styles

import android.graphics.Typeface

/** The app's text typefaces by weight. */
object AppFonts {
    /** The medium-weight sans-serif face, used for emphasised card text. */
    fun medium(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
}
