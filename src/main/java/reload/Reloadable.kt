package reload

/**
 * A source whose request can be run again, as a retry or a refresh.
 */
interface Reloadable {
    /**
     * Runs the request again. With resetFinishState a source that has loaded everything loads once
     * more. Returns whether a reload was set going.
     */
    fun reload(resetFinishState: Boolean): Boolean
}
