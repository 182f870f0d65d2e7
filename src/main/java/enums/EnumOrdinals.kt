package enums

import android.util.Log

object EnumOrdinals {
    /** The ordinal of the android.util.Log priority [level] among VERBOSE..ERROR; any other level counts as DEBUG. */
    @JvmStatic
    fun ordinal(level: Int): Int = if (level in Log.VERBOSE..Log.ERROR) level - Log.VERBOSE else 1
}
