/*
 * Extends TaskFuture and adds no members of its own.
 */
package unnamed;

public interface Marker extends TaskFuture {}
