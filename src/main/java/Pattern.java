public final class Pattern {

	// Match input to result
    public int[] values;  // ordered match values
    public int result;    // result

    public Pattern(int result, int up, int down, int left, int right, int noState) {
    	int[] values = {up, down, left, right, noState};
        this.result = result;
        this.values = values;
    }
}
