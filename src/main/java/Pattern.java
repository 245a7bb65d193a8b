public final class Pattern {

	// Match input to result
    public int[] values;  // ordered match values
    public int result;    // result

    public Pattern(int result, int below, int belowLeft, int belowRight, int here, int above) {
        this.result = result;
        // This slot order must match the input array given to pick. A value of -1 matches
        // anything.
        this.values = new int[] {below, belowLeft, belowRight, here, above};
    }
}
