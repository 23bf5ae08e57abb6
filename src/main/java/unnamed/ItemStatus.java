/*
 * Status values an item can carry; declaration order fixes each ordinal.
 */
package unnamed;

public enum ItemStatus {
    OK,
    PROTECTED,
    GONE,
    FAILED
}
