/*
 * Holds the text of one expression token, set through setValue after construction and read back
 * unchanged; it is null until set.
 */
package app.calc;

/** One token of an expression: a number or an operator, as text. */
public class Token {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
