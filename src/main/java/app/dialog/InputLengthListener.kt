/*
 * Invoked with each input string; passes it on as complete only when its length matches exactly,
 * otherwise signals incomplete.
 */
package app.dialog

class InputLengthListener(private val expectedLength: Int, private val callback: ActionCallback) : (String) -> Unit {
    override fun invoke(input: String) {
        if (input.length == expectedLength) {
            callback.onCodeComplete(input)
        } else {
            callback.onCodeIncomplete()
        }
    }
}
