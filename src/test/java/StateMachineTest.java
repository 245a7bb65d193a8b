import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * A hen's choice of move. The cells it reads are, in turn: below, below left,
 * below right, its own and above; 0 is empty, 1 floor, 2 ladder and 3 floor
 * with a ladder. Moves and states: 0 up, 1 down, 2 left, 3 right.
 */
public class StateMachineTest {

	@Test
	public void atTheTopOfALadderAHenGoesDownLeftOrRight() {
		Set<Integer> moves = new HashSet<Integer>();
		for (int i = 0; i < 200; i++) {
			// Above the cell is empty and floor is on both sides, so the choice is random. 200
			// tries let all three moves turn up.
			moves.add(new StateMachine(0).transition(new int[] { 3, 1, 1, 2, 0 }));
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), moves);
	}

	@Test
	public void atALedgesEndAHenTurnsBack() {
		for (int i = 0; i < 50; i++) {
			// Heading right with nothing below right, the hen always turns left.
			assertEquals(2, new StateMachine(3).transition(new int[] { 1, 1, 0, 0, 0 }));
		}
	}

	@Test
	public void onALadderAHenKeepsClimbingThroughAFloor() {
		StateMachine hen = new StateMachine(0);
		// With a ladder above, a hen going up keeps going up.
		assertEquals(0, hen.transition(new int[] { 2, 0, 0, 2, 2 }));
		assertEquals(0, hen.transition(new int[] { 2, 0, 0, 3, 0 })); // no rule: it keeps on
	}
}
