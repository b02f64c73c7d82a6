/*
 * Adds a local file path to the share parameters.
 */
package share

/** A share of a file: the image at path() goes in place of the page. */
interface FileShareParamsSource : ShareParamsSource {
    fun path(): String?
}
