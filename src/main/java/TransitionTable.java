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
		int[] valuesN;

		int count = 0;
		int[] matches = new int[10];
		boolean valid;

		// find all matches
		for (int i = 0; i < this.length; i++) {
			entry = entries[i];
			valuesN = entry.values;

			valid = true;

			for (int j = 0; j < 5; j++) {
				if (valuesN[j] == -1 || (values[j] == valuesN[j])) {
					continue;
				}
				valid = false;
				break;
			}

			if (valid) {
				matches[count++] = entries[i].result;
			}
		}

		if (count == 0) {
			return -1;
		}

		return matches[Math.abs(random.nextInt() % count)];
	}

	public final void addEntry(int trans, int up, int down, int left, int right, int noState) {
		Pattern entry;
		entry = new Pattern(trans, up, down, left, right, noState);
		entries[count++] = entry;
	}
}
