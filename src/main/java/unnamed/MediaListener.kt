/*
 * Adds no members; its whole contract comes from hj3.
 */
package unnamed

interface MediaListener : hj3
