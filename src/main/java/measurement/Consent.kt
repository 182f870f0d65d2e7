package measurement

enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE }

/** Where a consent setting came from; [code] is its character in an encoded consent string. */
enum class ConsentSource(val code: Char) { UNSET('0'), MANIFEST('1'), API('2'), TCF('3'), INITIALIZATION('4') }

enum class ConsentState(val code: Char) { UNINITIALIZED('-'), DENIED('0'), GRANTED('1') }

object ConsentCodes {
    /** The state whose code is [code]; an unknown code is UNINITIALIZED. */
    @JvmStatic
    fun stateFor(code: Char): ConsentState = ConsentState.values().firstOrNull { it.code == code } ?: ConsentState.UNINITIALIZED
}
