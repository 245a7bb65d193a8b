/*
 * Stores transition patterns and picks a next state by matching five input values against every
 * stored pattern, choosing at random among the ones that match.
 */
import java.util.Random;

public final class TransitionTable {

	private static Random random = null;
	private int length; // total number of state transitions

	private Pattern[] entries;
	private int count = 0; // entry count

	public TransitionTable(int index, int total) {
		this.entries = new Pattern[total];
		this.length = total;

		if (random == null) {
			random = new Random();
		}
	}

	public final int pick(int[] values) {
		Pattern entry;
		int[] entryValues;

		int matchCount = 0;
		int[] matches = new int[10];
		boolean valid;

		// find all matches
		for (int i = 0; i < this.length; i++) {
			entry = entries[i];
			entryValues = entry.values;

			valid = true;

			for (int j = 0; j < 5; j++) {
				// -1 in a pattern is a wildcard; any other entry must equal the input exactly.
				if (entryValues[j] == -1 || (values[j] == entryValues[j])) {
					continue;
				}
				valid = false;
				break;
			}

			if (valid) {
				matches[matchCount++] = entries[i].result;
			}
		}

		if (matchCount == 0) {
			return -1;
		}

		// Math.abs of the remainder gives an index in 0..matchCount-1; for example -7 % 3 = -1
		// becomes 1.
		return matches[Math.abs(random.nextInt() % matchCount)];
	}

	public final void addEntry(int trans, int below, int belowLeft, int belowRight, int here, int above) {
		entries[count++] = new Pattern(trans, below, belowLeft, belowRight, here, above);
	}
}
