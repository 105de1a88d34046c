package app.payment.model

/**
 * Left carries an error, Right a successful value; Nothing lets each case fit any Either type.
 */
sealed class Either<out L, out R>{
    data class Left<L>(val error: L): Either<L, Nothing>()
    data class Right<R>(val value: R): Either<Nothing, R>()
}
