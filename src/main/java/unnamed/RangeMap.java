/*
 * Maps ranges to values in a TreeMap keyed by each range's lower bound. putRange trims or splits
 * stored ranges that overlap the new one, removes those it covers, then inserts it. findEntry
 * returns the stored entry whose range contains a point. Equality and hashing compare the views
 * built by toMap.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public final class RangeMap {

	public final TreeMap ranges = new TreeMap() ;

	public final Map toMap() {
		return new TransformedMap(this, this.ranges.values()) ;
	}

	public final Map.Entry findEntry( Long offset) {
		// floorEntry picks the stored range with the greatest lower bound not above the probe. The
		// entry is returned only if the offset also passes both bound checks; otherwise the result
		// is null.
		RangeBound key = new RangeBound( offset, 2) ;
		Map.Entry entry = this.ranges.floorEntry( key ) ;

		if (entry != null) {
			Range range = ((RangeEntry) entry.getValue()).range ;

			if (range.lowerBound.isLessThan(offset) && !range.upperBound.isLessThan(offset)) {
				return (Map.Entry) entry.getValue() ;
			}
		}

		return null ;
	}

	public final void putRange( Range range,  Object value) {
		RangeBound lower = range.lowerBound ;
		RangeBound upper = range.upperBound ;

		// empty ranges are ignored
		if (lower.equals(upper)) {
			return ;
		}

		// values must not be null
		value.getClass() ;

		if (!lower.equals(upper)) {
			Map.Entry lowerEntry = this.ranges.lowerEntry(lower) ;

			if (lowerEntry != null) {
				Range existingRange = ((RangeEntry) lowerEntry.getValue()).range ;

				// A range that starts before lower and reaches past it is cut back to end at
				// lower. If it also reaches past upper, its tail from upper is re-inserted first,
				// splitting it around the new range.
				if (existingRange.upperBound.compareTo(lower) > 0) {
					if (existingRange.upperBound.compareTo(upper) > 0) {
						this.insertSegment(upper, existingRange.upperBound, ((RangeEntry) lowerEntry.getValue()).value) ;
					}

					this.insertSegment(existingRange.lowerBound, lower, ((RangeEntry) lowerEntry.getValue()).value) ;
				}
			}

			// A range that starts inside the new span and runs past upper keeps its part beyond
			// upper. subMap then removes every entry keyed from lower up to upper.
			Map.Entry upperEntry = this.ranges.lowerEntry(upper) ;

			if (upperEntry != null) {
				Range existingRange = ((RangeEntry) upperEntry.getValue()).range ;

				if (existingRange.upperBound.compareTo(upper) > 0) {
					this.insertSegment(upper, existingRange.upperBound, ((RangeEntry) upperEntry.getValue()).value) ;
				}
			}

			this.ranges.subMap(lower, upper).clear() ;
		}

		this.ranges.put(lower, new RangeEntry(range, value)) ;
	}

	public final void insertSegment(RangeBound lower, RangeBound upper, Object value) {
		RangeEntry entry = new RangeEntry(new Range(lower, upper), value) ;
		this.ranges.put(lower, entry) ;
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof RangeMap) {
			RangeMap otherMap = (RangeMap) other ;
			return this.toMap().equals(otherMap.toMap()) ;
		}
		return false ;
	}

	@Override
	public final int hashCode() {
		return this.toMap().hashCode() ;
	}

	@Override
	public final String toString() {
		return this.ranges.values().toString() ;
	}
}
