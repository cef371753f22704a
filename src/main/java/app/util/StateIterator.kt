package app.util

abstract class StateIterator<T> : MutableIterator<T> {
    private var state = State.NotReady
    private var nextValue: T? = null

    override fun hasNext(): Boolean {
        when (state) {
            State.Failed -> throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
            State.Done -> return false
            State.Ready -> return true
            State.NotReady -> {}
        }

        // Failed holds while computeNext runs; if it calls no setNext, the iteration is done and a
        // later hasNext returns false.
        state = State.Failed
        computeNext()
        if (state != State.Ready) state = State.Done
        return state == State.Ready
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        // A value already fetched by hasNext is returned without computing again.
        if (state == State.Ready) {
            state = State.NotReady
            return nextValue as T
        }
        // Lets next work without a prior hasNext; when nothing is set, NoSuchElementException is
        // thrown.
        if (state != State.Done) {
            state = State.Failed
            computeNext()
            if (state == State.Ready) {
                state = State.NotReady
                return nextValue as T
            }
            state = State.Done
        }
        throw NoSuchElementException()
    }

    /**
     * Removal is always refused despite MutableIterator.
     */
    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Call [setNext] in this method with the next value, if there is one.
     */
    abstract fun computeNext()

    /**
     * Sets the next value in the iteration.
     */
    fun setNext(value: T) {
        nextValue = value
        state = State.Ready
    }

    private enum class State {
        Ready, NotReady, Done, Failed
    }
}
