/*
 * Keeps its own copy of the list, so removals never touch the caller's list. index is the position
 * of the ad last returned, or -1 before the first next().
 */
package com.synenor.adcomponent.bean

/**
 * The rotation cursor over a screen's ads. next() goes round the list, so the ads take turns while
 * there are two or more; remove() drops the ad next() returned last (one that could not be shown),
 * and once none is left next() gives null.
 */
class Ads(list: List<Ad>) {
    private val ads = ArrayList(list)
    private var index = -1

    fun next(): Ad? {
        if (ads.isEmpty()) {
            return null
        }
        // With three ads the index runs 0, 1, 2, 0. After a remove() at the last place, the
        // decrement and the modulo wrap back to 0.
        index = (index + 1) % ads.size
        return ads[index]
    }

    fun remove() {
        if (index >= 0) {
            ads.removeAt(index)
            // The ad after the removed one now sits at its place, so it comes next.
            index--
        }
    }

    /**
     * A rotation is scheduled only when another ad can take the shown one's place.
     */
    fun hasNext(): Boolean = ads.size > 1
}
