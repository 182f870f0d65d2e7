package collections

/** A double-ended queue over a ring buffer. */
typealias RingDeque<E> = java.util.ArrayDeque<E>
