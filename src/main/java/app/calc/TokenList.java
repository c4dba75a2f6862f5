/*
 * Collects tokens in the order they were added and hands them out through a cursor that only moves
 * forward. add may still be called while reading, and last always looks at the end of the list,
 * wherever the cursor is.
 */
package app.calc;

import java.util.ArrayList;
import java.util.List;

/** The tokens of an expression, in order, walked once from the first. */
public class TokenList {

    private final List<Token> tokens = new ArrayList<>();
    private int position = 0;

    public void add(Token token) {
        tokens.add(token);
    }

    public boolean hasNext() {
        return position < tokens.size();
    }

    /**
     * Callers check hasNext first. Past the end, get throws IndexOutOfBoundsException, and
     * position has still been incremented by then.
     */
    public Token next() {
        return tokens.get(position++);
    }

    /** The last token added, or null when there is none. */
    public Token last() {
        return tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
    }
}
