/*
 * Defines a total order over keys and uses it for equals and compareTo. The order checks level,
 * group, rank, order and label, then the number of ExternRef entries and each entry's sheet, first
 * and last index, and finally only the payload length. copy, which clone also uses, builds a new
 * key with new ExternRef objects and a cloned payload array, but shares the label string.
 */
package com.quaviza.biffrecord;

public class SortKey implements Comparable {
	private short level;
	private short group;
	private short rank;
	private int order;
	private String label;
	private ExternRef[] entries;
	private byte[] payload;

	protected Object clone() {
		return copy();
	}

	public int compareTo(Object o) {
		return compare((SortKey) o);

	}

	/**
	 * Gives label, entries and payload non-null values so compare and copy can read their lengths
	 * without null checks. Level starts at 1 and the other numbers stay 0.
	 */
	private void reset() {
		level = 1;
		label = "";
		entries = new ExternRef[0];
		payload = new byte[0];
	}

	protected SortKey() {
		reset();
	}

	public boolean equals(Object o) {
		return (o instanceof SortKey) && compare((SortKey) o) == 0;

	}

	/**
	 * Sums the same scalar fields and label that compare checks first, so two keys that compare as
	 * 0 always get the same hash.
	 */
	public int hashCode() {
		return label.hashCode() + level + group + rank + order;
	}

	/**
	 * Returns the first non-zero field difference, so only its sign is meaningful. For example,
	 * levels 2 and 1 return 1 before any later field is read. The entries loop runs only after the
	 * lengths match, so key.entries[i] is always in range.
	 */
	public int compare(SortKey key) {
		int result = 0;
		int diff = this.level - key.level;
		if (diff != 0)
			return diff;
		diff = this.group - key.group;
		if (diff != 0)
			return diff;
		diff = this.rank - key.rank;
		if (diff != 0)
			return diff;
		diff = this.order - key.order;
		if (diff != 0)
			return diff;
		diff = label.compareTo(key.label);
		if (diff != 0)
			return diff;
		diff = entries.length - key.entries.length;
		if (diff != 0)
			return diff;
		for (int i = 0; i < entries.length; i++) {
			diff = entries[i].sheet - key.entries[i].sheet;
			if (diff != 0)
				return diff;

			diff = entries[i].firstIndex - key.entries[i].firstIndex;
			if (diff != 0)
				return diff;

			diff = entries[i].lastIndex - key.entries[i].lastIndex;
			if (diff != 0)
				return diff;
		}
		// Payload bytes themselves do not take part, so keys that differ only in payload contents
		// compare as 0.
		diff = this.payload.length - key.payload.length;
		if (diff != 0)
			return diff;
		return result;

	}

	protected SortKey copy() {
		SortKey result = new SortKey();
		result.level = this.level;
		result.group = this.group;
		result.rank = this.rank;
		result.order = this.order;
		result.label = this.label;

		result.entries = new ExternRef[this.entries.length];
		for (int i = 0; i < result.entries.length; i++) {
			result.entries[i] = new ExternRef(this.entries[i].sheet,
					this.entries[i].firstIndex, this.entries[i].lastIndex);

		}
		result.payload = this.payload.clone();
		return result;

	}

}
