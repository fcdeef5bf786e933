/*
 * A button with no behaviour of its own; JvmOverloads generates the constructors that layout
 * inflation and Java callers need.
 */
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr)
