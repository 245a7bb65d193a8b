/**
 * Holds one current state out of four, numbered 0 to 3, and a transition table for each. The
 * constructor fills the tables with patterns over five input values in Pattern's order (below,
 * below-left, below-right, here, above), where -1 matches anything. transition asks the current
 * state's table for a next state and keeps the old one when nothing matches.
 */
public final class StateMachine {

    private TransitionTable[] nodes = new TransitionTable[5];
    private int current = 0;

    public StateMachine(final int current) {
        this.current = current;

        // Transition tables per state
        nodes[2] = new TransitionTable(2, 7);
        nodes[3] = new TransitionTable(3, 7);
        nodes[1] = new TransitionTable(1, 7);
        nodes[0] = new TransitionTable(0, 6);

        // State 3 transitions
        nodes[3].addEntry(3, -1, -1, 1, -1, -1);
        nodes[3].addEntry(3, -1, -1, 3, -1, -1);
        nodes[3].addEntry(2, -1, 1, 0, -1, -1);
        nodes[3].addEntry(2, -1, 3, 0, -1, -1);
        nodes[3].addEntry(1, 3, -1, -1, -1, -1);
        nodes[3].addEntry(0, 3, -1, -1, 2, 2);
        nodes[3].addEntry(0, 1, -1, -1, 2, 2);

        // State 2 transitions
        nodes[2].addEntry(2, -1, 1, -1, -1, -1);
        nodes[2].addEntry(2, -1, 3, -1, -1, -1);
        nodes[2].addEntry(3, -1, 0, 1, -1, -1);
        nodes[2].addEntry(3, -1, 0, 3, -1, -1);
        nodes[2].addEntry(1, 3, -1, -1, -1, -1);
        nodes[2].addEntry(0, 3, -1, -1, 2, 2);
        nodes[2].addEntry(0, 1, -1, -1, 2, 2);

        // State 1 transitions
        nodes[1].addEntry(3, 3, -1, 1, -1, -1);
        nodes[1].addEntry(3, 1, -1, 1, -1, -1);
        nodes[1].addEntry(2, 3, 1, -1, -1, -1);
        nodes[1].addEntry(2, 1, 1, -1, -1, -1);
        nodes[1].addEntry(1, 2, 0, 0, -1, -1);
        nodes[1].addEntry(1, 3, -1, -1, -1, -1);
        nodes[1].addEntry(0, 3, -1, -1, 2, 2);

        // State 0 transitions
        nodes[0].addEntry(0, -1, -1, -1, 2, 2);
        nodes[0].addEntry(1, 3, -1, -1, -1, -1);
        nodes[0].addEntry(2, 3, 1, -1, -1, -1);
        nodes[0].addEntry(2, 3, 3, -1, -1, -1);
        nodes[0].addEntry(3, 3, -1, 1, -1, -1);
        nodes[0].addEntry(3, 3, -1, 3, -1, -1);
    }

    public final int transition(int[] values) {
        int transition = this.current;
        // pick returns -1 when no pattern matches, or else a random choice among the results of
        // all matching patterns.
        int next = nodes[this.current].pick(values);
        if (next != -1) {
            transition = next;
        }

        this.current = transition;
        return current;
    }
}
