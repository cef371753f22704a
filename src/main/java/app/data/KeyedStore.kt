package app.data

/** A store whose entries are looked up by key. */
interface KeyedStore {
    fun find(key: String): Any?
}
